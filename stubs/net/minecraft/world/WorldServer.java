// Stand-in for Minecraft 1.12.2's WorldServer: the server's world. A block change marked for the
// clients is copied at once into the client's world of the same dimension, with its tile entity's
// update packet, as the integrated server's connection would carry it.
package net.minecraft.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldInfo;

public class WorldServer extends World {
    private final MinecraftServer server;
    /** The client's copy of this world, or null when no client watches it. */
    public World clientWorld;

    public WorldServer(MinecraftServer server, WorldInfo info, int dimension) {
        super(info, new WorldProvider(dimension), false);
        this.server = server;
    }

    /** Particles sent to the clients, in order, for the host. */
    public final java.util.List<net.minecraft.util.EnumParticleTypes> particles = new java.util.ArrayList<>();

    public void func_175739_a(net.minecraft.util.EnumParticleTypes type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed, int... args) { // spawnParticle
        // Only the particle type is kept here, unlike Minecraft, which sends position, count,
        // spread and speed to nearby players.
        particles.add(type);
    }

    /** A mod's registered entity spawned here reaches the client's world too, as FML's spawn message. */
    @Override
    public boolean func_72838_d(net.minecraft.entity.Entity entity) { // spawnEntity
        boolean spawned = super.func_72838_d(entity);
        if (clientWorld != null && clientWorld.func_73045_a(entity.func_145782_y()) == null)
            net.minecraftforge.fml.common.registry.EntityRegistry.spawnOnClient(entity, clientWorld);
        return spawned;
    }

    @Override
    public void func_72900_e(net.minecraft.entity.Entity entity) { // removeEntity: the client's copy goes too
        super.func_72900_e(entity);
        net.minecraft.entity.Entity copy = clientWorld != null ? clientWorld.func_73045_a(entity.func_145782_y()) : null;
        if (copy != null && !(copy instanceof net.minecraft.entity.player.EntityPlayer))
            clientWorld.func_72900_e(copy);
    }

    @Override
    public MinecraftServer func_73046_m() {
        return server;
    }

    private final net.minecraft.world.storage.loot.LootTableManager lootTableManager = new net.minecraft.world.storage.loot.LootTableManager();

    public net.minecraft.world.storage.loot.LootTableManager func_184146_ak() { // getLootTableManager
        return lootTableManager;
    }

    @Override
    public void func_184138_a(BlockPos pos, IBlockState old, IBlockState state, int flags) {
        if (clientWorld == null)
            return;
        IBlockState now = func_180495_p(pos);
        clientWorld.func_180501_a(pos, now, 0);
        TileEntity te = func_175625_s(pos);
        TileEntity copy = clientWorld.func_175625_s(pos);
        if (te == null || copy == null)
            return;
        SPacketUpdateTileEntity packet = te.func_189518_D_();
        if (packet != null)
            copy.onDataPacket(null, packet);
        else
            copy.handleUpdateTag(te.func_189517_E_());
    }
}
