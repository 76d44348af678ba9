package zalrodex.sg.client.renderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.MinecraftForgeClient;
import zalrodex.sg.GLFrame;
import zalrodex.sg.TestHost;
import zalrodex.sg.Vector3;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.SGState;

/** Gates spawned by /sgspawn, drawn by the host's tile entity passes and read back: each type's
  * renderer draws a ring where the gate stands, and lights what the gate's state says. */
public class GateDrawingTest {
    final TestHost host = new TestHost();
    final WorldServer world = (WorldServer) host.player.field_70170_p;
    final BlockPos base = new BlockPos(0, 64, 3); // 3 blocks in front of the player
    SGBaseTE gate, copy; // the server's gate and the client's copy
    double radius;

    @After
    public void restore() {
        PegasusGateRenderer.pegasusModelFailed = false;
    }

    void spawn(String args) {
        assertTrue(host.command("/sgspawn " + args).startsWith("Built"));
        gate = SGBaseTE.at(world, base);
        copy = SGBaseTE.at(world.clientWorld, base);
        radius = copy.getShape().ringOuterRadius;
    }

    int[] draw() {
        return draw(true);
    }

    /** Draws the client's world (both passes, or the solid one alone) from 2 radii in front of the
      * gate's centre; returns the frame. */
    int[] draw(boolean bothPasses) {
        Vector3 c = copy.localToGlobalTransformation().p(copy.fromGateFrame(new Vector3(0, copy.getShape().centreY, 0)));
        Vector3 f = copy.localToGlobalTransformation().p(copy.fromGateFrame(new Vector3(0, 0, 2 * radius))).sub(
            copy.localToGlobalTransformation().p(0, 0, 0));
        GLFrame.begin(c.x + f.x, c.y + f.y, c.z + f.z, c.x, c.y, c.z);
        if (bothPasses)
            TileEntityRendererDispatcher.field_147556_a.renderWorld(world.clientWorld, 0);
        else {
            MinecraftForgeClient.setRenderPass(0);
            TileEntityRendererDispatcher.field_147556_a.render(copy, 0);
            MinecraftForgeClient.setRenderPass(-1);
        }
        GLFrame.read();
        return GLFrame.pixels();
    }

    /** Lit pixels at distances from the frame's centre between r0 and r1 ring radii. */
    static double litBetween(double r0, double r1) {
        int lit = 0, all = 0;
        for (int y = 0; y < GLFrame.SIZE; y++)
            for (int x = 0; x < GLFrame.SIZE; x++) {
                double r = Math.hypot(x + 0.5 - GLFrame.SIZE / 2, y + 0.5 - GLFrame.SIZE / 2) / (GLFrame.SIZE / 4);
                if (r >= r0 && r < r1) {
                    all++;
                    lit += GLFrame.lit(x, y, x + 1, y + 1);
                }
            }
        return lit / (double) all;
    }

    /** The gate idle shows a ring round an empty opening; dialled through, it lights up. */
    int[] drawsRingAndEngages(Class<?> renderer) {
        SGBaseTERenderer tesr = (SGBaseTERenderer) TileEntityRendererDispatcher.field_147556_a.<SGBaseTE>getRenderer(copy);
        assertSame(renderer, tesr.rendererFor(copy).getClass());
        int[] idle = draw();
        assertTrue(litBetween(0.82, 0.95) > 0.3);
        assertEquals(0, litBetween(0, 0.5), 0);
        engage();
        assertFalse(Arrays.equals(idle, draw()));
        return idle;
    }

    void engage() {
        gate.dialledAddress = gate.homeAddress.substring(0, 7);
        gate.numEngagedChevrons = 7;
        gate.isInitiator = true;
        gate.state = SGState.Connected;
        gate.markChanged();
    }

    @Test
    public void milkyWayStargate() {
        spawn("stargate");
        drawsRingAndEngages(MilkyWayGateRenderer.class);
    }

    @Test
    public void milkyWaySupergateOfSize21() {
        spawn("supergate milkyway 21");
        drawsRingAndEngages(MilkyWayGateRenderer.class);
    }

    @Test
    public void pegasusFromItsModel() {
        spawn("stargate pegasus");
        drawsRingAndEngages(PegasusGateRenderer.class);
    }

    @Test
    public void pegasusWithoutItsModelIsDrawnByTheClassicRenderer() {
        PegasusGateRenderer.pegasusModel = null;
        PegasusGateRenderer.pegasusModelFailed = true;
        spawn("stargate pegasus");
        drawsRingAndEngages(ClassicGateRenderer.class);
    }

    @Test
    public void universeStargate() {
        spawn("stargate universe");
        drawsRingAndEngages(UniverseGateRenderer.class);
    }

    @Test
    public void oriSupergateGlowsOnlyInTheTranslucentPass() {
        spawn("supergate ori");
        int[] idle = drawsRingAndEngages(OriGateRenderer.class);
        assertArrayEquals(idle, draw(false));
    }

    /** Blocks put into camouflage slots 0 and 4 of the opened gate GUI dress the two outer cells of the bottom row. */
    @Test
    public void camouflageDressesTheBottomRow() {
        spawn("stargate");
        int[] plain = draw();
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND, base,
            EnumFacing.NORTH, 0.5F, 0.5F, 0.5F);
        Container c = host.player.field_71070_bA;
        Item block = Item.func_150898_a(Blocks.field_150348_b);
        c.func_75139_a(0).func_75215_d(new ItemStack(block));
        c.func_75139_a(4).func_75215_d(new ItemStack(block));
        int[] dressed = draw();
        // In gate units at the ring's centre, a bottom corner cell's cube spans 1.36 to 2.78 out and down.
        int[] changed = new int[2];
        for (int i = 0; i < plain.length; i++)
            if (plain[i] != dressed[i]) {
                double u = (i % GLFrame.SIZE + 0.5 - GLFrame.SIZE / 2) * radius / (GLFrame.SIZE / 4);
                double v = (i / GLFrame.SIZE + 0.5 - GLFrame.SIZE / 2) * radius / (GLFrame.SIZE / 4);
                assertTrue(Math.abs(u) > 1.3 && Math.abs(u) < 2.9 && v > 1.3 && v < 2.9);
                changed[u < 0 ? 0 : 1]++;
            }
        assertTrue(changed[0] > 200 && changed[1] > 200);
        c.shiftClick(host.player, 0);
        c.shiftClick(host.player, 4);
        assertArrayEquals(plain, draw());
    }

    @Test
    public void aClosedIrisFillsTheOpening() {
        spawn("stargate");
        gate.setIrisUpgrade(true, false);
        gate.closeIris();
        for (int t = 0; t < SGBaseTE.irisTransitionTicks; t++)
            world.tick();
        draw();
        assertTrue(litBetween(0, 0.5) > 0.95);
    }
}
