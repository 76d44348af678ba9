// Stand-in for Minecraft 1.12.2's PotionEffect: only what this mod calls.
package net.minecraft.potion;

/** An effect on a living entity: its kind, the ticks left and its level (0 is level I). */
public class PotionEffect {
    private final Potion potion;
    private int duration;
    private final int amplifier;

    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        // Ambient and particle flags are dropped; Minecraft keeps both.
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Potion func_188419_a() { // getPotion
        return potion;
    }

    public int func_76459_b() { // getDuration
        return duration;
    }

    public int func_76458_c() { // getAmplifier
        return amplifier;
    }

    /** One tick of the effect; false once it has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
