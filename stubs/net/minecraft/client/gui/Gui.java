// Stand-in for Minecraft 1.12.2's Gui: only what this mod calls.
package net.minecraft.client.gui;

import org.lwjgl.opengl.GL11;

public class Gui {
    /** Fills the rectangle with an ARGB colour, blended. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) { // drawRect
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f,
            (color >>> 24) / 255f);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3d(Math.min(left, right), Math.max(top, bottom), 0);
        GL11.glVertex3d(Math.max(left, right), Math.max(top, bottom), 0);
        GL11.glVertex3d(Math.max(left, right), Math.min(top, bottom), 0);
        GL11.glVertex3d(Math.min(left, right), Math.min(top, bottom), 0);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }
}
