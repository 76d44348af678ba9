package zalrodex.sg.client.renderer;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.GLAllocation;

import org.lwjgl.opengl.GL11;

class MilkyWayGateRenderer extends GateRenderer {

    // ----- Model loading and display lists -----

    // The Milky Way gate model is loaded once from the mod's resources and scaled from its
    // 6.096-block outer radius to each gate shape.  If loading fails it is not retried.

    static MilkyWayGateModel milkyWayModel;
    static boolean milkyWayModelFailed;

    /**
     * Loads the model on first use and caches it; after one failure every later call returns null
     * without touching the resource again, so callers must check available() first.
     */
    static MilkyWayGateModel milkyWayModel() {
        if (milkyWayModel == null && !milkyWayModelFailed) {
            // A missing resource yields a null stream, which the loader is expected to reject with
            // an exception, so it also ends up as a recorded failure.
            try (InputStream in = MilkyWayGateRenderer.class
                    .getResourceAsStream("/assets/sgcraft/models/gate/milkyway_gate.txt")) {
                milkyWayModel = MilkyWayGateModel.load(in);
            } catch (Exception e) {
                milkyWayModelFailed = true;
                System.out.printf("SGCraft: Unable to load the Milky Way gate model: %s\n", e);
            }
        }
        return milkyWayModel;
    }

    static boolean available() {
        return milkyWayModel() != null;
    }

    static double milkyWayScale(GateShape shape) {
        // Example: a shape with outer radius 3.048 draws the model at scale 0.5.
        return shape.ringOuterRadius / 6.096;
    }

    // Depth scale: the standard shape's model scale times the shape's own depth scale.
    static double milkyWayDepthScale(GateShape shape) {
        // Depth uses the standard shape's radius rather than this shape's, so gates of different
        // radius share one depth before depthScale is applied.
        return GateShape.STANDARD.ringOuterRadius / 6.096 * shape.depthScale();
    }

    // The angle, in degrees, at which the model's top sits; always straight up.
    static double modelTop(SGBaseTE te) {
        return 90;
    }

    // Just in front of the bore's front face, so the iris doesn't z-fight the frame.
    @Override
    double irisDepth(GateShape shape) {
        return milkyWayModel().boreFront() * milkyWayDepthScale(shape) - 0.01;
    }

    // And the portal aperture is the innermost ring's bore.
    @Override
    double irisClipRadius(GateShape shape) {
        return milkyWayModel().boreRadius() * milkyWayScale(shape);
    }

    @Override
    void renderRings(SGBaseTE te, GateShape shape, float partialTicks) {
        // The lists are built and cached per radius, depth and step count, so the first call for a
        // new shape compiles them all.
        int lists = milkyWayLists(milkyWayModel(), shape);
        GL11.glPushMatrix();
        GL11.glRotatef((float) (modelTop(te) - 90), 0, 0, 1);
        GL11.glColor3d(1, 1, 1);
        // Only the four ring lists are drawn here; the chevron lists follow them at offset 4.
        for (int part = 0; part <= 3; part++) {
            // The rotation is applied once before part 2, so parts 2 and 3 turn with the dialling
            // ring while parts 0 and 1 stay fixed.
            if (part == 2)
                GL11.glRotatef((float) te.interpolatedRingAngle(partialTicks), 0, 0, 1);
            // Indexes 0 to 3 of milkyWayMetals line up with the four ring lists.
            bindTexture("textures/tileentity/milkyway/" + milkyWayMetals[part] + ".png");
            GL11.glCallList(lists + part);
        }
        GL11.glPopMatrix();
        bindStargateTexture(te);
    }

    static final String[] milkyWayMetals = {"ring", "detail", "symbols", "glyphs", "chevron", "light"};
    static final double milkyWayMetalRepeat = 1.2;

    @Override
    void renderChevron(SGBaseTE te, GateShape shape, int i, boolean engaged, double slide) {
        MilkyWayGateModel model = milkyWayModel();
        int lists = milkyWayLists(model, shape);
        int moves = model.moveCount();
        double s = milkyWayScale(shape);
        double sz = milkyWayDepthScale(shape);
        // A chevron locks only while it is engaged and still sliding; part 2 lights only then.
        boolean locking = engaged && slide > 0;
        GL11.glPushMatrix();
        // turn the model a quarter turn clockwise into the gate's frame
        GL11.glRotatef(-90, 0, 0, 1);
        bindTexture("textures/tileentity/milkyway/chevron.png");
        for (int part = 0; part < 3; part++) {
            // part 0 is the frame, part 1 lights when engaged, part 2 lights while locking.
            // Lit parts are drawn with lighting off so they stay at full brightness.
            boolean lit = part == 1 ? engaged : (part == 2 && locking);
            double c = (part == 0 || lit) ? 1 : idleMilkyWayLightBrightness; // unlit lights are dimmed
            GL11.glColor3d(c, c, c);
            if (lit) {
                GL11.glDisable(GL11.GL_LIGHTING);
                // The renderer's flag is kept in step with the GL state so other drawing sees
                // lighting as off.
                setLightingDisabled(true);
            }
            for (int m = 0; m < moves; m++) {
                double[] d = model.move(m);
                // the lights take their glass texture per move
                if (part != 0) {
                    // Moves beyond the glass table reuse its last entry.
                    String glass = milkyWayLightGlass[Math.min(m, milkyWayLightGlass.length - 1)];
                    bindTexture("textures/tileentity/milkyway/" + glass + ".png");
                }
                GL11.glPushMatrix();
                // slide the piece out along its move
                GL11.glTranslated(d[0] * s * slide, d[1] * s * slide, d[2] * sz * slide);
                // List layout: 4 ring lists, then part * moves + move for each chevron piece.
                GL11.glCallList(lists + 4 + part * moves + m);
                GL11.glPopMatrix();
            }
            if (lit) {
                GL11.glEnable(GL11.GL_LIGHTING);
                setLightingDisabled(false);
            }
        }
        GL11.glColor3d(1, 1, 1);
        GL11.glPopMatrix();
        bindStargateTexture(te);
    }

