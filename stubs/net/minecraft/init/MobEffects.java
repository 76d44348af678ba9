// Stand-in for Minecraft 1.12.2's MobEffects: only what this mod calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
    public static final Potion field_76421_d = new Potion("slowness", true) {}; // SLOWNESS
    public static final Potion field_76419_f = new Potion("mining_fatigue", true) {}; // MINING_FATIGUE
    public static final Potion field_76431_k = new Potion("nausea", true) {}; // NAUSEA
    public static final Potion field_76437_t = new Potion("weakness", true) {}; // WEAKNESS
}
