package zalrodex.sg.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;
import zalrodex.sg.features.naquadahgenerator.NaquadahGeneratorTE;
import zalrodex.sg.features.naquadahgenerator.client.gui.NaquadahGeneratorScreen;
import zalrodex.sg.features.naquadahgenerator.network.GeneratorStatus;
import zalrodex.sg.features.naquadahgenerator.network.NaquadahGeneratorNetworkHandler;

/** The naquadah generator: its screen, status and switch, and its burning on the server tick. */
public class NaquadahGeneratorTest {
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;
    final BlockPos pos = new BlockPos(2, 64, 2);
    final Minecraft mc = Minecraft.func_71410_x();
    final NaquadahGeneratorTE.Mark mark = NaquadahGeneratorTE.mark;

    NaquadahGeneratorTE place() {
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Item.func_150898_a(SGCraft.naquadahGenerator)));
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND,
            pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        NaquadahGeneratorTE te = (NaquadahGeneratorTE) world.func_175625_s(pos);
        te.getInventory().getSlot(0).setItemStack(new ItemStack(SGCraft.naquadah, 2));
        return te;
    }

    void rightClick(EntityPlayerMP player) {
        PlayerInteractionManager.func_187251_a(player, world, player.func_184614_ca(), EnumHand.MAIN_HAND, pos,
            EnumFacing.UP, 0.5F, 0.5F, 0.5F);
    }

    void tick(int n) {
        for (int i = 0; i < n; i++)
            host.server.tick();
    }

    @Test
    public void theScreenShowsTheStatusAndSwitchesTheGenerator() {
        NaquadahGeneratorTE te = place();
        rightClick(host.player);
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
        NaquadahGeneratorTE te = place();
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
        NaquadahGeneratorTE te = place();
        // The server's player (new to this server) has no container of the generator open.
        NaquadahGeneratorNetworkHandler.sendSwitchToServer(pos, true);
        assertFalse(te.switchedOn);
    }
}