    static final Map<String, Integer> milkyWayLists = new HashMap<String, Integer>();
    static final int milkyWaySteps = 180;

    int milkyWayLists(MilkyWayGateModel model, GateShape shape) {
        // At least 180 steps, more for shapes with many segments; e.g. 60 segments gives 240.
        int steps = Math.max(milkyWaySteps, 4 * shape.ringSegments);
        // The key holds every input that changes the compiled geometry, so equal shapes share
        // lists.
        String key = shape.ringOuterRadius + ":" + shape.ringDepth + ":" + steps;
        Integer lists = milkyWayLists.get(key);
        if (lists != null)
            return lists;
        int moves = model.moveCount();
        int count = 4 + 3 * moves; // ring materials, then the chevron by (part, move)
        List<List<double[]>> tris = new ArrayList<List<double[]>>();
        for (int i = 0; i < count; i++)
            tris.add(new ArrayList<double[]>());
        // Single-element array so the lambda can read the target list index, which is reset before
        // each chevron build.
        final int[] into = new int[1];
        // Ring parts 0 to 3 go to their own list; any higher part goes to the chevron slot set in
        // into[0].
        MilkyWayGateModel.Sink sink = (part, a, b, c, n) -> tris.get(
                part < 4 ? part : into[0]).add(new double[] {
                        a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2],
                        n[0], n[1], n[2]});
        // Fixed parts use a quarter of the step count, rounded up; 180 steps gives 2.
        model.buildFixed(sink, (int) Math.ceil(steps / 90.0));
        model.buildRing(sink, steps);
        for (int part = 0; part < 3; part++)
            for (int m = 0; m < moves; m++) {
                into[0] = 4 + part * moves + m;
                model.buildChevron(sink, part, m);
            }
        double s = milkyWayScale(shape);
        double sz = milkyWayDepthScale(shape);
        int base = GLAllocation.func_74526_a(count);
        for (int i = 0; i < count; i++) {
            GL11.glNewList(base + i, GL11.GL_COMPILE);
            // Lists from 4 + moves onward are chevron parts 1 and 2, the lights, which get strip
            // mapping; the frame and ring get projected metal texture.
            if (i >= 4 + moves)
                lightTriangles(tris.get(i), s, sz);
            else
                modelTriangles(tris.get(i), s, sz, 1 / milkyWayMetalRepeat);
            GL11.glEndList();
        }
        milkyWayLists.put(key, base);
        return base;
    }

    // Light textures are mapped flat across the light strip: u across its width, v from its
    // top to its bottom.
    static final String[] milkyWayLightGlass = {"light", "slats", "light"};
    static final double milkyWayLightHalf = 0.54;
    static final double milkyWayLightTop = 6.09;
    static final double milkyWayLightBottom = 5.45;
    static final double idleMilkyWayLightBrightness = 0.3;

    static void lightTriangles(List<double[]> tris, double s, double sz) {
        double h = milkyWayLightHalf;
        double top = milkyWayLightTop;
        double bottom = milkyWayLightBottom;
        GL11.glBegin(GL11.GL_TRIANGLES);
        for (double[] t : tris) {
            // The normal is divided by the axis scale so it stays perpendicular when x, y and z
            // are scaled unequally.
            double nx = t[9] / s;
            double ny = t[10] / s;
            double nz = t[11] / sz;
            double nl = Math.sqrt(nx * nx + ny * ny + nz * nz);
            GL11.glNormal3d(nx / nl, ny / nl, nz / nl);
            for (int v = 0; v < 3; v++) {
                double x = t[3 * v];
                double y = t[3 * v + 1];
                double z = t[3 * v + 2];
                // u runs across the strip's width, v from its top to its bottom
                GL11.glTexCoord2d((x + h) / (2 * h), (top - y) / (top - bottom));
                GL11.glVertex3d(x * s, y * s, z * sz);
            }
        }
        GL11.glEnd();
    }

    static void modelTriangles(List<double[]> tris, double s, double sz, double k) {
        GL11.glBegin(GL11.GL_TRIANGLES);
        for (double[] t : tris) {
            // the normal is divided by the axis scale, renormalised after
            double nx = t[9] / s;
            double ny = t[10] / s;
            double nz = t[11] / sz;
            double nl = Math.sqrt(nx * nx + ny * ny + nz * nz);
            GL11.glNormal3d(nx / nl, ny / nl, nz / nl);
            // texture by projecting along the normal's dominant axis, in model units
            double ax = Math.abs(t[9]);
            double ay = Math.abs(t[10]);
            double az = Math.abs(t[11]);
            for (int v = 0; v < 3; v++) {
                double x = t[3 * v];
                double y = t[3 * v + 1];
                double z = t[3 * v + 2];
                // Ties go to z first, then x, so every triangle gets exactly one projection.
                if (az >= ax && az >= ay)
                    GL11.glTexCoord2d(x * k, y * k);
                else if (ax >= ay)
                    GL11.glTexCoord2d(y * k, z * k);
                else
                    GL11.glTexCoord2d(x * k, z * k);
                GL11.glVertex3d(x * s, y * s, z * sz);
            }
        }
        GL11.glEnd();
    }

}
