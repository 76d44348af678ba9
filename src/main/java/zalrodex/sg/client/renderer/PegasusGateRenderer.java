/*
 * Draws the Pegasus gate from two text models read lazily from resources: the body with its
 * chevrons and screens, and a separate set of 36 glyph meshes. Each model loads once, and a
 * failure sets a flag so loading is never retried. pegasusLists and pegasusGlyphLists compile
 * display lists once per ring radius and depth, scaling x and y by pegasusScale and z by
 * pegasusDepthScale. renderRings, renderChevron and renderPegasusCrystalScreens then call those
 * lists by group offset. The screens are rotated to the angles held by PegasusScreens, and the
 * glyphs go on top in up to three passes.
 */
package zalrodex.sg.client.renderer;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.GLAllocation;

import org.lwjgl.opengl.GL11;

/**
 * Renders the Pegasus gate from the baked model in {@link PegasusGateModel}.
 */
class PegasusGateRenderer extends GateRenderer {

    // --- baked model geometry ------------------------------------------------

    static PegasusGateModel pegasusModel;
    /**
     * Set when loading throws, so later calls return null at once and available() stays false.
     */
    static boolean pegasusModelFailed;
    /** Display-list blocks keyed by shape dims: group base + group index. */
    static final Map<String, Integer> pegasusLists = new HashMap<>();

    /** Display groups: `pegasusGroup(name)` gives a group's offset in a list block. */
    static final String[] pegasusGroups = {"front", "back", "outer", "rim", "wall", "screen",
        "separator", "chevron", "chevron_dark", "light_block", "light_bars"};

    /** Colour and strength of the additive glow over lit glyphs. */
    static final double pegasusGlowStrength = 1.0;
    /**
     * Added on top of lit glyphs in the third pass, after being multiplied by pegasusGlowStrength.
     */
    static final double[] pegasusGlowColour = {0.3, 0.7, 1.0};
    /**
     * Grey level used as the colour of the chevron_dark group.
     */
    static final double pegasusEngravedDarkness = 0.45;
    static PegasusGateModel pegasusGlyphModel;
    static boolean pegasusGlyphModelFailed;

    /**
     * Any exception during loading is caught and logged, and the null result is kept from then on.
     */
    static PegasusGateModel pegasusModel() {
        if (pegasusModel == null && !pegasusModelFailed) {
            try (InputStream in = PegasusGateRenderer.class
            .getResourceAsStream("/assets/sgcraft/models/gate/pegasus_gate.txt")) {
                pegasusModel = PegasusGateModel.load(in);
            } catch (Exception e) {
                pegasusModelFailed = true;
                System.out.printf("SGCraft: Unable to load the Pegasus gate model: %s\n", e);
            }
        }
        return pegasusModel;
    }

    static boolean available() {
        return pegasusModel() != null;
    }

    /** Model scale: the front ring's outer edge takes the shape's ring radius. */
    static double pegasusScale(GateShape shape) {
        // Reads the static field directly, so pegasusModel() must have loaded the model first.
        // Example: a ring radius of 3.5 over a model radius of 70 gives 0.05.
        return shape.ringOuterRadius / pegasusModel.outerRadius;
    }

    /** The depth (z) scale: the standard shape's scale, stretched by the
      * shape's ring depth relative to the standard ring depth. */
    static double pegasusDepthScale(GateShape shape) {
        // Does not depend on the shape's radius, so a thinner ring keeps the standard depth
        // proportions. For STANDARD it equals pegasusScale(STANDARD), and a shape with twice the
        // standard depth gets twice that z scale.
        return GateShape.STANDARD.ringOuterRadius / pegasusModel.outerRadius * shape.ringDepth
              / GateShape.STANDARD.ringDepth;
    }

    /**
     * pegasusModel() is evaluated before pegasusDepthScale reads the static field, so the model is
     * loaded by then. The 0.01 is taken in scaled units.
     */
    @Override
    double irisDepth(GateShape shape) {
        // just behind the rim's front edge
        return pegasusModel().boreFront * pegasusDepthScale(shape) - 0.01;
    }

    @Override
    double irisClipRadius(GateShape shape) {
        // The bore radius scales in x and y only, like the ring.
        return pegasusModel().boreRadius * pegasusScale(shape);
    }

