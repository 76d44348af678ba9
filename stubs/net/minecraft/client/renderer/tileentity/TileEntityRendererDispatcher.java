// Stand-in for Minecraft 1.12.2's TileEntityRendererDispatcher: the renderers bound to tile entity
// classes, and the host's tile entity pass of a frame.
package net.minecraft.client.renderer.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.MinecraftForgeClient;

public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher(); // instance
    /** The camera's position: tile entities are drawn relative to it. */
    public static double field_147554_b, field_147555_c, field_147552_d; // staticPlayerX, Y, Z

    final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>> renderers = new HashMap<>();

    public void bind(Class<? extends TileEntity> type, TileEntitySpecialRenderer<?> renderer) {
        renderers.put(type, renderer);
    }

    /** The renderer bound to te's class or the nearest superclass that has one. */
    @SuppressWarnings("unchecked")
    public <T extends TileEntity> TileEntitySpecialRenderer<T> getRenderer(TileEntity te) {
        for (Class<?> c = te.getClass(); c != TileEntity.class && c != null; c = c.getSuperclass())
            if (renderers.containsKey(c))
                return (TileEntitySpecialRenderer<T>) renderers.get(c);
        return null;
    }

    public void render(TileEntity te, float partialTicks) {
        TileEntitySpecialRenderer<TileEntity> renderer = getRenderer(te);
        // Unlike Minecraft, there is no distance check and no lightmap set from the block's light
        // before drawing.
        if (renderer == null)
            return;
        BlockPos pos = te.func_174877_v();
        renderer.func_192841_a(te, pos.func_177958_n() - field_147554_b, pos.func_177956_o() - field_147555_c,
            pos.func_177952_p() - field_147552_d, partialTicks, -1, 1);
    }

    /** The frame's two tile entity passes (solid, then translucent): each loaded tile entity that
      * takes part in a pass is drawn in it. */
    public void renderWorld(World world, float partialTicks) {
        for (int pass = 0; pass <= 1; pass++) {
            MinecraftForgeClient.setRenderPass(pass);
            for (TileEntity te : world.field_147482_g)
                if (te.shouldRenderInPass(pass))
                    render(te, partialTicks);
        }
        MinecraftForgeClient.setRenderPass(-1);
    }
}
