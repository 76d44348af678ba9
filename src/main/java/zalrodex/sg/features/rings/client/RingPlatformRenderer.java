/*
 * Draws a ring-transport platform as five stacked rings and animates them while a transport runs.
 * Each frame, render turns the world time since the tile entity's activeStart into a tick value t.
 * It moves each ring between its resting height and a stacked height, then calls drawLight for a
 * glowing column and edge bands. The static columnStrength curve is shared by render, which
 * brightens the rings' lightmap with it, and drawLight, which fades the column with it. A ceiling
 * platform rests just below its block and stacks its first ring at the floor offset, while a floor
 * platform rests near its block top and stacks its first ring highest.
 */
package zalrodex.sg.features.rings.client;

import zalrodex.sg.features.rings.RingPlatformTE;
import zalrodex.sg.features.rings.RingTransports;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/**
 * Geometry is drawn around the block's horizontal centre, so every radius below is measured from
 * that centre and the outer rim reaches 2.45 blocks out.
 */
public class RingPlatformRenderer extends TileEntitySpecialRenderer<RingPlatformTE> {

    private static final ResourceLocation TOP = new ResourceLocation("sgcraft", "textures/blocks/ring_top.png");
    private static final ResourceLocation SIDE = new ResourceLocation("sgcraft", "textures/blocks/ring_side.png");

    // Ring geometry, in blocks.
    private static final int rings = 5;
    /**
     * 36 segments give 10-degree steps, and every circle drawn here uses this count.
     */
    private static final int segments = 36;
    private static final double outer = 2.45;
    private static final double inner = 2.05;
    private static final double height = 0.35;   // one ring's height
    private static final double spacing = 0.5;
    private static final double restLip = 0.05;  // how far a resting ring tucks past its block boundary

    // Animation timeline, in ticks since activation.
    private static final int departStart = RingTransports.departTick;    // light column starts
    private static final int departOn = 71;      // column fully on
    private static final int departFade = RingTransports.lightFadeTick;  // column starts fading
    private static final int departEnd = RingTransports.lightEndTick;    // column gone
    private static final int launchGap = 12;     // delay between rings rising
    private static final int travel = 16;        // each ring's rise time
    /**
     * With five rings, a 5-tick return gap and a 12-tick fall, the last ring is back at rest at
     * 109 + 20 + 12 = 141, which is where render stops animating.
     */
    private static final int returnStart = 109;  // rings start sinking back
    private static final int returnGap = 5;      // delay between rings sinking
    private static final int returnTravel = 12;  // each ring's fall time
    /**
     * Runs past departEnd so the edge bands can fade out after the column is gone.
     */
    private static final int afterglowEnd = 117; // edge light fades out

