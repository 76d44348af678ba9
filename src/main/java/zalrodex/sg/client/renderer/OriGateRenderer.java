package zalrodex.sg.client.renderer;

import zalrodex.sg.SGCraft;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.OriGate;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.opengl.GL11;

class OriGateRenderer extends GateRenderer {

    // How much of each segment's share of the ring it fills: the remainder is the gap
    // between segments, where the energy arcs cross.
    static final double segmentFill = 0.45;

    // The segments' depth relative to the ring depth.
    static final double segmentDepth = 0.5;

    // The raised spine on each face of a segment, relative to the ring depth.
    static final double spineHeight = 0.06;

    // The spine's width as a fraction of the segment's width.
    static final double spineWidth = 0.55;

    // How far the nose projects inward from a segment's inner edge, relative to the ring width.
    static final double noseLength = 0.12;

    // How far out the segments run, as a fraction of the ring width.
    static final double metalLength = 0.5;

    // Where the energy band starts, as a fraction of the segment length from the inner edge,
    // and how far beyond the segment's outer end it reaches, the same way.
    static final double bandStart = 0.5;
    static final double bandOverhang = 0.04;

    // The band's depth as a multiple of the segment depth.
    static final double bandDepth = 1.3;

    // The glow colour of an active segment.
    static final float[] glowColour = {0.55f, 0.8f, 1.0f};

    // The energy band's colours, inside and at the rim.
    static final float[] energyColour = {0.35f, 0.65f, 1.0f};
    static final float[] energyRimColour = {0.75f, 0.9f, 1.0f};

    // Brightness scale of the energy band.
    static final float energyLinked = 0.55f;

    // The energy band's steps across each half of a segment.
    static final int energySteps = 4;

    // The arcs crossing each gap: pale core, blue halo, and how many pieces they are split into.
    static final float[] arcCore = {0.9f, 0.97f, 1.0f};
    static final float[] arcGlow = {0.35f, 0.6f, 1.0f};
    static final int arcPieces = 9;

    // How far a bolt may wander sideways, as a fraction of its length.
    static final double arcWander = 0.35;

    static final ResourceLocation texture =
        SGCraft.mod.resourceLocation("textures/tileentity/ori/stargate.png");

    private final Random random = new Random();

    @Override
    void renderRings(SGBaseTE te, GateShape shape, float partialTicks) {
        int n = OriGate.segmentCount(shape);
        // Binds the Ori gate texture for the segment bodies.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GL11.glColor4f(1, 1, 1, 1);
        // Culling is off so the boxes show from both sides regardless of winding.
        GL11.glDisable(GL11.GL_CULL_FACE);
        for (int k = 0; k < n; k++)
            renderSegment(shape, n, k);
        GL11.glEnable(GL11.GL_CULL_FACE);
        // The glow is drawn only in a render pass other than 0, so the solid body and the additive
        // light come from separate passes.
        if (MinecraftForgeClient.getRenderPass() != 0)
            renderLight(te, shape, partialTicks);
    }

