// Stand-in for Minecraft 1.12.2's PropertyHelper: a property over a fixed list of values.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Vanilla compares properties by name and value class; here equality is identity.
 */
public class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected PropertyHelper(String name, Class<T> type, Collection<T> values) {
        this.name = name;
        this.type = type;
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    @Override
    public String func_177701_a() {
        return name;
    }

    @Override
    public Collection<T> func_177700_c() {
        return values;
    }

    @Override
    public Class<T> func_177699_b() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}
