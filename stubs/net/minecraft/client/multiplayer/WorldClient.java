// Stand-in for Minecraft 1.12.2's WorldClient: the client's copy of a world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.storage.WorldInfo;

public class WorldClient extends World {
    /** Particles spawned in this world, in order, for the host. */
    public final java.util.List<net.minecraft.util.EnumParticleTypes> particles = new java.util.ArrayList<>();

    public WorldClient(WorldInfo info, int dimension) {
        super(info, new WorldProvider(dimension), true);
    }

    public void func_175688_a(net.minecraft.util.EnumParticleTypes type, double x, double y, double z, double dx,
            double dy, double dz, int... args) { // spawnParticle
        // Only records the type; Minecraft spawns the particle.
        particles.add(type);
    }
}
