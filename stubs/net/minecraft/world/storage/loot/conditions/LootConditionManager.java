// Stand-in for Minecraft 1.12.2's LootConditionManager: conditions read from JSON by name, and
// whether all of a list hold. Only random_chance, the one the mod's tables use.
package net.minecraft.world.storage.loot.conditions;

import java.lang.reflect.Type;
import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootContext;

public class LootConditionManager {
    public static boolean func_186638_a(LootCondition[] conditions, Random rand, LootContext context) { // testAllConditions
        if (conditions != null)
            for (LootCondition c : conditions)
                if (!c.func_186618_a(rand, context))
                    return false;
        return true;
    }

    public static class Serializer implements JsonDeserializer<LootCondition> {
        @Override
        public LootCondition deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // A missing condition or chance field ends in a NullPointerException here; Minecraft
            // throws a JSON syntax error naming the field.
            JsonObject o = json.getAsJsonObject();
            ResourceLocation name = new ResourceLocation(o.get("condition").getAsString());
            if (name.equals(new ResourceLocation("random_chance")))
                return new RandomChance(o.get("chance").getAsFloat());
            throw new JsonParseException("Unknown condition '" + name + "'");
        }
    }
}
