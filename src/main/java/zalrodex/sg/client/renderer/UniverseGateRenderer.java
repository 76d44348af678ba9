/*
 * Draws a Universe-style gate ring from a mesh model that is loaded once from a classpath text
 * resource and cached in static fields, with a static failure flag that stops further load
 * attempts. renderRings first draws the ring metal from display lists, which are compiled once per
 * gate size and cached by key. It then draws the symbol panels and the glyphs. renderChevron
 * overlays a textured chevron surface in blended passes. Drawing methods that rebind textures end
 * by binding the stargate texture again for whatever is drawn next.
 */
package zalrodex.sg.client.renderer;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.SGAddressing;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.GLAllocation;

import static java.lang.Math.*;
import static org.lwjgl.opengl.GL11.*;

class UniverseGateRenderer extends GateRenderer {

    // --- Model loading & geometry ----------------------------------------

    static UniverseGateModel universeModel;
    /**
     * Once set, loading is never retried, so universeModel() keeps returning null and every
     * drawing method that needs the model returns early.
     */
    static boolean universeModelFailed;
    // Display list bases, keyed by ring size, depth and segment count.
    static final Map<String, Integer> universeLists = new HashMap<>();
    static final String[] universeMetals = { "ring", "chevron", "frame", "detail" };
    static final double universeMetalRepeat = 0.6;
    static final double universeSymbolCut = 0.4;

    /**
     * Loads on the first call only; the try-with-resources closes the stream, and any exception is
     * logged and recorded rather than thrown.
     */
    static UniverseGateModel universeModel() {
        if (universeModel == null && !universeModelFailed) {
            try (InputStream in = UniverseGateRenderer.class
                    .getResourceAsStream("/assets/sgcraft/models/gate/universe_gate.txt")) {
                universeModel = UniverseGateModel.load(in);
            }
            catch (Exception e) {
                universeModelFailed = true;
                System.out.printf("SGCraft: Unable to load the Universe gate model: %s\n", e);
            }
        }
        return universeModel;
    }

    /**
     * Dividing by 3.4111 makes a shape whose ringOuterRadius is 3.4111 draw at scale 1; a radius
     * of 6.8222 gives scale 2.
     */
    static double universeScale(GateShape shape) {
        return shape.ringOuterRadius / 3.4111;
    }

    /**
     * Uses the standard shape's radius rather than this shape's, so thickness follows depthScale()
     * alone and not this ring's radius.
     */
    static double universeDepthScale(GateShape shape) {
        return GateShape.STANDARD.ringOuterRadius / 3.4111
            * (shape.depthScale());
    }

    // --- Hooks -----------------------------------------------------------

    static double universeTop(SGBaseTE te) { return 90.0; }

    @Override
    void turnGate(SGBaseTE te, float partialTicks) {
        // Spins about z by the angle interpolated for partialTicks, so the ring moves smoothly
        // between ticks.
        glRotatef((float)te.interpolatedRingAngle(partialTicks), 0, 0, 1);
    }

    @Override double irisDepth(GateShape shape) {
        // The second coordinate of the fourth profile point, stretched by the depth scale, less
        // 0.01 so the iris sits just short of it.
        return UniverseGateModel.PROFILE[3][1] * universeDepthScale(shape) - 0.01d;
    }

    @Override double irisClipRadius(GateShape shape) {
        return 2.5188 * universeScale(shape);
    }

    // All chevrons light together while the gate is active or locking on.
    @Override boolean chevronEngaged(SGBaseTE te, int chevron, int index, float spacing, float partialTicks) {
        // The chevron, index, spacing and partialTicks arguments are not used.
        return te.isActive() || lockingOnDial(te);
    }

    // --- Ring and chevrons -------------------------------------------------

    @Override void renderRings(SGBaseTE te, GateShape shape, float partialTicks) {
        renderUniverseRing(te, shape);
        renderUniverseSymbols(te, shape);
    }

