// Stand-in for Minecraft 1.12.2's LootTableList: the names of the game's built-in chest tables.
package net.minecraft.world.storage.loot;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class LootTableList {
    private static final Set<ResourceLocation> LOOT_TABLES = new LinkedHashSet<>();

    static {
        for (String chest : new String[] {"spawn_bonus_chest", "end_city_treasure", "simple_dungeon",
                "village_blacksmith", "abandoned_mineshaft", "nether_bridge", "stronghold_library",
                "stronghold_crossing", "stronghold_corridor", "desert_pyramid", "jungle_temple",
                "jungle_temple_dispenser", "igloo_chest", "woodland_mansion"})
            func_186375_a("chests/" + chest);
    }

    public static ResourceLocation func_186375_a(String id) { // register
        ResourceLocation name = new ResourceLocation("minecraft", id);
        // Minecraft throws when a name is registered twice; here the set just keeps it once.
        LOOT_TABLES.add(name);
        return name;
    }

    public static Set<ResourceLocation> func_186374_a() { // getAll
        return Collections.unmodifiableSet(LOOT_TABLES);
    }
}
