/*
 * Turns each built-in chest loot template into config entries and serves the edited result when
 * tables load. load walks the locations listed by LootTableList and reads the matching JSON
 * template under the asset key. configure writes config values back into that JSON, and load
 * stores the edited JSON in configuredTables under the asset-key namespace. onLootTableLoad parses
 * a stored table with the loot manager's own Gson and unfreezes it. A minecraft table with the
 * same path instead gets an extra pool that rolls the stored table once. load must run before
 * tables load, because with an empty map no event changes anything.
 */
package zalrodex.sg.util;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import zalrodex.sg.BaseConfiguration;
import zalrodex.sg.BaseReflectionUtils;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryTable;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Makes every vanilla loot table SGCraft overrides editable in the config:
 * per pool, pick the chance of adding anything at all, how many items are
 * rolled, and per item, relative weight and stack size. The tables ship as
 * built-in JSON templates whose values serve as the config defaults; the
 * load event then substitutes the configured version.
 */
final public class LootTableConfig {

    /**
     * Handles for private fields of the loot classes, each resolved once at class load from the
     * two names given.
     */
    private static final Field GSON_FIELD = BaseReflectionUtils.getFieldDef(
        LootTableManager.class, "GSON_INSTANCE", "field_186526_b");
    private static final Field TABLE_POOLS_FIELD = BaseReflectionUtils.getFieldDef(
        LootTable.class, "pools", "field_186466_c");
    private static final Field TABLE_FROZEN_FIELD = BaseReflectionUtils.getFieldDef(
        LootTable.class, "isFrozen", "isFrozen");
    private static final Field POOL_FROZEN_FIELD = BaseReflectionUtils.getFieldDef(
        LootPool.class, "isFrozen", "isFrozen");

    /** Effective (defaults merged with config) JSON of each overridden table. */
    private static final Map<ResourceLocation, String> configuredTables = new HashMap<>();

    private LootTableConfig() {
    }

    public static void load(BaseConfiguration config, String assetKey) {
        // Clearing first means a reload keeps only templates found this time, not stale JSON.
        configuredTables.clear();
        // drop obsolete keys
        for (String old : new String[] {
            "addressBookChance_abandoned_mineshaft",
            "addressBookChance_desert_pyramid",
            "addressBookChance_jungle_temple" }) {
            // The hasKey guard means removal runs only for keys the config actually holds.
            if (config.hasKey("loot", old))
                config.getCategory("loot").remove(old);
        }
        config.setCategoryComment("loot",
            "Chest loot. Each table's values default to SGCraft's built-in loot table. "
            + "chance: 0.0-1.0 chance the pool is used at all. rolls_min/rolls_max: how many "
            + "items the pool picks. <item>_weight: relative chance of that item being picked "
            + "(0 removes it). <item>_count_min/_count_max: stack size.");
        for (ResourceLocation vanilla : LootTableList.func_186374_a()) {
            // Locations whose func_110624_b() is not minecraft are skipped, and the next check
            // skips those without a template resource.
            if (!vanilla.func_110624_b().equals("minecraft"))
                continue;
            URL url = LootTableConfig.class.getResource(String.format(
                "/assets/%s/loot_tables/%s.json", assetKey, vanilla.func_110623_a()));
            if (url == null)
                continue;
            try {
                JsonObject table = new JsonParser().parse(Resources.toString(url, Charsets.UTF_8))
                    .getAsJsonObject();
                // A leading chests/ is dropped, so path chests/desert_pyramid becomes category
                // loot.desert_pyramid.
                String category = "loot." + vanilla.func_110623_a().replaceFirst("^chests/", "");
                // configure edits table in place, so the toString below captures the
                // config-adjusted JSON.
                configure(config, category, table);
                // The key uses assetKey rather than minecraft, so the event for the vanilla name
                // misses the map and goes to addModPool.
                configuredTables.put(new ResourceLocation(assetKey, vanilla.func_110623_a()),
                    table.toString());
            } catch (Exception e) {
                // Any unreadable or malformed template aborts the whole load.
                throw new RuntimeException("Error reading loot table " + url + ": " + e, e);
            }
        }
    }