    static final double[] universeLightColour = { 1.0, 1.0, 1.0 };
    static final double[] universeLightGlowColour = { 0.35, 0.35, 0.35 };
    /**
     * Half-width in degrees of the lights band; it maps -17..17 degrees onto u 1..0.
     */
    static final double universeChevronLightsHalf = 17.0;
    /**
     * Inner radius of the band in model units; together with the outer radius it maps radius
     * 3.4..2.6 onto v 0..1.
     */
    static final double universeChevronLightsInner = 2.6;
    static final double universeChevronLightsOuter = 3.4;
    /**
     * Cosine threshold: 0.5 keeps triangles whose normal lies within 60 degrees of +z.
     */
    static final double universeLightFacing = 0.5;

    /**
     * i and slide are not used, so every chevron gets the same surface. The paint pass uses alpha
     * blending with depth writes off. An engaged chevron gets a 0.35-grey glow pass and then white
     * lights; an idle one has its lights darken the paint.
     */
    @Override void renderChevron(SGBaseTE te, GateShape shape, int i, boolean engaged, double slide) {
        UniverseGateModel model = universeModel();
        // Without a model nothing is drawn and no GL state is changed.
        if (model == null) return;
        // Draw the chevron surface with a slight polygon offset towards the
        // camera so it doesn't z-fight the ring beneath it.
        glEnable(GL_POLYGON_OFFSET_FILL);
        glPolygonOffset(-1f, -1f);
        bindTexture("textures/tileentity/universe/chevron_paint.png");
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glDepthMask(false);
        glColor3d(1, 1, 1);
        universeChevronSurface(model, shape);
        beginGlow();
        if (engaged) {
            bindTexture("textures/tileentity/universe/chevron_glow.png");
            glColor3d(universeLightGlowColour[0], universeLightGlowColour[1], universeLightGlowColour[2]);
            universeChevronSurface(model, shape);
            glColor3d(universeLightColour[0], universeLightColour[1], universeLightColour[2]);
        } else {
            // Unlit: the lights texture darkens what lies beneath it.
            glBlendFunc(GL_ZERO, GL_ONE_MINUS_SRC_COLOR);
            // With this blend the result is dest·(1 − 0.6·texel), so a white texel leaves 40% of
            // what is beneath it.
            glColor3d(idleUniverseLightDarkening, idleUniverseLightDarkening, idleUniverseLightDarkening);
        }
        bindTexture("textures/tileentity/universe/chevron_lights.png");
        universeChevronSurface(model, shape);
        glDisable(GL_POLYGON_OFFSET_FILL);
        endGlow(te);

        bindStargateTexture(te);
    }

    // The chevron's front-facing surface, drawn on both faces of the gate and
    // UV-mapped by angle (u) and radius (v) across the lights band.
    void universeChevronSurface(UniverseGateModel model, GateShape shape) {
        double s = universeScale(shape), sz = universeDepthScale(shape);
        double half = universeChevronLightsHalf;
        double r0 = universeChevronLightsInner, r1 = universeChevronLightsOuter;
        glBegin(GL_TRIANGLES);
        for (int face = -1; face <= 1; face += 2) {
            glNormal3d(0, 0, face);
            for (double[] t : model.chevronSurface()) {
                // Only triangles facing mostly along +z.
                double ux = t[3] - t[0], uy = t[4] - t[1], uz = t[5] - t[2];
                double vx = t[6] - t[0], vy = t[7] - t[1], vz = t[8] - t[2];
                double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
                // The cross product follows the vertex winding, so back-facing triangles get a
                // negative nz and fail the test.
                if (nz < universeLightFacing * sqrt(nx * nx + ny * ny + nz * nz)) continue;
                for (int n = 0; n < 3; n++) {
                    // The -z face is mirrored, so its winding is reversed.
                    int k = face > 0 ? n : 2 - n;
                    double x = t[k * 3], y = t[k * 3 + 1], z = t[k * 3 + 2];
                    // The angle is negated so u grows clockwise. A vertex at 17 degrees gives d =
                    // −17 and u = 0; at −17 degrees u = 1. Radius 3.4 gives v = 0 and 2.6 gives v
                    // = 1.
                    double d = -toDegrees(atan2(y, x));
                    double r = hypot(x, y);
                    glTexCoord2d((d + half) / (2d * half), (r1 - r) / (r1 - r0));
                    // Multiplying z by face mirrors the surface onto the back, which is why the
                    // winding is reversed there.
                    glVertex3d(x * s, y * s, z * face * sz);
                }
            }
        }
        glEnd();
    }

