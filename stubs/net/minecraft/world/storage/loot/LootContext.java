// Stand-in for Minecraft 1.12.2's LootContext: the world and luck a table is rolled with.
package net.minecraft.world.storage.loot;

import net.minecraft.world.WorldServer;

public class LootContext {
    private final float luck;
    private final WorldServer world;

    public LootContext(float luck, WorldServer world) {
        this.luck = luck;
        this.world = world;
    }

    public WorldServer getWorld() {
        return world;
    }

    public float func_186491_f() { // getLuck
        return luck;
    }
}
