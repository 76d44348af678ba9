package zalrodex.sg.client.renderer;

import zalrodex.sg.Trans3;
import zalrodex.sg.Vector3;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.opengl.GL11;

/** The gate's tile entity renderer: a merged gate is drawn by the renderer of its type, the
  * classic one standing in for a Milky Way or Pegasus gate whose model is not available. */
public class SGBaseTERenderer extends TileEntitySpecialRenderer<SGBaseTE> {

    final GateRenderer classic = new ClassicGateRenderer();
    final GateRenderer milkyWay = new MilkyWayGateRenderer();
    final GateRenderer pegasus = new PegasusGateRenderer();
    final GateRenderer universe = new UniverseGateRenderer();
    final GateRenderer ori = new OriGateRenderer();

    GateRenderer rendererFor(SGBaseTE te) {
        switch (te.getGateType()) {
            case PEGASUS: return PegasusGateRenderer.available() ? pegasus : classic;
            case UNIVERSE: return universe;
            case ORI: return ori;
            default: return MilkyWayGateRenderer.available() ? milkyWay : classic;
        }
    }

    @Override
    public void func_192841_a(SGBaseTE te, double x, double y, double z, float partialTicks, int destroyStage,
            float alpha) {
        if (te.isMerged) {
            rendererFor(te).render(te, x, y, z, partialTicks);
            if (MinecraftForgeClient.getRenderPass() != 1)
                renderCamouflage(te, x, y, z);
        }
    }

    /** The block in camouflage slot i dresses the cell i - 2 across the ring's bottom row, the base in the middle. */
    void renderCamouflage(SGBaseTE te, double x, double y, double z) {
        Trans3 t = te.localToGlobalTransformation();
        func_147499_a(TextureMap.field_110575_b);
        for (int i = 0; i < SGBaseTE.numCamouflageSlots; i++) {
            ItemStack stack = te.func_70301_a(i);
            Item item = stack.func_77973_b();
            if (item instanceof ItemBlock) {
                Vector3 c = t.p(te.fromGateFrame(new Vector3(i - 2, 0, 0))).sub(t.offset);
                GL11.glPushMatrix();
                GL11.glTranslated(x + c.x, y + c.y, z + c.z);
                Minecraft.func_71410_x().func_175602_ab().func_175016_a(((ItemBlock) item).func_179223_d()
                    .func_176203_a(item.func_77647_b(stack.func_77960_j())), 1);
                GL11.glPopMatrix();
            }
        }
    }

    /** A gate reaches well beyond its base block, so it is drawn while any of it may be seen. */
    @Override
    public boolean func_188185_a(SGBaseTE te) {
        return true;
    }
}