    /**
     * Returns 90 for every tile entity, so the modelTop(te) - 90 rotation in renderRings is zero
     * degrees.
     */
    static double modelTop(SGBaseTE te) {
        return 90.0;
    }

    /** Chevron state follows the screens (see {@link PegasusScreens}). */
    @Override
    boolean chevronEngaged(SGBaseTE te, int chevron, int index, float spacing, float partialTicks) {
        return PegasusScreens.chevronEngaged(te, chevron, index, spacing, partialTicks);
    }

    /** Draws the ring body, then the screens and their glyphs. */
    @Override
    void renderRings(SGBaseTE te, GateShape shape, float partialTicks) {
        // Compiles the group lists on the first call for this shape's radius and depth.
        int lists = pegasusLists(pegasusModel(), shape);
        GL11.glPushMatrix();
        GL11.glRotatef((float) (modelTop(te) - 90), 0, 0, 1);
        GL11.glColor3d(1, 1, 1);
        bindSmoothTexture("textures/tileentity/pegasus/front.png");
        GL11.glCallList(lists + pegasusGroup("front"));
        bindSmoothTexture("textures/tileentity/pegasus/back.png");
        GL11.glCallList(lists + pegasusGroup("back"));
        bindSmoothTexture("textures/tileentity/pegasus/outer.png");
        GL11.glCallList(lists + pegasusGroup("outer"));
        // rim, wall and separator all draw with the metal texture bound here.
        bindSmoothTexture("textures/tileentity/pegasus/metal.png");
        GL11.glCallList(lists + pegasusGroup("rim"));
        GL11.glCallList(lists + pegasusGroup("wall"));
        GL11.glCallList(lists + pegasusGroup("separator"));
        GL11.glPopMatrix();
        renderPegasusCrystalScreens(te, shape, lists, partialTicks);
        // Rebinds the gate's own texture after the Pegasus textures used above.
        bindStargateTexture(te);
    }

