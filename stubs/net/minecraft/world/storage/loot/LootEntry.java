// Stand-in for Minecraft 1.12.2's LootEntry: one weighted choice of a pool, read from JSON as an
// item (with its functions) or as nothing.
package net.minecraft.world.storage.loot;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.LootConditionManager;
import net.minecraft.world.storage.loot.functions.LootFunction;

public abstract class LootEntry {
    protected final int field_186364_c, field_186365_d; // weight, quality
    protected final LootCondition[] field_186366_e; // conditions
    protected final String entryName;

    protected LootEntry(int weight, int quality, LootCondition[] conditions, String entryName) {
        this.field_186364_c = weight;
        this.field_186365_d = quality;
        this.field_186366_e = conditions;
        this.entryName = entryName;
    }

    public int func_186361_a(float luck) { // getEffectiveWeight
        return Math.max((int) Math.floor(field_186364_c + field_186365_d * luck), 0);
    }

    public abstract void func_186363_a(Collection<ItemStack> stacks, Random rand, LootContext context); // addLoot

    public static class Serializer implements JsonDeserializer<LootEntry> {
        @Override
        public LootEntry deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            String kind = o.get("type").getAsString();
            int weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
            int quality = o.has("quality") ? o.get("quality").getAsInt() : 0;
            LootCondition[] conditions = o.has("conditions")
                ? context.deserialize(o.get("conditions"), LootCondition[].class) : new LootCondition[0];
            // With no entryName the name falls back to the type string, such as "item", whereas
            // Forge defaults an item entry to the item's registry name.
            String name = o.has("entryName") ? o.get("entryName").getAsString() : kind;
            if (kind.equals("empty"))
                return new Empty(weight, quality, conditions, name);
            // A "loot_table" entry is rejected here as unknown, unlike Minecraft, which reads it
            // as a LootEntryTable.
            if (!kind.equals("item"))
                throw new JsonParseException("Unknown loot entry type '" + kind + "'");
            Item item = Item.func_111206_d(o.get("name").getAsString());
            if (item == null)
                throw new JsonParseException("Unknown item '" + o.get("name").getAsString() + "'");
            LootFunction[] functions = o.has("functions")
                ? context.deserialize(o.get("functions"), LootFunction[].class) : new LootFunction[0];
            return new ItemEntry(item, weight, quality, functions, conditions, name);
        }
    }

    /** An item, changed by each function whose conditions hold. */
    static class ItemEntry extends LootEntry {
        final Item item;
        final LootFunction[] functions;

        ItemEntry(Item item, int weight, int quality, LootFunction[] functions, LootCondition[] conditions, String name) {
            super(weight, quality, conditions, name);
            this.item = item;
            this.functions = functions;
        }

        @Override
        public void func_186363_a(Collection<ItemStack> stacks, Random rand, LootContext context) {
            ItemStack stack = new ItemStack(item);
            for (LootFunction f : functions)
                if (LootConditionManager.func_186638_a(f.func_186552_b(), rand, context))
                    stack = f.func_186553_a(stack, rand, context);
            // The stack is added whole; Minecraft splits a stack at or above the item's stack
            // limit into several stacks.
            if (!stack.func_190926_b())
                stacks.add(stack);
        }
    }

    static class Empty extends LootEntry {
        Empty(int weight, int quality, LootCondition[] conditions, String name) {
            super(weight, quality, conditions, name);
        }

        @Override
        public void func_186363_a(Collection<ItemStack> stacks, Random rand, LootContext context) {
        }
    }
}