    // The energy, segment glow and arcs, drawn untextured with the glow setup.
    void renderLight(SGBaseTE te, GateShape shape, float partialTicks) {
        int n = OriGate.segmentCount(shape);
        double[] glow = OriGate.segmentGlow(te, n, partialTicks);
        // Without a world, time stays at 0, so shimmer and flicker freeze.
        double time = te.func_145831_w() != null ? (double)te.func_145831_w().func_82737_E() + partialTicks : 0;
        GL11.glDisable(GL11.GL_CULL_FACE);
        beginGlow();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        for (int k = 0; k < n; k++) {
            renderEnergy(shape, n, k, glow, time);
            // Segment glow is skipped at zero; renderEnergy makes its own check.
            if (glow[k] > 0)
                renderSegmentGlow(shape, n, k, (float)glow[k], time);
        }
        renderArcs(te, shape, n, glow, time);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_CULL_FACE);
        endGlow(te);
    }

    // The Ori gate has no chevrons.
    @Override
    void renderChevrons(SGBaseTE te, GateShape shape, float partialTicks) {
    }

    @Override
    void renderChevron(SGBaseTE te, GateShape shape, int i, boolean engaged, double slide) {
    }

    // The angle of segment k's centre: starting a quarter turn round, evenly spaced.
    static double segmentAngle(int n, int k) {
        // Segment 0 sits at the top; with n = 9, segments are 40 degrees apart.
        return Math.PI / 2 + 2 * Math.PI * k / n;
    }

    static double halfWidth(GateShape shape, int n) {
        // Half the arc length at the ring's mid radius per segment, times the fill; the other 55%
        // of each share is gap.
        return Math.PI * (shape.ringInnerRadius + OriGate.outerRadius(shape)) / 2 / n * segmentFill;
    }

    static double halfDepth(GateShape shape) {
        return shape.ringDepth * segmentDepth / 2;
    }

    // The radius at which the segments end.
    static double metalEnd(GateShape shape) {
        // Segments run from the inner radius to halfway across the ring width.
        return shape.ringInnerRadius + (OriGate.outerRadius(shape) - shape.ringInnerRadius) * metalLength;
    }

    // The energy band's inner and outer radii.
    static double bandInner(GateShape shape) {
        double r0 = shape.ringInnerRadius;
        return r0 + (metalEnd(shape) - r0) * bandStart;
    }

    static double bandOuter(GateShape shape) {
        double r0 = shape.ringInnerRadius;
        double rm = metalEnd(shape);
        // The band reaches 4% of the segment length beyond the segment's outer end.
        return rm + (rm - r0) * bandOverhang;
    }

    // The point at radius r along angle a, offset s sideways from the radius, at depth z.
    static double[] at(double r, double a, double s, double z) {
        double c = Math.cos(a);
        double sn = Math.sin(a);
        return new double[] {r * c - s * sn, r * sn + s * c, z};
    }

    // A segment is a box of constant width, with a raised spine on each face and a nose
    // projecting inward from its inner edge.
    void renderSegment(GateShape shape, int n, int k) {
        double a = segmentAngle(n, k);
        double r0 = shape.ringInnerRadius;
        double rm = metalEnd(shape);
        double width = OriGate.outerRadius(shape) - r0;
        double half = halfWidth(shape, n);
        double d = halfDepth(shape);
        // the body
        box(a, r0, rm, -half, half, -d, d);
        // the spines on front and back
        double spineHalf = half * spineWidth;
        double spineZ = d + spineHeight * shape.ringDepth;
        box(a, r0 + width * 0.08, rm, -spineHalf, spineHalf, d, spineZ);
        box(a, r0 + width * 0.08, rm, -spineHalf, spineHalf, -spineZ, -d);
        // the nose
        box(a, r0 - width * noseLength, r0, -half * 0.7, half * 0.7, -d * 0.7, d * 0.7);
    }

    // A box turned to angle a, spanning r0..r1 along the radius, s0..s1 sideways and z0..z1 in depth.
    static void box(double a, double r0, double r1, double s0, double s1, double z0, double z1) {
        double[][] p = corners(a, r0, r1, s0, s1, z0, z1);
        double c = Math.cos(a);
        double sn = Math.sin(a);
        GL11.glBegin(GL11.GL_QUADS);
        // front and back
        face(p[4], p[5], p[7], p[6], 0, 0, 1, r1 - r0, s1 - s0);
        face(p[0], p[2], p[3], p[1], 0, 0, -1, s1 - s0, r1 - r0);
        // outer edge
        face(p[1], p[3], p[7], p[5], c, sn, 0, s1 - s0, z1 - z0);
        // inner edge
        face(p[0], p[4], p[6], p[2], -c, -sn, 0, z1 - z0, s1 - s0);
        // sides
        face(p[2], p[6], p[7], p[3], -sn, c, 0, z1 - z0, r1 - r0);
        face(p[0], p[1], p[5], p[4], sn, -c, 0, r1 - r0, z1 - z0);
        GL11.glEnd();
    }

    // The eight corners, indexed by bits (radial, lateral, axial).
    static double[][] corners(double a, double r0, double r1,
                              double s0, double s1, double z0, double z1) {
        double[][] p = new double[8][];
        for (int i = 0; i < 8; i++) {
            // Bit 0 picks the radius, bit 1 the side offset, bit 2 the depth; e.g. index 5 is (r1,
            // s0, z1).
            p[i] = at((i & 1) == 0 ? r0 : r1, a, (i & 2) == 0 ? s0 : s1, (i & 4) == 0 ? z0 : z1);
        }
        return p;
    }

    // A textured quad with the given normal; the texture repeats every two blocks.
    static void face(double[] pa, double[] pb, double[] pc, double[] pd,
                     double nx, double ny, double nz, double u, double v) {
        GL11.glNormal3d(nx, ny, nz);
        // Halving the extents makes the texture repeat every two blocks; a 3-block face gets u =
        // 1.5.
        u /= 2;
        v /= 2;
        GL11.glTexCoord2d(0, 0); vertex(pa);
        GL11.glTexCoord2d(u, 0); vertex(pb);
        GL11.glTexCoord2d(u, v); vertex(pc);
        GL11.glTexCoord2d(0, v); vertex(pd);
    }

    // The energy band over a glowing segment, reaching halfway to each neighbour and fading
    // towards the weaker of the two at each end.
    void renderEnergy(GateShape shape, int n, int k, double[] glow, double time) {
        double g = glow[k];
        // Neighbour indexes wrap, so segment 0's previous neighbour is n - 1.
        double before = Math.min(g, glow[(k + n - 1) % n]);
        double after = Math.min(g, glow[(k + 1) % n]);
        if (g <= 0)
            return;
        double a = segmentAngle(n, k);
        // The band covers a to ± π / n, half the spacing to each neighbour, so adjacent bands meet
        // without overlap.
        double step = Math.PI / n;
        double rm = bandInner(shape);
        double r1 = bandOuter(shape);
        double d = halfDepth(shape) * bandDepth;
        // a shimmer plays over the level
        double shimmer = 0.75 + 0.25 * Math.sin(time * 0.25 + k * 2.3) * Math.sin(time * 0.11 + k);
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < 2 * energySteps; i++) {
            // Eight slices, t running -1 to 1 in quarters.
            double t0 = -1 + i / (double) energySteps;
            double t1 = -1 + (i + 1) / (double) energySteps;
            // the level blends towards the neighbours' across the band
            float l0 = level(g, before, after, t0, shimmer);
            float l1 = level(g, before, after, t1, shimmer);
            double a0 = a + t0 * step;
            double a1 = a + t1 * step;
            for (int side = -1; side <= 1; side += 2) {
                double z = side * d;
                quad(at(rm, a0, 0, z), at(r1, a0, 0, z), at(r1, a1, 0, z), at(rm, a1, 0, z),
                     scaled(energyRimColour, l0), scaled(energyColour, l0 * 0.6f),
                     scaled(energyColour, l1 * 0.6f), scaled(energyRimColour, l1));
            }
            // the outer and inner faces
            quad(at(r1, a0, 0, -d), at(r1, a0, 0, d), at(r1, a1, 0, d), at(r1, a1, 0, -d),
                 scaled(energyColour, l0 * 0.6f), scaled(energyColour, l0 * 0.6f),
                 scaled(energyColour, l1 * 0.6f), scaled(energyColour, l1 * 0.6f));
            quad(at(rm, a0, 0, -d), at(rm, a0, 0, d), at(rm, a1, 0, d), at(rm, a1, 0, -d),
                 scaled(energyRimColour, l0 * 0.5f), scaled(energyRimColour, l0 * 0.5f),
                 scaled(energyRimColour, l1 * 0.5f), scaled(energyRimColour, l1 * 0.5f));
        }
        GL11.glEnd();
    }

    static float level(double g, double before, double after, double t, double shimmer) {
        // At t = 0 the level is g; at t = ±1 it is the edge value, which is never above g.
        double edge = t < 0 ? before : after;
        double f = Math.abs(t);
        // Example: g = 1, edge = 0.5, t = 0.5 gives 0.75 before energyLinked and shimmer.
        return (float)((g + (edge - g) * f) * energyLinked * shimmer);
    }

    static float[] scaled(float[] colour, float level) {
        return new float[] {colour[0] * level, colour[1] * level, colour[2] * level};
    }

    static void quad(double[] p0, double[] p1, double[] p2, double[] p3,
                     float[] c0, float[] c1, float[] c2, float[] c3) {
        colour(c0);
        vertex(p0);
        colour(c1);
        vertex(p1);
        colour(c2);
        vertex(p2);
        colour(c3);
        vertex(p3);
    }

    static void colour(float[] c) {
        GL11.glColor4f(c[0], c[1], c[2], 1);
    }

    // The glow of an active segment: strips along both spines, fading outward, and a patch
    // on the nose.
    void renderSegmentGlow(GateShape shape, int n, int k, float glow, double time) {
        double a = segmentAngle(n, k);
        double r0 = shape.ringInnerRadius;
        double rm = metalEnd(shape);
        double width = OriGate.outerRadius(shape) - r0;
        double half = halfWidth(shape, n);
        double d = halfDepth(shape);
        double spineHalf = half * spineWidth;
        // Lifted 0.01 past the spine face so the glow doesn't z-fight it.
        double spineZ = d + spineHeight * shape.ringDepth + 0.01;
        // Pulses between 70% and 100% of the glow, at a different phase per segment.
        float g = glow * (float)(0.85 + 0.15 * Math.sin(time * 0.3 + k * 1.7));
        GL11.glBegin(GL11.GL_QUADS);
        // along the spines on both faces
        for (int side = -1; side <= 1; side += 2) {
            double z = side * spineZ;
            colour(scaled(glowColour, g));
            vertex(at(r0 + width * 0.08, a, -spineHalf * 0.5, z));
            vertex(at(r0 + width * 0.08, a, spineHalf * 0.5, z));
            colour(scaled(glowColour, g * 0.35f));
            vertex(at(rm, a, spineHalf * 0.5, z));
            vertex(at(rm, a, -spineHalf * 0.5, z));
        }
        // and on the nose
        double rn = r0 - width * noseLength - 0.01;
        colour(scaled(arcCore, g));
        vertex(at(rn, a, -half * 0.6, -d * 0.6));
        vertex(at(rn, a, -half * 0.6, d * 0.6));
        vertex(at(rn, a, half * 0.6, d * 0.6));
        vertex(at(rn, a, half * 0.6, -d * 0.6));
        GL11.glEnd();
    }

    static void vertex(double[] p) {
        GL11.glVertex3d(p[0], p[1], p[2]);
    }

    // The energy arcs across each gap next to a glowing segment, as bright as the brighter end.
    void renderArcs(SGBaseTE te, GateShape shape, int n, double[] glow, double time) {
        // The flicker key changes every second tick.
        long flicker = (long)Math.floor(time / 2);
        for (int k = 0; k < n; k++) {
            // The last gap joins segment n - 1 back to segment 0.
            int next = (k + 1) % n;
            double g0 = glow[k];
            double g1 = glow[next];
            if (g0 <= 0 && g1 <= 0)
                continue;
            // the seed changes every second tick, so the arcs hold their shape in between
            random.setSeed(flicker * 7919L + k * 104729L + te.func_174877_v().hashCode());
            // while either end is not fully lit, three bolts; otherwise one or two
            boolean forming = Math.abs(g0 - g1) > 0.001 || g0 < 1 || g1 < 1;
            float strength = (float)Math.max(g0, g1);
            int bolts = forming ? 3 : 1 + random.nextInt(2);
            for (int b = 0; b < bolts; b++)
                renderArc(shape, n, k, next, strength);
        }
        GL11.glLineWidth(1);
    }

    // A bolt across one gap, between random points on the facing sides of the two segments.
    void renderArc(GateShape shape, int n, int k, int next, float strength) {
        double r0 = shape.ringInnerRadius;
        double rb = bandInner(shape);
        // Arcs start between 15% and 85% of the way from the inner radius to the band.
        double r = r0 + (rb - r0) * (0.15 + 0.7 * random.nextDouble());
        double d = halfDepth(shape);
        double z = (random.nextDouble() * 2 - 1) * d;
        double half = halfWidth(shape, n);
        // Both ends lie on the facing sides: +half on segment k, -half on the next.
        double[] from = at(r, segmentAngle(n, k), half, z);
        double[] to = at(r + (random.nextDouble() - 0.5) * (rb - r0) * 0.5,
                         segmentAngle(n, next), -half, z + (random.nextDouble() - 0.5) * d);
        double[][] bolt = bolt(from, to);
        // a soft halo under a hard core
        GL11.glLineWidth(6);
        colour(scaled(arcGlow, strength * 0.6f));
        line(bolt);
        GL11.glLineWidth(2);
        colour(scaled(arcCore, strength));
        line(bolt);
        // and sometimes a fork off the middle
        if (random.nextDouble() < 0.5) {
            // The fork starts at an interior point, never at either end of the bolt.
            double[] start = bolt[1 + random.nextInt(arcPieces - 2)];
            double length = distance(from, to) * 0.5;
            double[] end = {
                start[0] + (random.nextDouble() - 0.5) * length,
                start[1] + (random.nextDouble() - 0.5) * length,
                start[2] + (random.nextDouble() - 0.5) * length * 0.5};
            GL11.glLineWidth(1.5f);
            colour(scaled(arcGlow, strength));
            line(bolt(start, end));
        }
    }

    // A jagged polyline between two points, wandering most in the middle.
    double[][] bolt(double[] from, double[] to) {
        double[][] points = new double[arcPieces + 1][];
        double wander = distance(from, to) * arcWander;
        for (int i = 0; i <= arcPieces; i++) {
            double t = i / (double)arcPieces;
            // Endpoints stay fixed; the wander peaks at mid-length via sin(π t).
            double off = (i == 0 || i == arcPieces) ? 0 : wander * Math.sin(Math.PI * t);
            points[i] = new double[] {
                from[0] + (to[0] - from[0]) * t + (random.nextDouble() - 0.5) * off,
                from[1] + (to[1] - from[1]) * t + (random.nextDouble() - 0.5) * off,
                from[2] + (to[2] - from[2]) * t + (random.nextDouble() - 0.5) * off * 0.5};
        }
        return points;
    }

    static double distance(double[] a, double[] b) {
        double dx = a[0] - b[0];
        double dy = a[1] - b[1];
        double dz = a[2] - b[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    static void line(double[][] points) {
        GL11.glBegin(GL11.GL_LINE_STRIP);
        for (double[] p : points)
            vertex(p);
        GL11.glEnd();
    }

}
