// Stand-in for Minecraft 1.12.2's DefaultVertexFormats: only what this mod calls.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    public static final VertexFormat field_181706_f = new VertexFormat(false, true); // POSITION_COLOR
    public static final VertexFormat field_181709_i = new VertexFormat(true, true); // POSITION_TEX_COLOR
}
