// Stand-in for Minecraft 1.12.2's CooldownTracker: only what this mod calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

/** A player's item cooldowns, counted in the player's own ticks. */
public class CooldownTracker {
    private final Map<Item, Integer> endsAt = new HashMap<>();
    private int ticks;

    public boolean func_185141_a(Item item) { // hasCooldown
        Integer end = endsAt.get(item);
        return end != null && end > ticks;
    }

    public void func_185145_a(Item item, int ticks) { // setCooldown
        endsAt.put(item, this.ticks + ticks);
    }

    public void func_185144_a() { // tick
        ticks++;
        endsAt.values().removeIf(end -> end <= ticks);
    }
}
