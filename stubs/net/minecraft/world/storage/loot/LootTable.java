// Stand-in for Minecraft 1.12.2's LootTable (with Forge's freezing): its pools, each adding its
// loot when the table is rolled.
package net.minecraft.world.storage.loot;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.item.ItemStack;

public class LootTable {
    public static final LootTable field_186464_a = new LootTable(new LootPool[0]); // EMPTY_LOOT_TABLE

    private final List<LootPool> field_186466_c; // pools
    private boolean isFrozen = false;

    public LootTable(LootPool[] pools) {
        this.field_186466_c = new ArrayList<>(Arrays.asList(pools));
    }

    public List<ItemStack> func_186462_a(Random rand, LootContext context) { // generateLootForPools
        List<ItemStack> stacks = new ArrayList<>();
        // Unlike Minecraft, nothing here stops a table that reaches itself through its own
        // entries.
        for (LootPool pool : field_186466_c)
            pool.func_186449_b(stacks, rand, context);
        return stacks;
    }

    public LootPool getPool(String name) {
        for (LootPool pool : field_186466_c)
            if (name.equals(pool.getName()))
                return pool;
        return null;
    }

    public void addPool(LootPool pool) {
        if (isFrozen)
            throw new RuntimeException("Attempted to modify LootTable after being finalized!");
        // Forge also throws on a pool already in the table or with a name already taken; this adds
        // it.
        field_186466_c.add(pool);
    }

    public void freeze() {
        isFrozen = true;
        for (LootPool pool : field_186466_c)
            pool.freeze();
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public static class Serializer implements JsonDeserializer<LootTable> {
        @Override
        public LootTable deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            return new LootTable(o.has("pools") ? context.deserialize(o.get("pools"), LootPool[].class) : new LootPool[0]);
        }
    }
}
