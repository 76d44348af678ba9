/*
 * Checks the gate base's container and screen end to end. A right-click on the base at 0, 64, 3
 * goes through the server's block interaction and opens a container on the player. Its slot count
 * depends on the gate type and on the player's rights, and the client's screen and container copy
 * are compared with it. Shift-clicks move stacks between camouflage, ZPM and player slots, and the
 * base tile entity is read, including after an NBT round trip, to confirm where they landed. Each
 * test builds its own gate with /sgspawn on the host made for it.
 */
package zalrodex.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import zalrodex.sg.client.gui.SGBaseScreen;
import zalrodex.sg.container.SGBaseContainer;
import zalrodex.sg.tileentity.SGBaseTE;

/** The gate base's GUI: opened by right-clicking a merged base, its slots and shift-click rules. */
public class GateGuiTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a new host; world and base
     * below depend on its player.
     */
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;
    /**
     * Where /sgspawn puts the base for the host's player.
     */
    final BlockPos base = new BlockPos(0, 64, 3);
    final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Right-clicks the base with whatever the player holds in the main hand, then returns whatever
     * container the player has open after the click.
     */
    Container rightClickBase(EntityPlayer player) {
        PlayerInteractionManager.func_187251_a(player, world, player.func_184614_ca(), EnumHand.MAIN_HAND, base,
            EnumFacing.NORTH, 0.5F, 0.5F, 0.5F);
        return player.field_71070_bA;
    }

    /**
     * A stack of n ring blocks, the block item these tests use as camouflage.
     */
    static ItemStack stone(int n) {
        return new ItemStack(Item.func_150898_a(SGCraft.sgRingBlock), n);
    }

    @Test
    public void anOperatorGetsTheGateSlotsAndTheClientShowsTheScreen() {
        host.command("/sgspawn stargate");
        host.player.field_71071_by.field_70462_a.set(10, stone(20));
        Container c = rightClickBase(host.player);
        assertTrue(c instanceof SGBaseContainer);
        // The camouflage slots followed by the player's 36 inventory slots; a standard gate adds
        // no ZPM slots.
        assertEquals(SGBaseTE.numCamouflageSlots + 36, c.field_75151_b.size());
        // The client shows the gate's screen over its own copy of the container.
        assertTrue(mc.field_71462_r instanceof SGBaseScreen);
        // The same slot count and window id show the client opened the container the server sent.
        assertEquals(c.field_75151_b.size(), mc.field_71439_g.field_71070_bA.field_75151_b.size());
        assertEquals(c.field_75152_c, mc.field_71439_g.field_71070_bA.field_75152_c);

        // A block shift-clicked from the player's inventory (slot 10 is the second of the first row) goes to the
        // camouflage; shift-clicked back, it goes to the player.
        int playerSlot = SGBaseTE.numCamouflageSlots + 1;
        // Player slots start at index numCamouflageSlots with inventory slot 9, so index
        // numCamouflageSlots + 1 is inventory slot 10, which holds the stone.
        c.shiftClick(host.player, playerSlot);
        SGBaseTE te = SGBaseTE.at(world, base);
        // The whole stack of 20 lands in camouflage slot 0.
        assertEquals(20, te.func_70301_a(0).func_190916_E());
        assertTrue(c.func_75139_a(playerSlot).func_75211_c().func_190926_b());
        // Saved with the gate.
        SGBaseTE loaded = new SGBaseTE();
        // Writing to a new compound and reading it into a new tile entity shows the camouflage
        // stack survives a save.
        loaded.func_145839_a(te.func_189515_b(new NBTTagCompound()));
        assertEquals(20, loaded.func_70301_a(0).func_190916_E());
        // Index 0 is the first camouflage slot.
        c.shiftClick(host.player, 0);
        assertTrue(te.func_70301_a(0).func_190926_b());
        // Counted across the whole inventory, since the stack need not return to slot 10.
        assertEquals(20, countOf(host.player, SGCraft.sgRingBlock));

        // A ZPM on a standard gate has no slot to go to: camouflage takes blocks only.
        host.player.field_71071_by.field_70462_a.set(0, new ItemStack(SGCraft.zpm));
        // Index numCamouflageSlots + 27 is the first hotbar slot, which is inventory slot 0, where
        // the ZPM was put.
        c.shiftClick(host.player, SGBaseTE.numCamouflageSlots + 27);
        assertEquals(SGCraft.zpm, host.player.field_71071_by.field_70462_a.get(0).func_77973_b());
    }

    /**
     * Sums stack sizes over the main inventory list, matching by item, so the count holds wherever
     * the stacks sit.
     */
    static int countOf(EntityPlayer player, net.minecraft.block.Block block) {
        int n = 0;
        for (ItemStack s : player.field_71071_by.field_70462_a)
            if (s.func_77973_b() == Item.func_150898_a(block))
                n += s.func_190916_E();
        return n;
    }

    @Test
    public void aSupergateTakesOneZpmPerSlotAndBlocksToCamouflage() {
        host.command("/sgspawn supergate milkyway 11");
        // Four ZPMs go in hotbar slots 0 to 3 and three ring blocks in slot 4.
        for (int i = 0; i < 4; i++)
            host.player.field_71071_by.field_70462_a.set(i, new ItemStack(SGCraft.zpm));
        host.player.field_71071_by.field_70462_a.set(4, stone(3));
        Container c = rightClickBase(host.player);
        // Slot layout: camouflage, then ZPM slots, then 27 main slots, then the 9 hotbar slots, so
        // hotbar + i is inventory slot i.
        int gate = SGBaseTE.numCamouflageSlots + SGBaseTE.numZpmSlots, hotbar = gate + 27;
        assertEquals(gate + 36, c.field_75151_b.size());
        for (int i = 0; i < 4; i++)
            c.shiftClick(host.player, hotbar + i);
        SGBaseTE te = SGBaseTE.at(world, base);
        for (int i = 0; i < SGBaseTE.numZpmSlots; i++)
            assertEquals(1, te.func_70301_a(SGBaseTE.firstZpmSlot + i).func_190916_E());
        // The fourth ZPM finds every ZPM slot full and stays.
        assertEquals(SGCraft.zpm, host.player.field_71071_by.field_70462_a.get(3).func_77973_b());
        c.shiftClick(host.player, hotbar + 4);
        // The blocks went to camouflage slot 0 and not to a ZPM slot.
        assertEquals(3, te.func_70301_a(0).func_190916_E());
        // The ZPMs in the slots are the supergate's energy.
        assertEquals(SGBaseTE.numZpmSlots, te.energySources().size());
        // The client's screen labels the slots it shows.
        GLFrame.begin(0, 0, 1, 0, 0, 0);
        // Cleared so that only the strings from this one draw are checked.
        mc.field_71466_p.drawn.clear();
        mc.field_71462_r.func_73863_a(0, 0, 0);
        GLFrame.read();
        assertTrue(mc.field_71466_p.drawn.containsAll(java.util.Arrays.asList("Stargate", "Camouflage", "ZPM")));
    }

    @Test
    public void aPlayerWhoIsNotAnAdminGetsNoSlots() {
        host.command("/sgspawn stargate");
        EntityPlayerMP guest = host.server.addPlayer("Guest", false, 0.5, 64, 0.5);
        Container c = rightClickBase(guest);
        assertTrue(c instanceof SGBaseContainer);
        // The guest still gets an SGBaseContainer, but one with no slots at all, not even for its
        // own inventory.
        assertEquals(0, c.field_75151_b.size());
    }

    @Test
    public void theGuiClosesOutOfReachWhichGrowsWithTheRing() {
        host.command("/sgspawn supergate milkyway 21");
        Container c = rightClickBase(host.player);
        // Reach is 8 blocks plus twice the ring's outer radius. The two positions stand one block
        // inside it and one block outside it, along z from the base's centre at z 3.5.
        double reach = 8 + 2 * SGBaseTE.at(world, base).getShape().ringOuterRadius;
        host.player.func_70107_b(0.5, 64.5, 3.5 - reach + 1);
        // The server tick is where the open container's reach is checked.
        host.server.tick();
        assertSame(c, host.player.field_71070_bA);
        host.player.func_70107_b(0.5, 64.5, 3.5 - reach - 1);
        host.server.tick();
        // Closing returns the player to its own inventory container, and the client drops its
        // screen.
        assertSame(host.player.field_71069_bz, host.player.field_71070_bA);
        assertEquals(null, mc.field_71462_r);
    }
}