    // Lists 0-3 hold the ring parts (the chevron part left empty); lists
    // 4-12 hold the chevron triangles split into nine slots by angle.
    int universeLists(UniverseGateModel model, GateShape shape) {
        // At least 180 segments: ringSegments 32 gives 180, and 60 gives 240.
        int segments = max(180, shape.ringSegments * 4);
        String key = shape.ringOuterRadius + ":" + shape.ringDepth + ":" + segments;
        Integer lists = universeLists.get(key);
        if (lists != null) return lists;
        List<List<double[]>> parts = new ArrayList<>();
        for (int part = 0; part < 4; part++)
            parts.add(new ArrayList<>());
        // build reports each triangle with its part index 0-3, three vertices and a normal, packed
        // here into 12 doubles.
        model.build((part, a, b, c, n) -> parts.get(part)
                .add(new double[] { a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2], n[0], n[1], n[2] }), segments);
        for (int m = 0; m < 9; m++)
            parts.add(new ArrayList<>());
        for (double[] t : parts.get(1)) {
            // Slot 0 is at the top, counting clockwise in 40 degree steps.
            double angle = toDegrees(atan2(t[1] + t[4] + t[7], t[0] + t[3] + t[6]));
            // A centroid at 90 degrees gives slot 0 and one at 50 degrees gives slot 1. At 170
            // degrees, round(−2) = −2, which the next line wraps to 7. Nine 40-degree slots cover
            // 360 degrees.
            int m = (int) round((90.0 - angle) / 40.0);
            m = (m % 9 + 9) % 9;
            parts.get(4 + m).add(t);
        }
        // The chevron triangles now live only in lists 4-12, so renderUniverseRing can draw some
        // slots and leave out others.
        parts.get(1).clear();
        double s = universeScale(shape), sz = universeDepthScale(shape);
        double k = 1 / universeMetalRepeat;
        // Each list is addressed as base + part, which relies on 13 consecutive list names
        // starting at base.
        int base = GLAllocation.func_74526_a(parts.size());
        for (int part = 0; part < parts.size(); part++) {
            glNewList(base + part, GL_COMPILE);
            glBegin(GL_TRIANGLES);
            for (double[] t : parts.get(part)) {
                // Dividing the normal by each axis's scale keeps it perpendicular after x and y
                // are stretched by s and z by sz; it is renormalised next.
                double nx = t[9] / s, ny = t[10] / s,
                        nz = t[11] / sz;   // model space -> stretched
                double nl = sqrt(nx * nx + ny * ny + nz * nz);
                glNormal3d(nx / nl, ny / nl, nz / nl);
                // Texture coordinates projected along the normal's dominant axis.
                double anx = abs(t[9]), any = abs(t[10]), anz = abs(t[11]);
                for (int v = 0; v < 3; v++) {
                    double x = t[3 * v], y = t[3 * v + 1], z = t[3 * v + 2];
                    if (anz >= anx && anz >= any)
                        glTexCoord2d(x * k, y * k);
                    else if (anx >= any)
                        glTexCoord2d(y * k, z * k);
                    else
                        glTexCoord2d(x * k, z * k);
                    glVertex3d(x * s, y * s, z * sz);
                }
            }
            glEnd();
            glEndList();
        }
        universeLists.put(key, base);
        return base;
    }

    // --- The dialling montage: panel strip + symbols ----------------------

    static double universeSymbolAngle(int symbol) {
        // An offset of 0 puts the symbol at the top (90 degrees), and positive offsets move it
        // clockwise.
        return 90 - SGBaseTE.universeSymbolOffset(symbol);
    }

    /**
     * Each arch row is a half-width in degrees and a radius, mirrored about centre. The panel runs
     * from ±2.716 degrees at radius 2.669 to a point at 3.191. It sits 0.0003 above the face, and
     * its planar texture mapping matches the ring metal's repeat.
     */
    void universePanel(GateShape shape, double centre) {
        double s = universeScale(shape), sz = universeDepthScale(shape);
        double tm = 1 / universeMetalRepeat;
        double[][] p = universeArchInside;
        glNormal3d(0, 0, 1);
        glBegin(GL_QUADS);
        for (int i = 0; i + 1 < p.length; i++) {
            double[][] q = {
                { centre + p[i][0], p[i][1] },
                { centre - p[i][0], p[i][1] },
                { centre - p[i + 1][0], p[i + 1][1] },
                { centre + p[i + 1][0], p[i + 1][1] } };
            for (double[] c : q) {
                double a = toRadians(c[0]);
                double x = c[1] * cos(a), y = c[1] * sin(a);
                glTexCoord2d(x * tm, y * tm);
                glVertex3d(x * s, y * s, (UniverseGateModel.faceZ(c[1]) + 0.0003) * sz);
            }
        }
        glEnd();
    }

    // One glyph: 6 flat quads spanning -2..2 degrees around its angle,
    // lifted a touch above the panel so it never z-fights it.
    void universeSymbol(GateShape shape, int symbol, double lift) {
        double s = universeScale(shape), sz = universeDepthScale(shape);
        double centre = universeSymbolAngle(symbol);
        double half = universeGlyphHalf; // degrees
        double cell = 1d / 6;          // glyphs.png is a 6x6 grid
        // Symbol 13 gives column 1 and row 2, so u0 = 1/6 and v0 = 1/3.
        double u0 = (symbol % 6) * cell, v0 = (symbol / 6) * cell;
        double r0 = universeGlyphInner, r1 = universeGlyphOuter; // radial extent of the glyph
        double z0 = UniverseGateModel.faceZ(r0) + lift, z1 = UniverseGateModel.faceZ(r1) + lift;
        int pieces = 6;
        glNormal3d(0, 0, 1);
        glBegin(GL_QUADS);
        for (int i = 0; i < pieces; i++) {
            double fa = (double)i / pieces, fb = (double)(i + 1) / pieces;
            // As i grows the angle runs from centre+2 to centre−2, so u increases clockwise.
            double aa = toRadians(centre + half * (1 - 2 * fa));
            double ab = toRadians(centre + half * (1 - 2 * fb));
            double ua = u0 + cell * fa, ub = u0 + cell * fb;
            // The inner edge takes the bottom of the cell and the outer edge the top, so each
            // glyph's top points outward.
            double[][] p = {
                { r0 * cos(aa), r0 * sin(aa), z0, ua, v0 + cell },
                { r0 * cos(ab), r0 * sin(ab), z0, ub, v0 + cell },
                { r1 * cos(ab), r1 * sin(ab), z1, ub, v0 },
                { r1 * cos(aa), r1 * sin(aa), z1, ua, v0 } };
            for (double[] q : p) {
                glTexCoord2d(q[3], q[4]);
                glVertex3d(q[0] * s, q[1] * s, q[2] * sz);
            }
        }
        glEnd();
    }

    static final double[] universeGlowColour = { 0.6, 0.75, 1.0 };
    static final int universeCoreLayers = 2;
    static final double universeGlowStrength = 1.6;
    static final double[][] universeArchInside = { { 2.716, 2.669 }, { 2.685, 2.778 }, { 2.364, 2.946 },
            { 2.141, 3.022 }, { 1.624, 3.099 }, { 1.272, 3.137 }, { 0.809, 3.168 }, { 0.48, 3.183 },
            { 0.143, 3.189 }, { 0.0, 3.191 } };
    static final double universeGlyphHalf = 2.0;
    static final double universeGlyphInner = 2.7424;
    static final double universeGlyphOuter = 3.1404;
    static final double idleUniverseLightDarkening = 0.6;

    void renderUniverseSymbols(SGBaseTE te, GateShape shape) {
        glPushMatrix();
        // universeTop returns 90 for every gate, so this rotation is zero degrees.
        glRotatef((float)(universeTop(te) - 90), 0, 0, 1);
        bindTexture("textures/tileentity/universe/panel.png");
        glColor3d(1, 1, 1);
        // Panels are drawn with lighting and depth writes still on, before the glyph passes change
        // that state.
        for (int i = 0; i < SGBaseTE.numRingSymbols; i++)
            universePanel(shape, universeSymbolAngle(i));
        bindTexture("textures/tileentity/universe/glyphs.png");
        glDisable(GL_LIGHTING);
        setLightingDisabled(true);
        glEnable(GL_BLEND);
        glDepthMask(false);
        // Cut the glyphs into the panel by darkening it.
        glBlendFunc(GL_ZERO, GL_ONE_MINUS_SRC_COLOR);
        // Each glyph multiplies the panel by 1 − 0.4·texel, so full-ink texels leave 60% of the
        // panel.
        double dim = universeSymbolCut;
        glColor3d(dim, dim, dim);
        for (int i = 0; i < SGBaseTE.numRingSymbols; i++)
            universeSymbol(shape, i, 0.0006);
        // Glyphs of the dialled address light up as their chevrons engage.
        int locked = !te.isActive() && !lockingOnDial(te) ? 0
                : min(te.numEngagedChevrons, te.dialledAddress.length());
        if (locked > 0) {
            glBlendFunc(GL_ONE, GL_ONE);
            // With universeCoreLayers = 2, layers 0 and 1 add white glyphs, and layer 2 adds the
            // glow texture tinted 0.96, 1.2, 1.6. Lifts of 0.0008, 0.0012 and 0.0016 stack each
            // layer above the last.
            for (int layer = 0; layer <= universeCoreLayers; layer++) {
                if (layer < universeCoreLayers)
                    glColor3d(1, 1, 1);
                else {
                    double g = universeGlowStrength;
                    bindTexture("textures/tileentity/universe/glyphs_glow.png");
                    glColor3d(universeGlowColour[0] * g, universeGlowColour[1] * g, universeGlowColour[2] * g);
                }
                for (int e = 0; e < locked; e++) {
                    int symbol = SGAddressing.charToSymbol(te.dialledAddress.charAt(e));
                    // Characters that map to no symbol (negative) are skipped.
                    if (symbol >= 0)
                        universeSymbol(shape, symbol, 0.0008 + 0.0004 * layer);
                }
            }
        }
        endGlow(te);
        glPopMatrix();
        bindStargateTexture(te);
    }

    void renderUniverseRing(SGBaseTE te, GateShape shape) {
        UniverseGateModel model = universeModel();
        if (model == null) return;
        int lists = universeLists(model, shape);
        glPushMatrix();
        glRotatef((float)(universeTop(te) - 90), 0, 0, 1);
        glColor3d(1, 1, 1);
        for (int k = 0; k < 4; k++) {
            // List 1 is empty, so binding the chevron texture here serves the chevron slot lists
            // drawn below.
            bindTexture("textures/tileentity/universe/" + universeMetals[k] + ".png");
            if (k != 1) {
                glCallList(lists + k);
            }
            else {
                // Only the chevron slots the gate has are drawn.
                int n = te.getNumChevrons();
                // For 9 chevrons, i runs 0..8 and every slot is drawn. For 8, slot 4 is skipped;
                // for 7, i runs 1..7, giving slots 6, 7, 8, 0, 1, 2, 3, so slots 4 and 5, at −70
                // and −110 degrees, are left out.
                int i0 = n > 7 ? 0 : 1;
                for (int i = i0; i < i0 + n; i++) {
                    int j = ((i - 4) % 9 + 9) % 9;
                    glCallList(lists + 4 + j);
                }
            }
        }
        glPopMatrix();
        bindStargateTexture(te);
    }

}
