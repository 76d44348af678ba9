// Stand-in for Minecraft 1.12.2's Potion: only what this mod calls.
package net.minecraft.potion;

/** A kind of status effect, harmful or not. */
public class Potion {
    private final String name;
    private final boolean bad;

    protected Potion(String name, boolean bad) {
        this.name = name;
        this.bad = bad;
    }

    @Override
    public String toString() {
        return name;
    }
}
