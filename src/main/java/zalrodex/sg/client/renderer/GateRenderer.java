package zalrodex.sg.client.renderer;

import zalrodex.sg.SGCraft;
import zalrodex.sg.Trans3;
import zalrodex.sg.Vector3;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.IrisState;
import zalrodex.sg.util.SGState;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Draws a merged gate in its own frame (centre at the origin, x across, y up, z out of its front):
 * the rings, then each chevron turned to its place on the +x axis, then the iris. The gate types'
 * renderers fill in the hooks.
 */
abstract class GateRenderer {

    /** The order in which chevron positions lock for addresses of 7, 8 and 9 symbols: the top
      * chevron, 4, always last. */
    static final int[][] chevronSequence = {{5, 6, 7, 1, 2, 3, 4}, {5, 6, 7, 1, 2, 3, 8, 4},
        {5, 6, 7, 1, 2, 3, 8, 0, 4}};
    /**
     * Twelve blades, alternating two shades.
     */
    static final int irisBlades = 12;

    /** Kept in step with GL lighting by the renderers that turn it off for lit parts. */
    boolean lightingDisabled;
    private float lightX, lightY;

    abstract void renderRings(SGBaseTE te, GateShape shape, float partialTicks);

    /** One chevron lying on the +x axis; slide (0..1) is how far a locking chevron has moved. */
    abstract void renderChevron(SGBaseTE te, GateShape shape, int i, boolean engaged, double slide);

    /** Turns the whole gate before it is drawn; most gates stand still. */
    void turnGate(SGBaseTE te, float partialTicks) {
    }

    /** Where the iris sits in front of the ring's mid-plane. */
    double irisDepth(GateShape shape) {
        // Just short of half the ring's depth from the mid-plane.
        return shape.ringDepth / 2 - 0.01;
    }

    /** The radius the iris fills: the ring's opening. */
    double irisClipRadius(GateShape shape) {
        return shape.ringInnerRadius;
    }

    /** Whether the chevron at position chevron, index-th in the locking order, shows lit. */
    boolean chevronEngaged(SGBaseTE te, int chevron, int index, float spacing, float partialTicks) {
        return te.chevronIsEngaged(index);
    }

    void render(SGBaseTE te, double x, double y, double z, float partialTicks) {
        GateShape shape = te.getShape();
        GL11.glPushMatrix();
        // A mirrored frame reverses the winding of every face, so the front face becomes clockwise
        // to keep culling right. It is put back to counter-clockwise before the final pop.
        boolean mirrored = placeGate(te, shape, x, y, z);
        if (mirrored)
            GL11.glFrontFace(GL11.GL_CW);
        GL11.glColor4f(1, 1, 1, 1);
        // The inner push keeps turnGate's rotation on the rings and chevrons, not on the iris.
        GL11.glPushMatrix();
        turnGate(te, partialTicks);
        bindStargateTexture(te);
        renderRings(te, shape, partialTicks);
        renderChevrons(te, shape, partialTicks);
        GL11.glPopMatrix();
        renderIris(te, shape);
        GL11.glFrontFace(GL11.GL_CCW);
        GL11.glPopMatrix();
    }

    /** Moves the origin to the gate's centre and turns its axes to the gate's; says whether the
      * gate's frame is a mirror image of the world's. */
    static boolean placeGate(SGBaseTE te, GateShape shape, double x, double y, double z) {
        Trans3 t = te.localToGlobalTransformation();
        Vector3 o = t.p(0, 0, 0);
        Vector3 c = t.p(te.fromGateFrame(new Vector3(0, shape.centreY, 0))).sub(o);
        Vector3[] axes = new Vector3[3];
        // Column-major, so each gate axis in world terms becomes a column. Translation is applied
        // separately, leaving the last column 0, 0, 0, 1.
        FloatBuffer m = BufferUtils.createFloatBuffer(16);
        for (int i = 0; i < 3; i++) {
            axes[i] = t.p(te.fromGateFrame(new Vector3(i == 0 ? 1 : 0, i == 1 ? 1 : 0, i == 2 ? 1 : 0))).sub(o);
            m.put((float) axes[i].x).put((float) axes[i].y).put((float) axes[i].z).put(0);
        }
        m.put(0).put(0).put(0).put(1).flip();
        // x, y and z are the block's corner relative to the camera. Adding 0.5 reaches the block's
        // centre, the frame's origin, and c then reaches the gate's centre.
        GL11.glTranslated(x + 0.5 + c.x, y + 0.5 + c.y, z + 0.5 + c.z);
        GL11.glMultMatrix(m);
        Vector3 a = axes[0], b = axes[1], d = axes[2];
        // The determinant of the three axes. A negative value means the gate's frame is mirrored.
        return a.x * (b.y * d.z - b.z * d.y) - a.y * (b.x * d.z - b.z * d.x) + a.z * (b.x * d.y - b.y * d.x) < 0;
    }

    void renderChevrons(SGBaseTE te, GateShape shape, float partialTicks) {
        int n = te.getNumChevrons();
        // Gates with 7 or fewer chevrons use positions 1 to 7; larger gates start at 0, so 9
        // chevrons use 0 to 8.
        int first = n > 7 ? 0 : 1;
        float spacing = te.angleBetweenChevrons();
        int[] row = chevronSequence[chevronSequenceRow(te)];
        for (int i = first; i < first + n; i++) {
            // A chevron outside the locking order is never lit: its index lies past any address.
            int index = row.length;
            // Each position appears at most once in a row, so at most one index matches.
            for (int e = 0; e < row.length; e++)
                if (row[e] == i)
                    index = e;
            boolean engaged = chevronEngaged(te, i, index, spacing, partialTicks);
            GL11.glPushMatrix();
            GL11.glRotatef((float) chevronAngle(te, i, spacing), 0, 0, 1);
            // Only the top chevron, position 4, slides.
            renderChevron(te, shape, i, engaged, i == 4 ? chevronSlide(te, partialTicks) : 0);
            GL11.glPopMatrix();
        }
    }

