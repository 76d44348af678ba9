// Stand-in for Minecraft 1.12.2's LootTableManager: loads each table once, by name, from the
// classpath (/assets/<namespace>/loot_tables/<path>.json) through Forge's hook. The game's own
// built-in tables are not shipped with this stand-in, so each of them loads as an empty table.
package net.minecraft.world.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.LootConditionManager;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraft.world.storage.loot.functions.LootFunctionManager;
import net.minecraftforge.common.ForgeHooks;

public class LootTableManager {
    private static final Gson field_186526_b = new GsonBuilder() // GSON_INSTANCE
        .registerTypeAdapter(RandomValueRange.class, new RandomValueRange.Serializer())
        .registerTypeAdapter(LootPool.class, new LootPool.Serializer())
        .registerTypeAdapter(LootTable.class, new LootTable.Serializer())
        .registerTypeHierarchyAdapter(LootEntry.class, new LootEntry.Serializer())
        .registerTypeHierarchyAdapter(LootFunction.class, new LootFunctionManager.Serializer())
        .registerTypeHierarchyAdapter(LootCondition.class, new LootConditionManager.Serializer())
        .create();

    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable func_186521_a(ResourceLocation name) { // getLootTableFromLocation
        return tables.computeIfAbsent(name, this::load);
    }

    public void func_186522_a() { // reloadLootTables
        // Minecraft also reloads each built-in table at once; here each waits for its next lookup.
        tables.clear();
    }

    private LootTable load(ResourceLocation name) {
        String path = "/assets/" + name.func_110624_b() + "/loot_tables/" + name.func_110623_a() + ".json";
        String json;
        try (InputStream in = LootTableManager.class.getResourceAsStream(path)) {
            if (in != null)
                json = new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
            else if (LootTableList.func_186374_a().contains(name))
                json = "{}";
            else
                return LootTable.field_186464_a;
        } catch (IOException e) {
            // Minecraft logs a failed read and returns the empty table instead of throwing.
            throw new RuntimeException("Couldn't load loot table " + name, e);
        }
        // Parse errors propagate from here; Minecraft logs them and returns the empty table.
        return ForgeHooks.loadLootTable(field_186526_b, name, json, false, this);
    }
}
