package zalrodex.sg.features.cityshield.client;

import zalrodex.sg.features.cityshield.CityShieldTE;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;

import org.lwjgl.opengl.GL11;

// City shield dome, centred on the block: a translucent ellipsoid built from
// quad strips between lines of latitude. While fading in, the dome opens from
// the equator towards the poles with a bright band on its leading edge. Draws
// nothing once faded out.
public class CityShieldRenderer extends TileEntitySpecialRenderer<CityShieldTE> {

    private static final int stacks = 32;
    private static final int slices = 64;
    private static final float[] colour = {0.30f, 0.58f, 0.95f};       // blue core
    private static final float[] rimColour = {0.75f, 0.90f, 1.00f};    // bright rim
    private static final float alpha = 0.22f; // base opacity
    private static final float rimAlpha = 0.60f; // opacity at the rim
    private static final double edgeWidth = 0.12; // angular width of the bright band on the leading edge
    private static final float edgeAlpha = 0.75f; // peak strength of the bright band

    @Override
    public boolean func_188185_a(CityShieldTE te) {
        return true;
    }

    @Override
    public void func_192841_a(CityShieldTE te, double x, double y, double z,
        float partialTicks, int destroyStage, float alphaScale) {

        // Interpolates between the last two fade values; lastFade 0.4 and fade 0.6 at partialTicks
        // 0.5 give 0.5. At or below zero, the method returns before any GL state is changed.
        float fade = te.lastFade + (te.fade - te.lastFade) * partialTicks;
        if (fade <= 0f)
            return;

        double time = (double) te.func_145831_w().func_82737_E() + partialTicks;
        double cx = x + 0.5;
        double cy = y + 0.5;
        double cz = z + 0.5;

        // The previous brightness is saved and restored after drawing. The dome is drawn at 240,
        // 240 in between.
        float lastX = OpenGlHelper.lastBrightnessX;
        float lastY = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);

        GL11.glPushMatrix();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        // Culling is off so the dome shows from inside as well as outside.
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Depth writes are off so overlapping translucent bands do not hide each other. They are
        // re-enabled at the end.
        GL11.glDepthMask(false);
        GL11.glShadeModel(GL11.GL_SMOOTH);

        // The dome opens with an eased spread; the edge glow is strongest
        // early on and gone once the dome is fully open.
        double spread = fade * fade * (3f - 2f * fade); // smoothstep(fade)
        // Edge latitude in radians: spread 1 reaches the poles at pi/2. edgeGlow stays at 1 until spread
        // 0.8, then falls linearly to 0, so spread 0.9 gives 0.5.
        double edge = spread * Math.PI / 2.0;
        double edgeGlow = Math.min(1.0, (1.0 - spread) * 5.0);

        // Each hemisphere is split into stacks / 2 bands of latitude from the
        // equator to the current edge; each band is one quad strip around the dome.
        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < stacks / 2; i++) {
                // side flips the sign so the lower hemisphere uses negative latitudes.
                double a0 = side * edge * i / (stacks / 2);
                double a1 = side * edge * (i + 1) / (stacks / 2);
                GL11.glBegin(GL11.GL_QUAD_STRIP);
                // The loop includes slices so the last pair repeats longitude 2pi and closes the
                // strip.
                for (int s = 0; s <= slices; s++) {
                    vertex(te, cx, cy, cz,
                        a0, s, time, edge, edgeGlow);
                    vertex(te, cx, cy, cz,a1, s, time, edge, edgeGlow);
                }
                GL11.glEnd();
            }
        }

        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glDepthMask(true);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
        GL11.glPopMatrix();

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lastX, lastY);
    }

    // Emit one coloured vertex of the dome at the given latitude and slice.
    private static void vertex(CityShieldTE te, double cx, double cy, double cz,
        double lat, int slice, double time, double edge, double edgeGlow) {
        double lon = Math.PI * 2.0 * slice / slices;
        double ux = Math.cos(lat) * Math.cos(lon);
        double uy = Math.sin(lat);
        double uz = Math.cos(lat) * Math.sin(lon);
        // Each hemisphere has its own vertical radius (above for the upper,
        // below for the lower), so the dome is an ellipsoid.
        double up = lat >= 0.0 ? te.above : te.below;
        double px = cx + ux * te.width;
        double py = cy + uy * up;
        double pz = cz + uz * te.width;

        // Ellipsoid normal against the camera-relative position, giving a
        // fresnel-like term that brightens the silhouette.
        double nx = ux / te.width;
        double ny = uy / up;
        double nz = uz / te.width;
        double nl = Math.sqrt(nx * nx + ny * ny + nz * nz);
        double vl = Math.sqrt(px * px + py * py + pz * pz);
        // The absolute value treats both faces alike. A zero-length position gives fres 1, so no
        // rim. rim is (1 - fres)^3, so fres 0.5 gives 0.125.
        double fres = vl > 0 ? Math.abs((nx * px + ny * py + nz * pz) / (nl * vl)) : 1.0;
        double rim = Math.pow(1.0 - fres, 3.0);

        // Faint blue everywhere, with a brighter near-white rim layer and a
        // slow shimmer over time.
        double drift = 0.5 + 0.25 * Math.sin(time * 0.05 - lat * 6.0)
            + 0.25 * Math.sin(time * 0.03 + lon * 5.0);
        // Extra brightness near the dome's current edge.
        double band = edgeGlow * Math.exp(-Math.pow((edge - Math.abs(lat)) / edgeWidth, 2.0));
        // band peaks at edgeGlow where |lat| equals edge and is about 0.37 * edgeGlow one edgeWidth away. The
        // larger of rim and band sets the colour mix.
        double mix = Math.max(rim, band);
        float r = (float) (colour[0] + (rimColour[0] - colour[0]) * mix);
        float g = (float) (colour[1] + (rimColour[1] - colour[1]) * mix);
        float b = (float) (colour[2] + (rimColour[2] - colour[2]) * mix);
        // drift spans 0 to 1, scaling base opacity by 0.6 to 1.0. The total is capped at 1.
        float a = (float) Math.min(1.0,
            (alpha + (rimAlpha - alpha) * rim) * (0.6 + 0.4 * drift) + edgeAlpha * band);
        GL11.glColor4f(r, g, b, a);
        GL11.glVertex3d(px, py, pz);
    }
}
