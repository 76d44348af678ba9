// Stand-in for Minecraft 1.12.2's LootFunction: changes the stack a loot entry yields, under its
// conditions; its Serializer reads it from JSON.
package net.minecraft.world.storage.loot.functions;

import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public abstract class LootFunction {
    private final LootCondition[] conditions;

    protected LootFunction(LootCondition[] conditions) {
        this.conditions = conditions;
    }

    public abstract ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context); // apply

    public LootCondition[] func_186552_b() { // getConditions
        return conditions;
    }

    public abstract static class Serializer<T extends LootFunction> {
        private final ResourceLocation name;
        /**
         * Kept but never read here; Minecraft's serializer hands this class back through a getter.
         */
        private final Class<T> type;

        protected Serializer(ResourceLocation name, Class<T> type) {
            this.name = name;
            this.type = type;
        }

        public ResourceLocation func_186529_a() { // getFunctionName
            return name;
        }

        public abstract void func_186532_a(JsonObject object, T function, JsonSerializationContext context); // serialize

        public abstract T func_186530_b(JsonObject object, JsonDeserializationContext context, LootCondition[] conditions); // deserialize
    }
}
