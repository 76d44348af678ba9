// Stand-in for Minecraft 1.12.2's OpenGlHelper: only what this mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;

public class OpenGlHelper {
    public static final int field_77476_b = GL13.GL_TEXTURE1; // lightmapTexUnit
    public static float lastBrightnessX, lastBrightnessY;

    /** Sets the lightmap coordinates (block and sky light) for the vertices that follow. */
    public static void func_77475_a(int unit, float x, float y) { // setLightmapTextureCoords
        GL13.glMultiTexCoord2f(unit, x, y);
        if (unit == field_77476_b) {
            lastBrightnessX = x;
            lastBrightnessY = y;
        }
    }
}