    @Override
    public void func_192841_a(RingPlatformTE te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        boolean ceiling = te.isCeiling();

        // A value of -1 means no animation: rings are drawn at rest and no light is drawn.
        double t = -1;
        long start = te.activeStart;
        if (start >= 0) {
            // Adding partialTicks makes the motion smooth between whole game ticks.
            t = (double) (te.func_145831_w().func_82737_E() - start) + partialTicks;
        }
        // The animation ends once the last ring has finished sinking back.
        if (t < 0 || t > returnStart + (rings - 1) * returnGap + returnTravel) t = -1;

        BlockPos pos = te.func_174877_v();
        double floor;
        // While active, the stored floorY is used so the target height stays fixed for the whole
        // animation; otherwise floor() is asked each frame.
        if (start >= 0) {
            floor = te.floorY - pos.func_177956_o();
        } else {
            floor = te.floor() - pos.func_177956_o();
        }

        // A ceiling platform rests at -0.05, just below its block. A floor platform rests at 1 -
        // 0.35 + 0.05 = 0.70, so its top pokes 0.05 above the block.
        double rest = ceiling ? -restLip : 1 - height + restLip;
        // The light is sampled where the rings sit: the block above a floor platform, or the block
        // at the floor offset for a ceiling platform.
        int block = ceiling ? (int) Math.floor(pos.func_177956_o() + floor) : pos.func_177956_o() + 1;
        BlockPos lightAt = new BlockPos(pos.func_177958_n(), block, pos.func_177952_p());
        int light = te.func_145831_w().func_175626_b(lightAt, 0);

        float lastX = OpenGlHelper.lastBrightnessX;
        float lastY = OpenGlHelper.lastBrightnessY;
        // The packed light value splits into two lightmap coordinates: low 16 bits and high 16
        // bits. The previous pair, saved just above, is restored at the end of render.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light % 0x10000, light / 0x10000);

        // Everything changed from here is undone in reverse after drawing, so the transform and GL
        // flags don't leak into later renderers.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y, z + 0.5);
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179129_p();

        if (t < 0) {
            drawRing(rest);
        } else {
            double column = columnStrength(t);
            if (column > 0) {
                int bx = light % 0x10000;
                int by = light / 0x10000;
                // Pulls each lightmap coordinate toward full brightness 240 by the column
                // strength. For example, a coordinate of 0 at strength 0.5 becomes 120.
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, (float) (bx + (240 - bx) * column), (float) (by + (240 - by) * column));
            }
            for (int k = 0; k < rings; k++) {
                // On a floor platform, ring 0 stacks highest at floor + 2.0 and ring 4 at floor.
                // On a ceiling platform, ring 0 sits at floor and ring 4 at floor + 2.0.
                double stacked = floor + (ceiling ? k : rings - 1 - k) * spacing;
                // Each ring moves from rest to its stacked position, then back; launches are staggered by
                // launchGap and returns by returnGap in reverse order.
                double go = ease((t - k * launchGap) / travel);
                // The return is reversed: ring 4 sinks over ticks 109 to 121, and ring 0 over 129
                // to 141.
                double back = ease((t - returnStart - (rings - 1 - k) * returnGap) / returnTravel);
                // The result is 0 at rest and 1 when fully stacked. Once back reaches 1 the ring
                // is at rest again, whatever go is.
                double out = go * (1 - back);
                drawRing(rest + (stacked - rest) * out);
            }
            // Edge bands outlast the column, so drawLight is called up to afterglowEnd rather than
            // departEnd.
            if (t >= departStart && t <= afterglowEnd) {
                drawLight(t, floor);
            }
        }

        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lastX, lastY);
    }

    /**
     * Smoothstep on f clamped to 0..1, so callers can pass values outside that range. For example,
     * 0.25 gives 0.0625 × 2.5 ≈ 0.156, and 0.5 gives 0.5.
     */
    private static double ease(double f) {
        f = Math.max(0, Math.min(1, f));
        return f * f * (3 - 2 * f);
    }

    private void drawRing(double y) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        double y1 = y + height;

        // Top faces are drawn at full shade and bottom faces at 0.5. Each texture gets its own
        // draw, because a bound texture applies to the whole batch.
        func_147499_a(TOP);
        buf.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        for (int i = 0; i < segments; i++) {
            double a0 = 2 * Math.PI * i / segments;
            double a1 = 2 * Math.PI * (i + 1) / segments;
            double c0 = Math.cos(a0);
            double s0 = Math.sin(a0);
            double c1 = Math.cos(a1);
            double s1 = Math.sin(a1);
            quad(buf, inner * c0, y1, inner * s0, 0, 0,
                inner * c1, y1, inner * s1, 1, 0,
                outer * c1, y1, outer * s1, 1, 1,
                outer * c0, y1, outer * s0, 0, 1, 1);
            quad(buf, outer * c0, y, outer * s0, 0, 1,
                outer * c1, y, outer * s1, 1, 1,
                inner * c1, y, inner * s1, 1, 0,
                inner * c0, y, inner * s0, 0, 0, 0.5F);
        }
        tess.func_78381_a();

        func_147499_a(SIDE);
        buf.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        for (int i = 0; i < segments; i++) {
            double a0 = 2 * Math.PI * i / segments;
            double a1 = 2 * Math.PI * (i + 1) / segments;
            double c0 = Math.cos(a0);
            double s0 = Math.sin(a0);
            double c1 = Math.cos(a1);
            double s1 = Math.sin(a1);
            quad(buf, outer * c0, y, outer * s0, 0, 1,
                outer * c0, y1, outer * s0, 0, 0,
                outer * c1, y1, outer * s1, 1, 0,
                outer * c1, y, outer * s1, 1, 1, 0.8F);
            // Inner-wall vertices run from a1 back to a0, the reverse of the outer wall, so this
            // face points toward the centre.
            quad(buf, inner * c1, y, inner * s1, 0, 1,
                inner * c1, y1, inner * s1, 0, 0,
                inner * c0, y1, inner * s0, 1, 0,
                inner * c0, y, inner * s0, 1, 1, 0.65F);
        }
        tess.func_78381_a();
    }

    /**
     * Emits four vertices in the given order, each with position, texture coordinate and a grey
     * shade at full alpha, matching the vertex format chosen before each batch.
     */
    private static void quad(BufferBuilder buf, double x0, double y0, double z0, double u0, double v0,
            double x1, double y1, double z1, double u1, double v1,
            double x2, double y2, double z2, double u2, double v2,
            double x3, double y3, double z3, double u3, double v3, float shade) {
        buf.func_181662_b(x0, y0, z0).func_187315_a(u0, v0).func_181666_a(shade, shade, shade, 1).func_181675_d();
        buf.func_181662_b(x1, y1, z1).func_187315_a(u1, v1).func_181666_a(shade, shade, shade, 1).func_181675_d();
        buf.func_181662_b(x2, y2, z2).func_187315_a(u2, v2).func_181666_a(shade, shade, shade, 1).func_181675_d();
        buf.func_181662_b(x3, y3, z3).func_187315_a(u3, v3).func_181666_a(shade, shade, shade, 1).func_181675_d();
    }

    // Strength of the light column at animation time t: 0 outside the departure window, ramps up,
    // holds, then fades out.
    static double columnStrength(double t) {
        // Both ends are inclusive, and the value is 0 outside departStart..departEnd.
        if (t < departStart || t > departEnd) return 0;
        if (t < departOn) return ease((t - departStart) / (departOn - departStart));
        // Between departOn and departFade the column holds at 1; after departFade it falls
        // smoothly to 0 at departEnd.
        return t <= departFade ? 1 : 1 - ease((t - departFade) / (departEnd - departFade));
    }

    private void drawLight(double t, double floor) {
        // The edge glow ramps up with the column but lasts until the afterglow ends.
        double column = columnStrength(t);
        // Edge rises like the column, holds at 1 through departEnd, then fades to 0 at
        // afterglowEnd. It ignores departFade.
        double edge = t < departOn ? ease((t - departStart) / (departOn - departStart))
            : (t <= departEnd ? 1 : 1 - ease((t - departEnd) / (afterglowEnd - departEnd)));
        // Full column height reaches the top of the highest stacked ring.
        double top = floor + (rings - 1) * spacing + height;

        // The light is drawn at full lightmap brightness, whatever the surrounding light.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240, 240);
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // Source-alpha, one blending adds each light layer's colour on top of what is behind it.
        GlStateManager.func_179112_b(770, 1);
        // Depth writes are off so the nested translucent layers don't hide one another.
        GlStateManager.func_179132_a(false);
        // Smooth shading lets alpha blend between vertices, which makes each band fade toward its
        // edges.
        GlStateManager.func_179103_j(7425);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        if (edge > 0) {
            float r = 0.85F, g = 0.93F, b = 1.0F;
            // Just inside the inner rim: one band per ring slot, brightest at its middle and fading to
            // nothing at its top and bottom edges.
            double rr = inner - 0.03;
            buf.func_181668_a(7, DefaultVertexFormats.field_181706_f);
            for (int k = 0; k < rings; k++) {
                double y0 = floor + k * spacing;
                double y1 = y0 + spacing;
                // Peak band alpha is 0.55 at full edge strength.
                float am = (float) (0.55 * edge);
                for (int i = 0; i < segments; i++) {
                    double a0 = 2 * Math.PI * i / segments;
                    double a1 = 2 * Math.PI * (i + 1) / segments;
                    double ym = (y0 + y1) / 2;
                    // Per segment, two quads are drawn: the lower one fades from alpha 0 at y0 up
                    // to am at the middle, and the upper one fades from am back to 0 at y1.
                    buf.func_181662_b(rr * Math.cos(a0), y0, rr * Math.sin(a0)).func_181666_a(r, g, b, 0).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a1), y0, rr * Math.sin(a1)).func_181666_a(r, g, b, 0).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a1), ym, rr * Math.sin(a1)).func_181666_a(r, g, b, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a0), ym, rr * Math.sin(a0)).func_181666_a(r, g, b, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a0), ym, rr * Math.sin(a0)).func_181666_a(r, g, b, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a1), ym, rr * Math.sin(a1)).func_181666_a(r, g, b, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a1), y1, rr * Math.sin(a1)).func_181666_a(r, g, b, 0).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a0), y1, rr * Math.sin(a0)).func_181666_a(r, g, b, 0).func_181675_d();
                }
            }
            tess.func_78381_a();
        }

        // The column: nested vertical cylinders drawn additively, with per-segment bands and a shimmer.
        if (column > 0) {
            // The column's top climbs from the floor to full height over a few ticks.
            double rise = ease((t - departStart) / (rings - 1.0));
            // The divisor of rings - 1 = 4 makes the column reach full height 4 ticks after
            // departStart. Full height is floor + 2.0 + 0.35.
            double y1 = floor + (top - floor) * rise;
            float coreR = 1.0F, coreG = 1.0F, coreB = 1.0F;

            buf.func_181668_a(7, DefaultVertexFormats.field_181706_f);
            final int layers = 4;
            for (int layer = 0; layer < layers; layer++) {
                // Layer radii span 20% to 100% of 1.97 blocks: about 0.39, 0.92, 1.44 and 1.97.
                double rr = (inner - 0.08) * (0.20 + 0.8 * layer / (layers - 1));
                for (int i = 0; i < segments; i++) {
                    double a0 = 2 * Math.PI * i / segments;
                    double a1 = 2 * Math.PI * (i + 1) / segments;
                    // Varies per segment and layer but not with time, which gives fixed vertical
                    // streaks from 0 to 1.
                    double line = 0.5 + 0.5 * Math.sin(i * 2.7 + layer * 1.9);
                    // Changes with t, so brightness flickers between 0.7 and 1.0 of its base
                    // value.
                    double shimmer = 0.85 + 0.15 * Math.sin(t * 1.1 + i * 0.9 + layer);
                    float am = (float) (column * (0.45 + 0.55 * line) * shimmer);
                    buf.func_181662_b(rr * Math.cos(a0), floor, rr * Math.sin(a0)).func_181666_a(coreR, coreG, coreB, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a1), floor, rr * Math.sin(a1)).func_181666_a(coreR, coreG, coreB, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a1), y1, rr * Math.sin(a1)).func_181666_a(coreR, coreG, coreB, am).func_181675_d();
                    buf.func_181662_b(rr * Math.cos(a0), y1, rr * Math.sin(a0)).func_181666_a(coreR, coreG, coreB, am).func_181675_d();
                }
            }
            tess.func_78381_a();
        }

        // Puts back the state drawLight changed, in reverse, before render's own restore runs.
        GlStateManager.func_179103_j(7424);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
    }

    @Override
    public boolean func_188185_a(RingPlatformTE te) {
        // Returns true for every platform, since the rings and light reach well outside the one
        // block, both sideways and upward.
        return true;
    }
}
