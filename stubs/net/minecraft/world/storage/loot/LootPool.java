// Stand-in for Minecraft 1.12.2's LootPool (with Forge's name and freezing): under its conditions,
// it rolls its entries a number of times, each roll picking one by weight.
package net.minecraft.world.storage.loot;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.LootConditionManager;

public class LootPool {
    private final List<LootEntry> field_186453_a; // lootEntries
    private final List<LootCondition> field_186454_b; // poolConditions
    private final RandomValueRange field_186455_c, field_186456_d; // rolls, bonusRolls
    private final String name;
    private boolean isFrozen = false;

    public LootPool(LootEntry[] entries, LootCondition[] conditions, RandomValueRange rolls, RandomValueRange bonusRolls,
            String name) {
        this.field_186453_a = new ArrayList<>(Arrays.asList(entries));
        this.field_186454_b = new ArrayList<>(Arrays.asList(conditions));
        this.field_186455_c = rolls;
        this.field_186456_d = bonusRolls;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void freeze() {
        isFrozen = true;
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public void func_186449_b(Collection<ItemStack> stacks, Random rand, LootContext context) { // generateLoot
        if (!LootConditionManager.func_186638_a(field_186454_b.toArray(new LootCondition[0]), rand, context))
            return;
        // Bonus rolls come from the range's whole-number draw before multiplying by luck;
        // Minecraft draws a float from the bonus range, so there a fractional draw times luck can
        // still add a roll.
        int rolls = field_186455_c.func_186511_a(rand)
            + (int) Math.floor(field_186456_d.func_186511_a(rand) * context.func_186491_f());
        for (int i = 0; i < rolls; i++)
            createLootRoll(stacks, rand, context);
    }

    private void createLootRoll(Collection<ItemStack> stacks, Random rand, LootContext context) {
        List<LootEntry> usable = new ArrayList<>();
        int total = 0;
        for (LootEntry e : field_186453_a)
            if (LootConditionManager.func_186638_a(e.field_186366_e, rand, context)) {
                int w = e.func_186361_a(context.func_186491_f());
                if (w > 0) {
                    usable.add(e);
                    total += w;
                }
            }
        if (total == 0)
            return;
        int pick = rand.nextInt(total);
        for (LootEntry e : usable) {
            pick -= e.func_186361_a(context.func_186491_f());
            if (pick < 0) {
                e.func_186363_a(stacks, rand, context);
                return;
            }
        }
    }

    public static class Serializer implements JsonDeserializer<LootPool> {
        @Override
        public LootPool deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            LootEntry[] entries = context.deserialize(o.get("entries"), LootEntry[].class);
            LootCondition[] conditions = o.has("conditions")
                ? context.deserialize(o.get("conditions"), LootCondition[].class) : new LootCondition[0];
            RandomValueRange rolls = context.deserialize(o.get("rolls"), RandomValueRange.class);
            // The JSON's bonus_rolls is ignored here and is always zero, unlike Minecraft, which
            // reads it; a pool with no name gets null here, where Forge either generates a name or
            // rejects the table.
            return new LootPool(entries, conditions, rolls, new RandomValueRange(0, 0),
                o.has("name") ? o.get("name").getAsString() : null);
        }
    }
}
