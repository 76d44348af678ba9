// Stand-in for Minecraft 1.12.2's NonNullList: only what this mod calls.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.Arrays;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] elements;

    /**
     * The fill is not kept, so clear() throws here, unlike Minecraft, which refills each slot with
     * it.
     */
    private NonNullList(int size, E fill) {
        elements = new Object[size];
        Arrays.fill(elements, fill);
    }

    public static <E> NonNullList<E> func_191197_a(int size, E fill) { // withSize
        if (fill == null)
            throw new NullPointerException("fill");
        return new NonNullList<>(size, fill);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) elements[index];
    }

    @Override
    public E set(int index, E element) {
        if (element == null)
            throw new NullPointerException("element");
        E old = get(index);
        elements[index] = element;
        return old;
    }

    @Override
    public int size() {
        return elements.length;
    }
}