    private static void configure(BaseConfiguration config, String category, JsonObject table) {
        JsonArray pools = table.getAsJsonArray("pools");
        for (int i = 0; i < pools.size(); i++) {
            JsonObject pool = pools.get(i).getAsJsonObject();
            // Keys get a poolN_ prefix only when there are several pools, so a single pool uses
            // plain chance and rolls_min.
            String prefix = pools.size() > 1 ? "pool" + (i + 1) + "_" : "";
            if (!pool.has("name")) // name unnamed pools after the category
                pool.addProperty("name", category.replace('.', '_') + "_" + (i + 1));

            if (pool.has("conditions"))
                for (JsonElement element : pool.getAsJsonArray("conditions")) {
                    JsonObject condition = element.getAsJsonObject();
                    // Matches random_chance with or without the minecraft: prefix; other condition
                    // types pass through unchanged.
                    if (condition.get("condition").getAsString().replaceFirst("^minecraft:", "")
                        .equals("random_chance")) {
                        double chance = config.get(category, prefix + "chance",
                            condition.get("chance").getAsDouble(),
                            "Chance (0.0-1.0) that this pool adds anything to the chest")
                            .getDouble();
                        // Clamped to 0..1, so a configured 1.5 becomes 1.
                        condition.addProperty("chance", Math.max(0, Math.min(1, chance)));
                    }
                }

            int[] rolls = range(pool.get("rolls"));
            int rollsMin = Math.max(0, config.get(category, prefix + "rolls_min", rolls[0],
                "Fewest items this pool picks").getInt());
            // max is raised to min when it is lower: rolls_min 3 with rolls_max 1 gives 3..3.
            int rollsMax = Math.max(rollsMin, config.get(category, prefix + "rolls_max", rolls[1],
                "Most items this pool picks").getInt());
            // Always written back as a {min,max} object, even when the template had a plain
            // number.
            pool.add("rolls", rangeJson(rollsMin, rollsMax));

            Set<String> usedKeys = new HashSet<>();
            for (JsonElement element : pool.getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                // Only item entries get config keys; other entry types are left as they are.
                if (!"item".equals(entry.get("type").getAsString()))
                    continue;
                String item = entry.get("name").getAsString();
                // The key is the text after the first colon, lower-cased; a name with no colon is
                // used whole, since indexOf returns -1.
                String key = item.substring(item.indexOf(':') + 1).toLowerCase();
                // keys must be unique within their pool — two
                // stacks of the same item must not share one config key
                for (int n = 2; !usedKeys.add(key); n++)
                    key = key.replaceFirst("_\\d+$", "") + "_" + n;
                if (!entry.has("entryName")) // name unnamed entries after their config key
                    entry.addProperty("entryName", key);
                // Entries without a weight default to 1; negative config values clamp to 0.
                int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                entry.addProperty("weight", Math.max(0, config.get(category, prefix + key + "_weight",
                    weight, "Relative chance of " + item + " being picked; 0 removes it").getInt()));

                if (entry.has("functions"))
                    for (JsonElement f : entry.getAsJsonArray("functions")) {
                        JsonObject function = f.getAsJsonObject();
                        if (function.get("function").getAsString().replaceFirst("^minecraft:", "")
                            .equals("set_count")) {
                            int[] count = range(function.get("count"));
                            // The smallest stack is at least 1, and the largest is at least the
                            // smallest.
                            int min = Math.max(1, config.get(category, prefix + key + "_count_min",
                                count[0], "Smallest stack of " + item).getInt());
                            int max = Math.max(min, config.get(category, prefix + key + "_count_max",
                                count[1], "Largest stack of " + item).getInt());
                            function.add("count", rangeJson(min, max));
                        }
                    }
            }
        }
    }

    private static int[] range(JsonElement value) {
        // An absent value means exactly 1.
        if (value == null)
            return new int[] { 1, 1 };
        if (value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            return new int[] { object.get("min").getAsInt(), object.get("max").getAsInt() };
        }
        // A plain number n means n..n.
        int n = value.getAsInt();
        return new int[] { n, n };
    }

    private static JsonObject rangeJson(int min, int max) {
        JsonObject object = new JsonObject();
        object.addProperty("min", min);
        object.addProperty("max", max);
        return object;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Only names stored by load are found here; every other name goes to addModPool.
        String json = configuredTables.get(event.getName());
        if (json == null) {
            addModPool(event);
            return;
        }
        // The manager's Gson is read reflectively so parsing uses that instance's registered
        // adapters.
        LootTable table = ForgeHooks.loadLootTable(
            (Gson) BaseReflectionUtils.getField(null, GSON_FIELD),
            event.getName(), json, true, event.getLootTableManager());
        // unfreeze the table and its pools so they can still be modified
        BaseReflectionUtils.setField(table, TABLE_FROZEN_FIELD, false);
        for (Object pool : (List<?>) BaseReflectionUtils.getField(table, TABLE_POOLS_FIELD))
            BaseReflectionUtils.setField(pool, POOL_FROZEN_FIELD, false);
        // Setting the table at HIGHEST priority lets lower-priority listeners see and edit the
        // configured version.
        event.setTable(table);
    }

    /** A vanilla table with a template keeps its pools and gets one more, drawn from the mod's table. */
    private static void addModPool(LootTableLoadEvent event) {
        // Tables outside the minecraft namespace are never extended.
        if (!event.getName().func_110624_b().equals("minecraft"))
            return;
        // Each stored table with the same path adds one pool: a single LootEntryTable entry with
        // weight 1 and quality 0, rolled exactly once with no bonus rolls.
        for (ResourceLocation name : configuredTables.keySet())
            if (name.func_110623_a().equals(event.getName().func_110623_a()))
                event.getTable().addPool(new LootPool(
                    new LootEntry[] { new LootEntryTable(name, 1, 0, new LootCondition[0], name.toString()) },
                    new LootCondition[0], new RandomValueRange(1, 1), new RandomValueRange(0, 0), name.toString()));
    }
}