    /** The iris, closed across the opening or half open while it moves; none while open. */
    void renderIris(SGBaseTE te, GateShape shape) {
        if (!te.hasIrisUpgrade || te.irisState == IrisState.Open)
            return;
        double r1 = irisClipRadius(shape);
        // Closed fills the whole disc. While moving, it draws a ring from half the radius
        // outwards.
        double r0 = te.irisState == IrisState.Closed ? 0 : r1 / 2;
        double z = irisDepth(shape);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Culling is off so the iris shows from both sides.
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glNormal3f(0, 0, 1);
        GL11.glBegin(GL11.GL_QUADS);
        for (int k = 0; k < irisBlades; k++) {
            double c = k % 2 == 0 ? 0.55 : 0.45, a0 = 2 * Math.PI * k / irisBlades;
            GL11.glColor3d(c, c, c);
            for (int s = 0; s < 4; s++) {
                // Each blade is drawn as 4 quads along its arc: 48 quads of 7.5 degrees each
                // around the circle.
                double a = a0 + 2 * Math.PI * s / (4 * irisBlades), b = a0 + 2 * Math.PI * (s + 1) / (4 * irisBlades);
                GL11.glVertex3d(r0 * Math.cos(a), r0 * Math.sin(a), z);
                GL11.glVertex3d(r1 * Math.cos(a), r1 * Math.sin(a), z);
                GL11.glVertex3d(r1 * Math.cos(b), r1 * Math.sin(b), z);
                GL11.glVertex3d(r0 * Math.cos(b), r0 * Math.sin(b), z);
            }
        }
        GL11.glEnd();
        GL11.glColor3d(1, 1, 1);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    // ----- Chevron layout -----

    /** The angle (degrees) of chevron position i: 4 at the top, lower positions to its left. */
    static double chevronAngle(SGBaseTE te, int i, float spacing) {
        // For example, with spacing 40, position 4 is at 90 degrees, 5 at 50 and 3 at 130.
        return 90 + (4 - i) * spacing;
    }

    /** The row of chevronSequence for the dialled address, or for the gate's chevrons when idle. */
    static int chevronSequenceRow(SGBaseTE te) {
        int length = te.dialledAddress.length();
        if (length == 0)
            length = te.getNumChevrons();
        // Clamps the length to 7..9 and maps it to rows 0..2. An address of 6 symbols uses row 0
        // and one of 10 uses row 2; an empty address uses the gate's chevron count.
        return Math.max(7, Math.min(9, length)) - 7;
    }

    /** The position of the e-th chevron to lock, or -1 when the gate has none for it. */
    static int chevronPosition(SGBaseTE te, int row, int e) {
        if (e < 0 || e >= chevronSequence[row].length)
            return -1;
        int position = chevronSequence[row][e];
        int first = te.getNumChevrons() > 7 ? 0 : 1;
        // A position the gate lacks, such as 0 or 8 on a 7-chevron gate, gives -1.
        return position >= first && position < first + te.getNumChevrons() ? position : -1;
    }

    /** Whether the gate is dialling out, locking its chevrons one by one. */
    static boolean lockingOnDial(SGBaseTE te) {
        return te.state == SGState.Dialling;
    }

    /** The top chevron moves while a symbol locks: once the ring has come to rest on it. */
    static double chevronSlide(SGBaseTE te, float partialTicks) {
        // Slides only while dialling, with symbols still to lock, and once the ring is within 1e-6
        // of its target angle.
        return lockingOnDial(te) && te.numEngagedChevrons < te.dialledAddress.length()
            && Math.abs(te.interpolatedRingAngle(partialTicks) - te.targetRingAngle) < 1e-6 ? 1 : 0;
    }

    // ----- Textures, lighting and glow -----

    static String textureFolder(SGBaseTE te) {
        return te.getGateType().assetName;
    }

    void bindTexture(String path) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(SGCraft.mod.resourceLocation(path));
    }

    /** Binds the texture with linear filtering, for textures stretched over large faces. */
    void bindSmoothTexture(String path) {
        bindTexture(path);
        // The filtering is set on the texture just bound and stays with that texture afterwards.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
    }

    /** The gate type's texture sheet (ClassicGateRenderer's tiles). */
    void bindStargateTexture(SGBaseTE te) {
        bindTexture("textures/tileentity/" + textureFolder(te) + "/stargate.png");
    }

    void setLightingDisabled(boolean disabled) {
        lightingDisabled = disabled;
    }

    /** Additive, unlit and full-bright drawing that leaves the depth buffer alone. */
    void beginGlow() {
        GL11.glDisable(GL11.GL_LIGHTING);
        setLightingDisabled(true);
        GL11.glEnable(GL11.GL_BLEND);
        // Additive: drawn colour is added to what is already there.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        // Depth writes are off, so glow does not hide what is drawn behind it later.
        GL11.glDepthMask(false);
        // The last lightmap values are saved so endGlow can restore them; 240, 240 is full
        // brightness.
        lightX = OpenGlHelper.lastBrightnessX;
        lightY = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240, 240);
    }

    /** Back to normal drawing; blending stays on for a gate drawn transparently. */
    void endGlow(SGBaseTE te) {
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
        GL11.glDepthMask(true);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Blending stays on for a gate drawn transparently.
        if (!te.transparency)
            GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_LIGHTING);
        setLightingDisabled(false);
        GL11.glColor4f(1, 1, 1, 1);
    }
}
