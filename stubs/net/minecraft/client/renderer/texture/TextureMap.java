// Stand-in for Minecraft 1.12.2's TextureMap: only what this mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureMap {
    /**
     * Minecraft stitches this atlas at runtime; this stub does not.
     */
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png"); // LOCATION_BLOCKS_TEXTURE
}
