/*
 * Exercises the gate commands and the rules behind them in a new TestHost world. /sgspawn builds
 * gates, refuses bad requests and completes arguments, and breaking and placing ring blocks
 * changes whether the gate is merged. /sgpower reports the energy of the sources the base finds.
 * The energy tests put Cell tile entities near the base and change the static
 * SGBaseTE.useDHDFuelSource, which restore() sets back after each test. Ring and DHD positions are
 * given relative to the base at 0, 64, 3.
 */
package zalrodex.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import zalrodex.sg.block.SGRingBlock;
import zalrodex.sg.interfaces.ISGEnergySource;
import zalrodex.sg.tileentity.DHDTE;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;
import zalrodex.sg.util.GateType;

/** The gate: /sgspawn and /sgpower, and the merge and energy rules they rest on. */
public class GateTest {
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;
    // The player stands at 0.5, 64, 0.5 facing south: gates are built 3 blocks south.
    final BlockPos base = new BlockPos(0, 64, 3);

    /** A block that holds energy, as a generator would. */
    public static class Cell extends TileEntity implements ISGEnergySource {
        /**
         * Fixed at 10; nothing here changes it, so every Cell reports the same amount.
         */
        double energy = 10;
        public double availableEnergy() { return energy; }
        /**
         * Every draw hands out 0 and leaves energy unchanged, so a Cell only tests which sources
         * are listed.
         */
        public double drawEnergy(double amount) { return 0; }
    }

    /**
     * The energy test turns the static flag off, and a failing assert there would otherwise leave
     * it false for every later test.
     */
    @After
    public void restore() {
        SGBaseTE.useDHDFuelSource = true;
    }

