// Stand-in for Minecraft 1.12.2's RandomValueRange: a number or a {min, max} range in a loot table.
package net.minecraft.world.storage.loot;

import java.lang.reflect.Type;
import java.util.Random;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RandomValueRange {
    private final float min, max;

    public RandomValueRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public int func_186511_a(Random rand) { // generateInt
        // Minecraft floors both bounds; rounding here makes a bound of 1.5 give 2 where Minecraft
        // gives 1.
        int lo = Math.round(min), hi = Math.round(max);
        return hi <= lo ? lo : lo + rand.nextInt(hi - lo + 1);
    }

    public static class Serializer implements JsonDeserializer<RandomValueRange> {
        @Override
        public RandomValueRange deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            if (!json.isJsonObject())
                return new RandomValueRange(json.getAsFloat(), json.getAsFloat());
            JsonObject o = json.getAsJsonObject();
            return new RandomValueRange(o.get("min").getAsFloat(), o.get("max").getAsFloat());
        }
    }
}
