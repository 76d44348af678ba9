// Stand-in for Minecraft 1.12.2's WorldClient: the client's copy of a world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.storage.WorldInfo;

public class WorldClient extends World {
    public WorldClient(WorldInfo info, int dimension) {
        super(info, new WorldProvider(dimension), true);
    }
}
