// Stand-in for Minecraft 1.12.2's GlStateManager: only what this mod calls, passed to OpenGL.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/**
 * Keeps no cached state, so a call that repeats the current setting still reaches OpenGL;
 * Minecraft's class tracks flags such as blend and depth and skips repeated calls.
 */
public class GlStateManager {
    public static void func_179094_E() { // pushMatrix
        GL11.glPushMatrix();
    }

    public static void func_179121_F() { // popMatrix
        GL11.glPopMatrix();
    }

    public static void func_179137_b(double x, double y, double z) { // translate
        GL11.glTranslated(x, y, z);
    }

    public static void func_179131_c(float r, float g, float b, float a) { // color
        GL11.glColor4f(r, g, b, a);
    }

    public static void func_179112_b(int source, int dest) { // blendFunc
        GL11.glBlendFunc(source, dest);
    }

    public static void func_179132_a(boolean write) { // depthMask
        GL11.glDepthMask(write);
    }

    public static void func_179103_j(int mode) { // shadeModel
        GL11.glShadeModel(mode);
    }

    public static void func_179140_f() { // disableLighting
        GL11.glDisable(GL11.GL_LIGHTING);
    }

    public static void func_179145_e() { // enableLighting
        GL11.glEnable(GL11.GL_LIGHTING);
    }

    public static void func_179129_p() { // disableCull
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    public static void func_179089_o() { // enableCull
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    public static void func_179090_x() { // disableTexture2D
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    public static void func_179098_w() { // enableTexture2D
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public static void func_179147_l() { // enableBlend
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void func_179084_k() { // disableBlend
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void func_179097_i() { // disableDepth
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void func_179126_j() { // enableDepth
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }
}
