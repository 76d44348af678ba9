// Stand-in for Minecraft 1.12.2's TileEntitySpecialRenderer: only what this mod calls.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.Minecraft;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public abstract class TileEntitySpecialRenderer<T extends TileEntity> {
    /** Draws te with its block's corner at x, y, z relative to the camera. */
    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) { // render
    }

    protected void func_147499_a(ResourceLocation location) { // bindTexture
        Minecraft.func_71410_x().func_110434_K().func_110577_a(location);
    }

    /** Whether te is drawn even when its block is out of view (large renderers). */
    public boolean func_188185_a(T te) { // isGlobalRenderer
        return false;
    }
}