    /**
     * Glyph list blocks, keyed by radius and depth like pegasusLists.
     */
    static final Map<String, Integer> pegasusGlyphLists = new HashMap<>();
    /** Glyph mesh drawn for each glyph index. */
    static final int[] pegasusReferenceGlyph = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 28, 32, 29, 31, 34, 33, 26, 27, 30, 35, 0, 1, 2, 3, 4, 5};
    static final double pegasusBlockLitColour[] = { 1, 1, 1 };
    static final double pegasusBlockIdleColour[] = { 0.30, 0.36, 0.45 };
    static final double pegasusBarsLitColour[] = { 0.7, 0.88, 1 };
    static final double pegasusBarsIdleColour[] = { 0.42, 0.45, 0.5 };
    /**
     * Model units covered by one repeat of the crystal texture.
     */
    static final double pegasusCrystalSize = 2.0;
    static final double[] pegasusGlyphIdleColour = {0.16, 0.26, 0.45};
    static final double[] pegasusGlyphLitColour = {0.8, 0.95, 1.0};

    static PegasusGateModel pegasusGlyphModel() {
        if (pegasusGlyphModel == null && !pegasusGlyphModelFailed) {
            try (InputStream in = PegasusGateRenderer.class
            .getResourceAsStream("/assets/sgcraft/models/gate/pegasus_glyphs.txt")) {
                pegasusGlyphModel = PegasusGateModel.load(in);
            } catch (Exception e) {
                pegasusGlyphModelFailed = true;
                System.out.printf("SGCraft: Unable to load the Pegasus gate's glyphs: %s\n", e);
            }
        }
        return pegasusGlyphModel;
    }

    /** Builds (once per shape) one display list per glyph group "glyph0".."glyph35". */
    int pegasusGlyphLists(PegasusGateModel glyphs, GateShape shape) {
        // Shapes with the same radius and depth share one block of lists.
        String key = shape.ringOuterRadius + ":" + shape.ringDepth;
        Integer lists = pegasusGlyphLists.get(key);
        if (lists != null) return lists;
        final double s = pegasusScale(shape);
        final double sz = pegasusDepthScale(shape);
        // The returned base is used for 36 consecutive list ids, one per glyph group.
        int base = GLAllocation.func_74526_a(PegasusGateModel.SCREENS);
        for (int g = 0; g < PegasusGateModel.SCREENS; g++) {
            GL11.glNewList(base + g, GL11.GL_COMPILE);
            GL11.glBegin(GL11.GL_TRIANGLES);
            // A missing glyph group comes back empty, giving an empty list rather than an error.
            List<double[]> tris = glyphs.group("glyph" + g);
            List<double[]> normals = glyphs.cornerNormals("glyph" + g);
            for (int i = 0; i < tris.size(); i++) {
                double[] t = tris.get(i);
                double[] n = normals.get(i);
                for (int v = 0; v < 3; v++) {
                    // Dividing by the scales applies the inverse scaling that normals need, then
                    // renormalises. Example: with s = 0.05 and sz = 0.1, the normal (0, 0.6, 0.8)
                    // becomes (0, 12, 8), which normalises to about (0, 0.83, 0.55).
                    double nx = n[3 * v] / s;
                    double ny = n[3 * v + 1] / s;
                    double nz = n[3 * v + 2] / sz;
                    double nl = Math.sqrt(nx * nx + ny * ny + nz * nz);
                    GL11.glNormal3d(nx / nl, ny / nl, nz / nl);
                    GL11.glTexCoord2d(t[5 * v + 3], t[5 * v + 4]);
                    GL11.glVertex3d(t[5 * v] * s, t[5 * v + 1] * s, t[5 * v + 2] * sz);
                }
            }
            GL11.glEnd();
            GL11.glEndList();
        }
        pegasusGlyphLists.put(key, base);
        return base;
    }

    void renderPegasusCrystalScreens(SGBaseTE te, GateShape shape, int lists, float partialTicks) {
        PegasusScreens screens = PegasusScreens.of(te);
        // lit may be null. In that case every screen is drawn as idle and the lit passes are
        // skipped.
        boolean[] lit = screens.lit(te, partialTicks);
        PegasusGateModel model = pegasusModel();
        bindSmoothTexture("textures/tileentity/pegasus/crystal.png");
        GL11.glColor3d(1, 1, 1);
        // The crystal texture repeats once per pegasusCrystalSize model units
        // across and down each screen.
        final double across = Math.toRadians(PegasusGateModel.SCREEN_ANGLE)
            * (model.screenInner + model.screenOuter) / 2 / pegasusCrystalSize;
        final double down = (model.screenOuter - model.screenInner) / pegasusCrystalSize;
        for (int s = 0; s < screens.count(); s++) {
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glPushMatrix();
            // Per-segment offsets so the flat crystals never tile in phase.
            GL11.glTranslated(0.37 * s % 1, 0.61 * s % 1, 0);
            GL11.glScaled(across, down, 1);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            // The screen list is centred on 90 degrees, so this turns it to the screen's own
            // angle.
            GL11.glRotatef((float) (screens.angles[s] - 90), 0, 0, 1);
            GL11.glCallList(lists + pegasusGroup("screen"));
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
        }
        PegasusGateModel glyphs = pegasusGlyphModel();
        // Returning here happens before any lighting or blend state changes, so nothing needs
        // restoring.
        if (glyphs == null) return;
        int glyphLists = pegasusGlyphLists(glyphs, shape);
        bindSmoothTexture("textures/tileentity/pegasus/star.png");
        // 0 = idle glyphs, 1 = lit glyphs unshaded, 2 = additive glow over the lit ones
        for (int pass = 0; pass < 3; pass++) {
            if (pass == 1) {
                // With no lit data, the loop stops before lighting is disabled, and the restore
                // block below is skipped too.
                if (lit == null) break;
                GL11.glDisable(GL11.GL_LIGHTING);
                setLightingDisabled(true);
            }
            double c[] = pass == 0 ? pegasusGlyphIdleColour : pegasusGlyphLitColour;
            if (pass == 2) {
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glDepthMask(false);
                // LEQUAL lets the glow pass the depth test on the lit glyphs drawn at the same
                // depth in pass 1. Turning off depth writes and using ONE, ONE blending adds the
                // glow colour on top.
                GL11.glDepthFunc(GL11.GL_LEQUAL);
                GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
                c = new double[] {
                    pegasusGlowStrength * pegasusGlowColour[0],
                    pegasusGlowStrength * pegasusGlowColour[1],
                    pegasusGlowStrength * pegasusGlowColour[2],
                };
            }
            GL11.glColor3d(c[0], c[1], c[2]);
            for (int s = 0; s < screens.count(); s++) {
                // Pass 0 keeps only the unlit screens and passes 1 and 2 keep only the lit ones.
                // Example: a lit screen in pass 0 gives true != false, so it is skipped.
                if ((lit != null && lit[s]) != (pass > 0)) continue;
                GL11.glPushMatrix();
                GL11.glRotatef((float) (screens.angles[s] - 90), 0, 0, 1);
                // The screen's angle gives a glyph index, and the reference table turns that into
                // the mesh list to call.
                GL11.glCallList(glyphLists + pegasusReferenceGlyph[PegasusScreens.glyphAt(screens.angles[s])]);
                GL11.glPopMatrix();
            }
        }
        // Undoes the pass 1 and 2 state changes. Blending stays on only for transparent tile
        // entities.
        if (lit != null) {
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            if (!te.transparency) GL11.glDisable(GL11.GL_BLEND);
            GL11.glDepthMask(true);
            GL11.glEnable(GL11.GL_LIGHTING);
            setLightingDisabled(false);
        }
        GL11.glColor3d(1, 1, 1);
    }

    /**
     * Each call draws one chevron from the compiled lists, turned by -90 degrees like the screen
     * list.
     */
    @Override
    void renderChevron(SGBaseTE te, GateShape shape, int chevron, boolean engaged, double slide) {
        int lists = pegasusLists(pegasusModel(), shape);
        GL11.glPushMatrix();
        GL11.glRotatef(-90, 0, 0, 1);
        bindSmoothTexture("textures/tileentity/pegasus/metal.png");
        GL11.glColor3d(1, 1, 1);
        GL11.glCallList(lists + pegasusGroup("chevron"));
        // the darkened parts of the chevron
        GL11.glColor3d(pegasusEngravedDarkness, pegasusEngravedDarkness, pegasusEngravedDarkness);
        GL11.glCallList(lists + pegasusGroup("chevron_dark"));
        // Lighting is off only for an engaged chevron and is turned back on under the same
        // condition below.
        if (engaged) {
            // engaged lights are drawn unshaded
            GL11.glDisable(GL11.GL_LIGHTING);
            setLightingDisabled(true);
        }
        // The light block is textured; the light bars are drawn in plain colour.
        bindSmoothTexture("textures/tileentity/pegasus/chevron_light.png");
        double c[] = engaged ? pegasusBlockLitColour : pegasusBlockIdleColour;
        GL11.glColor3d(c[0], c[1], c[2]);
        GL11.glCallList(lists + pegasusGroup("light_block"));
        // Texturing is off for the plain-coloured bars and always re-enabled before the matrix is
        // popped.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        c = engaged ? pegasusBarsLitColour : pegasusBarsIdleColour;
        GL11.glColor3d(c[0], c[1], c[2]);
        GL11.glCallList(lists + pegasusGroup("light_bars"));
        if (engaged) {
            GL11.glEnable(GL11.GL_LIGHTING);
            setLightingDisabled(false);
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor3d(1, 1, 1);
        GL11.glPopMatrix();
        bindStargateTexture(te);
    }

    /**
     * The group's position in pegasusGroups, which is its list's offset from the block base. Found
     * by a linear search on each call.
     */
    static int pegasusGroup(String name) {
        return Arrays.asList(pegasusGroups).indexOf(name);
    }

    /** Builds (once per shape) one display list per group in pegasusGroups:
      * the ring groups repeated for each of the nine sections, the separator
      * for each of the 36 screens, the rest drawn once. */
    int pegasusLists(PegasusGateModel model, GateShape shape) {
        String key = shape.ringOuterRadius + ":" + shape.ringDepth;
        Integer lists = pegasusLists.get(key);
        if (lists != null) return lists;
        final double s = pegasusScale(shape);
        final double sz = pegasusDepthScale(shape);
        lists = GLAllocation.func_74526_a(pegasusGroups.length);
        for (int g = 0; g < pegasusGroups.length; g++) {
            String name = pegasusGroups[g];
            // Ring groups are copied 9 times at 40 degree steps and separators 36 times at 10
            // degree steps, both covering 360 degrees. The screen is compiled once and rotated per
            // screen at draw time.
            boolean ring = name.equals("front") || name.equals("back")
                || name.equals("outer") || name.equals("rim") || name.equals("wall");
            boolean screen = name.equals("screen");
            boolean separator = name.equals("separator");
            int copies = ring ? PegasusGateModel.CHEVRONS : separator ? PegasusGateModel.SCREENS : 1;
            // Half of SCREEN_ANGLE, in degrees, used for the screen's u range.
            final double screenHalf = 5;
            final double screenInner = model.screenInner;
            final double screenOuter = model.screenOuter;
            final double angle = ring ? PegasusGateModel.SECTION_ANGLE : PegasusGateModel.SCREEN_ANGLE;
            GL11.glNewList(lists + g, GL11.GL_COMPILE);
            GL11.glBegin(GL11.GL_TRIANGLES);
            List<double[]> tris = model.group(name);
            List<double[]> normals = model.cornerNormals(name);
            // The light block is textured by its own XY bounds, v flipped.
            boolean light = name.equals("light_block");
            // Bounds are gathered only for light_block. Every other group loops over an empty
            // list.
            double bx0 = Double.MAX_VALUE, bx1 = -Double.MAX_VALUE;
            double by0 = Double.MAX_VALUE, by1 = -Double.MAX_VALUE;
            for (double[] t : light ? tris : Collections.<double[]>emptyList())
                for (int k = 0; k < 3; k++) {
                    bx0 = Math.min(bx0, t[5 * k]);
                    bx1 = Math.max(bx1, t[5 * k]);
                    by0 = Math.min(by0, t[5 * k + 1]);
                    by1 = Math.max(by1, t[5 * k + 1]);
                }
            for (int k = 0; k < copies; k++) {
                // Example: ring copy 3 is turned by 120 degrees. The normal below turns with it
                // before the scale correction.
                double a = Math.toRadians(k * angle);
                double c = Math.cos(a), sn = Math.sin(a);
                for (int i = 0; i < tris.size(); i++) {
                    double[] t = tris.get(i);
                    double[] n = normals.get(i);
                    for (int v = 0; v < 3; v++) {
                        // rotate the normal with the copy and correct it for the scaling
                        double nx = (n[3 * v] * c - n[3 * v + 1] * sn) / s;
                        double ny = (n[3 * v] * sn + n[3 * v + 1] * c) / s;
                        double nz = n[3 * v + 2] / sz;
                        double nl = Math.sqrt(nx * nx + ny * ny + nz * nz);
                        GL11.glNormal3d(nx / nl, ny / nl, nz / nl);
                        double x = t[5 * v], y = t[5 * v + 1], z = t[5 * v + 2];
                        if (screen) {
                            // u runs across the screen centred on 90 deg, v from
                            // the outer edge inwards.
                            double theta = Math.atan2(y, x);
                            double r = Math.hypot(x, y);
                            // Example: theta 95 degrees gives u = 0, 90 gives 0.5 and 85 gives 1.
                            // Angles outside this range clamp to 0 or 1.
                            double u = Math.max(0, Math.min(1,
                                      (90 + screenHalf - Math.toDegrees(theta)) / (2 * screenHalf)));
                            // Runs from 0 at screenOuter to 1 at screenInner, clamped.
                            double tv = Math.max(0, Math.min(1, (screenOuter - r) / (screenOuter - screenInner)));
                            GL11.glTexCoord2d(u, tv);
                        } else if (light) {
                            // x maps across the block's width from 0 to 1, and v is 0 at its top
                            // edge (by1).
                            GL11.glTexCoord2d((x - bx0) / (bx1 - bx0), (by1 - y) / (by1 - by0));
                        } else {
                            GL11.glTexCoord2d(t[5 * v + 3], t[5 * v + 4]);
                        }
                        // Rotates about z by the copy angle, then scales x and y by s and z by sz.
                        GL11.glVertex3d((x * c - y * sn) * s, (x * sn + y * c) * s, z * sz);
                    }
                }
            }
            GL11.glEnd();
            GL11.glEndList();
        }
        pegasusLists.put(key, lists);
        return lists;
    }

}
