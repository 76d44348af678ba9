// Stand-in for Minecraft 1.12.2's Tessellator: only what this mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/** One shared buffer, drawn through real OpenGL; the current colour is left as it was. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() { // getInstance
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() { // getBuffer
        return buffer;
    }

    public void func_78381_a() { // draw
        if (!buffer.drawing)
            throw new IllegalStateException("Not building!");
        buffer.drawing = false;
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT);
        GL11.glBegin(buffer.mode);
        for (double[] v : buffer.vertices) {
            if (buffer.format.colour)
                GL11.glColor4d(v[5], v[6], v[7], v[8]);
            if (buffer.format.texture)
                GL11.glTexCoord2d(v[3], v[4]);
            GL11.glVertex3d(v[0], v[1], v[2]);
        }
        GL11.glEnd();
        GL11.glPopAttrib();
        buffer.vertices.clear();
    }
}
