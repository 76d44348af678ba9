// Stand-in for Minecraft 1.12.2's BlockStateContainer: a block's properties and its states. Each
// combination of values is one state object, so states compare with ==.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties;
    private final Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states = new HashMap<>();
    private final StateImplementation base;

    /**
     * Vanilla builds every state up front and rejects bad or duplicate property names; this stub
     * checks no names and makes states lazily on first use.
     */
    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        this.properties = Collections.unmodifiableList(Arrays.asList(properties));
        Map<IProperty<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (IProperty<?> p : properties)
            values.put(p, p.func_177700_c().iterator().next());
        base = state(values);
    }

    public IBlockState func_177621_b() { // getBaseState
        return base;
    }

    private StateImplementation state(Map<IProperty<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new StateImplementation(v));
    }

    public class StateImplementation implements IBlockState {
        private final Map<IProperty<?>, Comparable<?>> values;

        StateImplementation(Map<IProperty<?>, Comparable<?>> values) {
            this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        }

        @Override
        public Block func_177230_c() {
            return block;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            if (!values.containsKey(property))
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
            return (T) values.get(property);
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (!values.containsKey(property))
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
            if (!property.func_177700_c().contains(value))
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
            Map<IProperty<?>, Comparable<?>> next = new LinkedHashMap<>(values);
            next.put(property, value);
            return state(next);
        }

        @Override
        public Collection<IProperty<?>> func_177227_a() {
            // Vanilla returns an unmodifiable view; this is a fresh mutable copy.
            return new ArrayList<>(values.keySet());
        }

        @Override
        public String toString() {
            // Vanilla prints the registry name and [name=value,...] instead.
            return block + "" + values;
        }
    }
}