    /**
     * Right-clicks the top face at pos while holding the item with the given metadata. Block items
     * land at pos when it is empty, as these tests rely on, and other items, such as naquadah, are
     * used on the block that is there.
     */
    void place(Item item, int meta, BlockPos pos) {
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(item, 1, meta));
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND,
            pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
    }

    @Test
    public void sgspawnBuildsAMergedGateInFrontOfThePlayer() {
        // The message gives the size, type and base position; a standard stargate is 5 blocks
        // wide.
        assertEquals("Built a 5-block Pegasus stargate at 0, 64, 3\n", host.command("/sgspawn stargate pegasus"));
        SGBaseTE gate = SGBaseTE.at(world, base);
        assertTrue(gate.isMerged);
        assertSame(GateType.PEGASUS, gate.getGateType());
        // (2, 68, 3) is a ring position 2 east of the base and 4 up. VARIANT 1 there matches the
        // meta 1 that the breaking test uses for a chevron.
        assertSame(SGCraft.sgRingBlock, world.func_180495_p(new BlockPos(2, 68, 3)).func_177230_c());
        assertEquals(1, (int) world.func_180495_p(new BlockPos(2, 68, 3)).func_177229_b(SGRingBlock.VARIANT));
        // A ring block beside the base points back to that same base tile entity.
        assertSame(gate, ((SGRingTE) world.func_175625_s(new BlockPos(-1, 64, 3))).getBaseTE());
        // The client's copy of the world holds the merged gate too.
        SGBaseTE copy = SGBaseTE.at(((net.minecraft.world.WorldServer) world).clientWorld, base);
        assertTrue(copy.isMerged);
        assertEquals(gate.homeAddress, copy.homeAddress);
        assertEquals(GateType.PEGASUS.id, copy.gateType);
    }

    @Test
    public void sgspawnRefusesWhatItCannotBuild() {
        assertEquals("Only a supergate can be an Ori gate\n", host.command("/sgspawn stargate ori"));
        // The size must be odd so the base sits on the middle column: 21 leaves 10 blocks on each
        // side, while 20 has no middle.
        assertEquals("The size must be an odd number, so the base is in the middle: try 19 or 21\n",
            host.command("/sgspawn supergate milkyway 20"));
        assertEquals("Only a supergate can be given a size\n", host.command("/sgspawn stargate milkyway 9"));
        assertTrue(host.command("/sgspawn supergate milkyway 63").contains("too big"));
        // None of the refused commands left a block at the base position.
        assertTrue(world.func_175623_d(base));
        // The type is completed from its prefix, and the size suggestions begin with 9 and 11.
        assertEquals(Arrays.asList("ori"), host.server.func_71187_D().func_180524_a(host.player, "/sgspawn supergate o"));
        assertEquals(Arrays.asList("9", "11"), host.server.func_71187_D().func_180524_a(host.player, "/sgspawn supergate ori ").subList(0, 2));
    }

    @Test
    public void aSupergateMergesWithTheSizeItsRingHas() {
        assertEquals("Built a 21-block Ori supergate at 0, 64, 3\n", host.command("/sgspawn supergate ori 21"));
        SGBaseTE gate = SGBaseTE.at(world, base);
        // The width of the merged shape matches the size that was asked for.
        assertEquals(21, gate.getShape().width);
        assertTrue(gate.isSupergate());
        assertSame(GateType.ORI, gate.getGateType());
    }

    @Test
    public void breakingARingBlockUnmergesAndPuttingItBackMerges() {
        host.command("/sgspawn stargate");
        // A chevron position on the ring, 2 west of the base and 2 up.
        BlockPos chevron = new BlockPos(-2, 66, 3);
        PlayerInteractionManager.func_180237_b(host.player, world, chevron);
        SGBaseTE gate = SGBaseTE.at(world, base);
        assertFalse(gate.isMerged);
        // A ring block on the far side of the ring unmerges as well.
        assertFalse(((SGRingTE) world.func_175625_s(new BlockPos(2, 64, 3))).isMerged);
        // A plain ring block where a chevron belongs does not complete the gate; a chevron does.
        place(Item.func_150898_a(SGCraft.sgRingBlock), 0, chevron);
        assertFalse(gate.isMerged);
        // The plain block is removed first so that the chevron can go into the same position.
        PlayerInteractionManager.func_180237_b(host.player, world, chevron);
        place(Item.func_150898_a(SGCraft.sgRingBlock), 1, chevron);
        assertTrue(gate.isMerged);
    }

    @Test
    public void sgpowerListsTheGateAndItsDHD() {
        host.command("/sgspawn stargate");
        // A DHD set down 4 south and 2 east of the base links to the gate when it is placed.
        place(Item.func_150898_a(SGCraft.sgControllerBlock), 0, new BlockPos(2, 64, 7));
        DHDTE dhd = (DHDTE) world.func_175625_s(new BlockPos(2, 64, 7));
        assertSame(SGBaseTE.at(world, base), dhd.getLinkedStargateTE());
        // Right-clicking the DHD with naquadah fuels it.
        place(SGCraft.naquadah, 0, new BlockPos(2, 64, 7));
        // Moves the player close enough, since /sgpower only looks for a gate within 8 blocks.
        host.player.func_70012_b(2.5, 64, 9.5, 0, 0);
        String out = host.command("/sgpower");
        assertTrue(out, out.startsWith("§6Stargate at 0, 64, 3: 80,000 FE§7 (1,000 gate)"));
        assertTrue(out, out.contains(" Dial Home Device§f at 2, 64, 7: 80,000 FE"));
        // At 30, 64, 30 the gate is far more than 8 blocks away.
        host.player.func_70012_b(30, 64, 30, 0, 0);
        assertEquals("§cNo stargate within 8 blocks\n", host.command("/sgpower"));
    }

    @Test
    public void energySourcesAreThoseInReachAndTheDHDWhenItMayLend() {
        host.command("/sgspawn stargate");
        SGBaseTE gate = SGBaseTE.at(world, base);
        Cell near = new Cell(), far = new Cell();
        // near is 4 east and 4 north of the base, and far is 5 east; only near is listed, so the
        // reach takes in the first offset but not the second.
        world.func_175690_a(base.func_177982_a(4, 0, -4), near);
        world.func_175690_a(base.func_177982_a(5, 0, 0), far);
        // A DHD set straight into the world, not placed by a player, 5 south and 1 east, is still
        // found as a source.
        world.func_175656_a(new BlockPos(1, 64, 8), SGCraft.sgControllerBlock.func_176223_P());
        DHDTE dhd = (DHDTE) world.func_175625_s(new BlockPos(1, 64, 8));
        // The sources are listed in order: the cell first, then the DHD.
        assertEquals(Arrays.asList(near, dhd), gate.energySources());
        SGBaseTE.useDHDFuelSource = false;
        assertEquals(Arrays.asList(near), gate.energySources());
        SGBaseTE.useDHDFuelSource = true;
        // An address in another dimension needs a ZPM, so the DHD's fuel is not used for it.
        gate.dialledAddress = gate.homeAddress.substring(0, 7) + "AB";
        assertEquals(Arrays.asList(near), gate.energySources());
        assertTrue(host.command("/sgpower").contains("not used: the last address dialed needs a ZPM"));
        // A supergate draws on its ZPMs alone: a DHD put down beside it does not link to it.
        host.command("/sgspawn supergate");
        world.func_175656_a(new BlockPos(2, 64, 6), SGCraft.sgControllerBlock.func_176223_P());
        assertTrue(SGBaseTE.at(world, base).energySources().isEmpty());
        assertFalse(host.command("/sgpower").contains("DHD"));
    }
}
