/*
 * Plays a beam sound and tints the whole screen around an obelisk beam. start records a wall-clock
 * start and the beam time in ms, and replaces any sound still playing; whiteness turns these into
 * a ramp, a hold and a fade. Keyframes from screenFade take precedence until their last key
 * passes. Both render hooks call drawWhite, which asks cover for {opacity, grey} and paints one
 * full-screen rectangle. cancel clears both sources and stops the sound.
 */
package zalrodex.sg.features.obelisk.client;

import zalrodex.sg.features.obelisk.AsgardObelisks;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-side effects for Asgard obelisk beaming: a beam sound and a
 * whole-screen white wash driven by a keyframe curve (build-up, flash, fade).
 */
@SideOnly(Side.CLIENT)
public final class ObeliskBeamEffects {

    /**
     * Kept so that a later start or cancel can stop the sound that is still playing.
     */
    private static net.minecraft.client.audio.ISound sound;
    /**
     * Zero means the built-in curve is idle; whiteness resets it to zero once the curve ends.
     */
    private static long start;
    private static long beamAt = 2500L;

    private static final long fadeIn = 700;  // ms brighten before beam
    private static final long hold = 250;    // ms full white
    private static final long fadeOut = 900; // ms fade away after beam

    // Optional screen-fade keyframes. When set it overrides the built-in curve.
    private static long fadeStart;
    private static int[] fadeAt;
    private static float[] fadeCover;
    private static float[] fadeLight;

    private ObeliskBeamEffects() {
    }

    public static void start(int delayTicks) {
        start = System.currentTimeMillis();
        // 50 ms per tick, so 40 ticks gives 2000 ms and the brightening starts at 1300 ms.
        beamAt = delayTicks * 50L;
        if (sound != null) {
            Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
        }
        if (AsgardObelisks.beamSound != null) {
            // Non-repeating, with no attenuation, so the volume does not depend on where the
            // player stands.
            sound = new net.minecraft.client.audio.PositionedSoundRecord(
                    AsgardObelisks.beamSound.func_187503_a(),
                    net.minecraft.util.SoundCategory.BLOCKS, 1f, 1f, false, 0,
                    net.minecraft.client.audio.ISound.AttenuationType.NONE, 0f, 0f, 0f);
            Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
        }
    }

    /**
     * Drive the screen fade by keyframes: at[i] (ms since start) -> cover[i]
     * (0 clear .. 1 opaque) and light[i] (dark .. bright). Linear
     * between successive keys.
     */
    public static void screenFade(int[] at, float[] cover, float[] light) {
        // Times count from this call and the arrays are kept as passed. at must be non-empty, and
        // cover and light need an entry for each key.
        fadeStart = System.currentTimeMillis();
        fadeAt = at;
        fadeCover = cover;
        fadeLight = light;
    }

    public static void cancel() {
        start = 0;
        fadeAt = null;
        if (sound != null) {
            Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
            sound = null;
        }
    }

    /**
     * With beamAt 2500 this is 0 until 1800 ms, 0.5 at 2150, 1 from 2500 to 2750, 0.5 at 3200 and
     * 0 after 3650. If beamAt is shorter than fadeIn, the ramp starts part-way: at 500 ms the
     * first frame gives about 0.29.
     */
    private static float whiteness() {
        if (start == 0) {
            return 0f;
        }
        long t = System.currentTimeMillis() - start;
        if (t < beamAt - fadeIn) {
            return 0f;
        }
        if (t < beamAt) {
            return (t - (beamAt - fadeIn)) / (float) fadeIn;
        }
        if (t < beamAt + hold) {
            return 1f;
        }
        if (t < beamAt + hold + fadeOut) {
            return 1f - (t - (beamAt + hold)) / (float) fadeOut;
        }
        start = 0;
        return 0f;
    }

    /**
     * Current {cover, light} from the active fade, or null when nothing should be
     * drawn. cover=0 leaves the world untouched (no overlay).
     */
    private static float[] cover() {
        // Read into a local because the line below may set fadeAt to null.
        int[] at = fadeAt;
        if (at != null) {
            long t = System.currentTimeMillis() - fadeStart;
            // After the last key the keyframes are dropped and later calls fall back to whiteness.
            if (t >= at[at.length - 1]) {
                fadeAt = null;
            } else {
                // The first key later than t bounds the segment. If t is before at[0], f is
                // negative and is clamped to 0, which holds the first value. Equal key times jump
                // straight to the later value. With at {0, 1000}, cover {0, 1} and t = 250, cover
                // is 0.25.
                for (int k = 1; k < at.length; k++) {
                    if (t < at[k]) {
                        float f = at[k] == at[k - 1] ? 1f : (t - at[k - 1]) / (float) (at[k] - at[k - 1]);
                        f = Math.max(0f, f);
                        return new float[] { fadeCover[k - 1] + (fadeCover[k] - fadeCover[k - 1]) * f,
                                fadeLight[k - 1] + (fadeLight[k] - fadeLight[k - 1]) * f };
                    }
                }
            }
        }
        float white = whiteness();
        // The built-in curve always draws pure white at full light.
        return white > 0f ? new float[] { white, 1f } : null;
    }

    @SubscribeEvent
    public static void onRenderTick(net.minecraftforge.fml.common.gameevent.TickEvent.RenderTickEvent e) {
        Minecraft mc = Minecraft.func_71410_x();
        // Draws only when no screen is open; while a screen is open, onDrawScreen draws before the
        // screen, so the screen appears on top of the wash.
        if (e.phase == net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END
                && mc.field_71441_e != null && mc.field_71462_r == null) {
            drawWhite(mc);
        }
    }

    @SubscribeEvent
    public static void onDrawScreen(net.minecraftforge.client.event.GuiScreenEvent.DrawScreenEvent.Pre e) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e != null) {
            drawWhite(mc);
        }
    }

    private static void drawWhite(Minecraft mc) {
        float[] cover = cover();
        if (cover == null || cover[0] <= 0f) {
            return;
        }
        // Only cover's upper bound needs a clamp because values at or below 0 returned above.
        // cover {0.5, 1} gives alpha 127, grey 255 and colour 0x7FFFFFFF.
        int alpha = (int) (Math.min(1f, cover[0]) * 0xFF);
        int grey = (int) (Math.max(0f, Math.min(1f, cover[1])) * 0xFF);
        net.minecraft.client.gui.ScaledResolution res = new net.minecraft.client.gui.ScaledResolution(mc);
        mc.field_71460_t.func_78478_c();
        net.minecraft.client.renderer.GlStateManager.func_179097_i();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.gui.Gui.func_73734_a(0, 0, res.func_78326_a(), res.func_78328_b(),
                (alpha << 24) | (grey << 16) | (grey << 8) | grey);
        net.minecraft.client.renderer.GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        net.minecraft.client.renderer.GlStateManager.func_179126_j();
    }
}
