// Stand-in for Minecraft 1.12.2's BufferBuilder: only what this mod calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Collects the vertices of one draw: position, then texture and colour as the format has them. */
public class BufferBuilder {
    int mode;
    VertexFormat format;
    boolean drawing;
    final List<double[]> vertices = new ArrayList<>();
    private final double[] next = new double[9]; // x y z u v r g b a

    public void func_181668_a(int mode, VertexFormat format) { // begin
        if (drawing)
            throw new IllegalStateException("Already building!");
        drawing = true;
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    public BufferBuilder func_181662_b(double x, double y, double z) { // pos
        next[0] = x;
        next[1] = y;
        next[2] = z;
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v) { // tex
        next[3] = u;
        next[4] = v;
        return this;
    }

    public BufferBuilder func_181666_a(float r, float g, float b, float a) { // color
        next[5] = r;
        next[6] = g;
        next[7] = b;
        next[8] = a;
        return this;
    }

    public void func_181675_d() { // endVertex
        vertices.add(next.clone());
    }
}
