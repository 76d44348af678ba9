// Stand-in for Minecraft 1.12.2's BlockRendererDispatcher: only what this mod calls. A plain stand-in for
// the host's block renderer, not a rebuild of it: it has no block models and draws every block as a plain unit cube.
package net.minecraft.client.renderer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

public class BlockRendererDispatcher {
    /** Draws the block from 0, 0, 0 to 1, 1, 1 with the bound texture on each face, shaded by brightness. */
    public void func_175016_a(IBlockState state, float brightness) { // renderBlockBrightness
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        for (int a = 0; a < 3; a++)
            for (int s = 0; s < 2; s++) {
                float[] n = new float[3];
                n[a] = 2 * s - 1;
                GL11.glNormal3f(n[0], n[1], n[2]);
                buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
                for (int k = 0; k < 4; k++) {
                    // Corners counter-clockwise seen from outside the face.
                    int u = k == 1 || k == 2 ? 1 : 0, v = k / 2;
                    double[] p = new double[3];
                    p[a] = s;
                    p[(a + 1) % 3] = s == 1 ? u : v;
                    p[(a + 2) % 3] = s == 1 ? v : u;
                    buffer.func_181662_b(p[0], p[1], p[2]).func_187315_a(u, v)
                        .func_181666_a(brightness, brightness, brightness, 1).func_181675_d();
                }
                tessellator.func_78381_a();
            }
    }
}
