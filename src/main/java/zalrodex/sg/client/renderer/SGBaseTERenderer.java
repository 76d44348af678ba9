package zalrodex.sg.client.renderer;

import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;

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
        if (te.isMerged)
            rendererFor(te).render(te, x, y, z, partialTicks);
    }

    /** A gate reaches well beyond its base block, so it is drawn while any of it may be seen. */
    @Override
    public boolean func_188185_a(SGBaseTE te) {
        return true;
    }
}
