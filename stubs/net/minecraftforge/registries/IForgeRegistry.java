// Stand-in for Forge 1.12.2's IForgeRegistry: things by their registry names.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class IForgeRegistry<V extends IForgeRegistryEntry<V>> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null)
            throw new IllegalArgumentException("Can't register " + value + " without a registry name");
        if (entries.containsKey(name))
            throw new IllegalArgumentException("The name " + name + " is already registered");
        entries.put(name, value);
    }

    @SafeVarargs
    public final void registerAll(V... values) {
        for (V value : values)
            register(value);
    }

    /**
     * An unknown name gives null in this stub, unlike Forge, whose block and item registries
     * return their default entry, air.
     */
    public V getValue(ResourceLocation name) {
        return entries.get(name);
    }

    public boolean containsKey(ResourceLocation name) {
        return entries.containsKey(name);
    }

    public Collection<V> getValuesCollection() {
        return entries.values();
    }
}
