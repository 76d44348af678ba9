// Stand-in for Minecraft 1.12.2's VertexFormat: only what this mod calls.
package net.minecraft.client.renderer.vertex;

/** Which attributes each vertex carries besides its position. */
public class VertexFormat {
    public final boolean texture, colour;

    VertexFormat(boolean texture, boolean colour) {
        this.texture = texture;
        this.colour = colour;
    }
}
