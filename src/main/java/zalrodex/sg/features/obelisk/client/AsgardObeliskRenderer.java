/*
 * Draws a glowing gem on the face of an obelisk block while the tile's shine value for the frame
 * is positive. It reads the block's facing and type, moves into the block's rotated frame at the
 * gem offset, and draws two additive discs that fade from centre to edge and grow with shine. The
 * GL state and lightmap brightness it changes are put back afterward.
 */
package zalrodex.sg.features.obelisk.client;

import zalrodex.sg.features.obelisk.AsgardObeliskBlock;
import zalrodex.sg.features.obelisk.AsgardObeliskTE;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.EnumFacing;

import org.lwjgl.opengl.GL11;

public class AsgardObeliskRenderer extends TileEntitySpecialRenderer<AsgardObeliskTE> {

    /**
     * Because the sideways shift is 0.5 - gemX, a value of 0.5 leaves the gem exactly on the
     * block's centre line.
     */
    private static final double gemX = 0.500;
    private static final int segments = 24;

    @Override
    public void func_192841_a(AsgardObeliskTE te, double x, double y,
            double z, float partialTicks, int destroyStage, float alpha) {
        float shine = te.shine(partialTicks);
        // Returns before any GL or lightmap state is touched, so there is nothing to restore on
        // this path.
        if (shine <= 0) return;
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        // The state at this position may not be an obelisk; reading FACING or casting to
        // AsgardObeliskBlock would fail in that case.
        if (!(state.func_177230_c() instanceof AsgardObeliskBlock)) return;
        EnumFacing facing = state.func_177229_b(AsgardObeliskBlock.FACING);
        AsgardObeliskBlock.Type type = ((AsgardObeliskBlock)state.func_177230_c()).type;
        double gemY = 1.0 + type.gemY;
        double gemZ = type.gemZ - 0.00625;
        float lightX = OpenGlHelper.lastBrightnessX;
        float lightY = OpenGlHelper.lastBrightnessY;
        // Forces full lightmap brightness so the glow ignores surrounding light; the values saved
        // just above are restored at the end.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);
        GL11.glPushMatrix();
            GL11.glTranslated(x + 0.5, y, z + 0.5);
            // The first translate puts the origin at the block centre, so this rotation turns the
            // gem offset with the block's facing.
            GL11.glRotatef(-facing.func_185119_l() + 180f, 0f, 1f, 0f);
            GL11.glTranslated(0.5 - gemX, gemY, gemZ - 0.5);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            // Additive blending only brightens what is behind, and with depth writes off the
            // translucent discs do not hide each other.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glDepthMask(false);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            // The disc rims have alpha 0 and alpha testing would cut them off, so it is switched
            // off and re-enabled only if it was on.
            boolean alphaTest = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
            // At shine 0.5 the halo has radius 0.20 and alpha 0.275, and the core has radius 0.07,
            // colour (1, 0.775, 0.75) and alpha 0.45.
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            // Outer soft halo (deep red)
            disc(0.06 + 0.28 * shine, 1.0f, 0.15f, 0.10f, 0.55f * shine);
            // Inner bright core (whitening as shine -> 1)
            disc(0.03 + 0.08 * shine, 1.0f,
                 0.55f + 0.45f * shine,
                 0.50f + 0.50f * shine,
                 0.90f * shine);
            if (alphaTest) GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glShadeModel(GL11.GL_FLAT);
            GL11.glDepthMask(true);
            // Fixed defaults are set here, not saved values; the colour reset keeps later draws
            // from taking the last rim colour.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1f, 1f, 1f, 1f);
        GL11.glPopMatrix();
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
    }

    /**
     * The centre vertex has full alpha and the rim vertices have alpha 0, so smooth shading fades
     * the disc out. The loop runs segments + 1 times and repeats the first rim point to close the
     * fan.
     */
    private static void disc(double radius, float r, float g, float b, float a) {
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glColor4f(r, g, b, a);
        GL11.glVertex3d(0, 0, -0.01);
        GL11.glColor4f(r, g, b, 0f);
        for (int i = 0; i <= segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            GL11.glVertex3d(radius * Math.cos(angle), radius * Math.sin(angle), -0.01);
        }
        GL11.glEnd();
    }

}
