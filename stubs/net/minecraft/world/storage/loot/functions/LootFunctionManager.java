// Stand-in for Minecraft 1.12.2's LootFunctionManager: the registered function serializers, by
// name, and the reading of a function from JSON through them.
package net.minecraft.world.storage.loot.functions;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class LootFunctionManager {
    private static final Map<ResourceLocation, LootFunction.Serializer<?>> NAME_TO_SERIALIZER = new HashMap<>();

    static {
        // Minecraft registers all its built-in functions; only set_count is registered here, so
        // other names fail as unknown.
        func_186582_a(new SetCount.Serializer());
    }

    public static <T extends LootFunction> void func_186582_a(LootFunction.Serializer<? extends T> serializer) { // registerFunction
        // Minecraft also refuses a repeated function class; only the name is checked here.
        if (NAME_TO_SERIALIZER.containsKey(serializer.func_186529_a()))
            throw new IllegalArgumentException("Can't re-register item function name " + serializer.func_186529_a());
        NAME_TO_SERIALIZER.put(serializer.func_186529_a(), serializer);
    }

    public static class Serializer implements JsonDeserializer<LootFunction> {
        @Override
        public LootFunction deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject o = json.getAsJsonObject();
            ResourceLocation name = new ResourceLocation(o.get("function").getAsString());
            LootFunction.Serializer<?> serializer = NAME_TO_SERIALIZER.get(name);
            if (serializer == null)
                throw new JsonParseException("Unknown function '" + name + "'");
            LootCondition[] conditions = o.has("conditions")
                ? context.deserialize(o.get("conditions"), LootCondition[].class) : new LootCondition[0];
            return serializer.func_186530_b(o, context, conditions);
        }
    }
}
