package zalrodex.sg.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;
import zalrodex.sg.features.cityshield.CityShieldTE;
import zalrodex.sg.features.naquadahgenerator.NaquadahGeneratorTE;
import zalrodex.sg.features.naquadahgenerator.client.gui.NaquadahGeneratorScreen;
import zalrodex.sg.features.naquadahgenerator.network.GeneratorStatus;
import zalrodex.sg.features.naquadahgenerator.network.NaquadahGeneratorNetworkHandler;
import zalrodex.sg.features.shield.client.gui.ShieldConsoleScreen;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.IrisState;

/** The naquadah generator: its screen, status and switch, and its burning on the server tick. */
public class NaquadahGeneratorTest {
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;
    final BlockPos pos = new BlockPos(2, 64, 2);
    final Minecraft mc = Minecraft.func_71410_x();
    final NaquadahGeneratorTE.Mark mark = NaquadahGeneratorTE.mark;

    NaquadahGeneratorTE place(BlockPos pos) {
        click(pos, new ItemStack(Item.func_150898_a(SGCraft.naquadahGenerator)));
        NaquadahGeneratorTE te = (NaquadahGeneratorTE) world.func_175625_s(pos);
        te.getInventory().getSlot(0).setItemStack(new ItemStack(SGCraft.naquadah, 2));
        return te;
    }

    /** Right-clicks the block at pos holding the stack. */
    void click(BlockPos pos, ItemStack held) {
        host.player.func_184611_a(EnumHand.MAIN_HAND, held);
        PlayerInteractionManager.func_187251_a(host.player, world, held, EnumHand.MAIN_HAND, pos, EnumFacing.UP,
            0.5F, 0.5F, 0.5F);
    }

    void tick(int n) {
        for (int i = 0; i < n; i++)
            host.server.tick();
    }

    @Test
    public void theScreenShowsTheStatusAndSwitchesTheGenerator() {
        NaquadahGeneratorTE te = place(pos);
        click(pos, ItemStack.field_190927_a);
        NaquadahGeneratorScreen screen = (NaquadahGeneratorScreen) mc.field_71462_r;
        tick(1);
        GeneratorStatus status = screen.getStatus();
        assertFalse(status.switchedOn);
        assertEquals(2 * mark.energyPerNaquadah, status.fuelEnergy, 0);

        screen.getComponent("button.generator.on").click();
        assertTrue(te.switchedOn);
        assertTrue(screen.getStatus().switchedOn);
        tick(20);
        status = screen.getStatus();
        assertTrue(status.running);
        assertEquals(20 * mark.energyPerTick, status.energy, 0);
        assertEquals(mark.capacity, status.capacity, 0);
        assertEquals(2 * mark.energyPerNaquadah - status.energy, status.fuelEnergy, 0);

        screen.getComponent("button.generator.off").click();
        assertFalse(te.switchedOn);
        tick(5);
        assertFalse(screen.getStatus().running);
        assertEquals(20 * mark.energyPerTick, te.energy, 0);
    }

    @Test
    public void itBurnsNaquadahUpToItsCapacityAndStopsWhenTheFuelRunsOut() {
        NaquadahGeneratorTE te = place(pos);
        te.setSwitchedOn(true);
        te.energy = mark.capacity - 1.5 * mark.energyPerTick;
        tick(3);
        assertEquals(mark.capacity, te.energy, 0);
        assertFalse(te.running);
        assertEquals(1, te.getInventory().getItemStack(0).func_190916_E());

        te.energy = 0;
        tick((int) (2 * mark.energyPerNaquadah / mark.energyPerTick) + 5);
        // The rest of both naquadah: what went to fill up the first time is spent.
        assertEquals(2 * mark.energyPerNaquadah - 1.5 * mark.energyPerTick, te.energy, 0);
        assertTrue(te.getInventory().getItemStack(0).func_190926_b());
        assertFalse(te.running);
    }

    @Test
    public void aSwitchFromAPlayerWithoutTheScreenOpenIsRefused() {
        NaquadahGeneratorTE te = place(pos);
        // The server's player (new to this server) has no container of the generator open.
        NaquadahGeneratorNetworkHandler.sendSwitchToServer(pos, true);
        assertFalse(te.switchedOn);
    }

    @Test
    public void aGeneratorInReachFeedsTheGateAndItsShield() {
        host.command("/sgspawn stargate");
        BlockPos near = new BlockPos(0, 64, 6), base = new BlockPos(0, 64, 3), console = new BlockPos(2, 64, 1);
        NaquadahGeneratorTE te = place(near);
        place(new BlockPos(0, 64, 13));
        click(near, ItemStack.field_190927_a);
        tick(1); // the screen's first status enables its switch
        ((NaquadahGeneratorScreen) mc.field_71462_r).getComponent("button.generator.on").click();
        tick((int) (2 * mark.energyPerNaquadah / mark.energyPerTick) + 1); // burns all its naquadah
        String said = host.command("/sgpower").replaceAll("\u00a7.", "");
        assertTrue(said, said.contains("Naquadah Generator at 0, 64, 6: 3,200,000 FE (40,000 gate)"));
        assertFalse(said, said.contains("at 0, 64, 13"));

        host.player.func_70095_a(true); // the iris upgrade is fitted sneaking
        click(base, new ItemStack(SGCraft.sgIrisUpgrade));
        host.player.func_70095_a(false);
        click(console, new ItemStack(Item.func_150898_a(SGCraft.shieldConsoleBlock)));
        mc.func_147108_a(null); // the generator's screen is closed first
        click(console, ItemStack.field_190927_a);
        ((ShieldConsoleScreen) mc.field_71462_r).getComponent("button.shield.activate").click();
        tick(20);
        assertSame(IrisState.Closed, SGBaseTE.at(world, base).irisState);
        assertEquals(2 * mark.energyPerNaquadah - 20 * SGBaseTE.shieldEnergyPerTick, te.energy, 1e-6);
    }

    @Test
    public void brokenGeneratorsDropWhatTheyHold() {
        BlockPos shield = new BlockPos(4, 64, 2);
        place(pos);
        click(shield, new ItemStack(SGCraft.cityShieldGenerator));
        ((CityShieldTE) world.func_175625_s(shield)).func_70299_a(0, new ItemStack(SGCraft.zpm));
        PlayerInteractionManager.func_180237_b(host.player, world, pos);
        PlayerInteractionManager.func_180237_b(host.player, world, shield);
        List<EntityItem> items = world.func_72872_a(EntityItem.class, new AxisAlignedBB(pos, shield).func_186662_g(1));
        assertTrue(items.stream().anyMatch(e -> e.func_92059_d().func_77973_b() == SGCraft.naquadah
            && e.func_92059_d().func_190916_E() == 2));
        assertTrue(items.stream().anyMatch(e -> e.func_92059_d().func_77973_b() == SGCraft.zpm));
    }
}
