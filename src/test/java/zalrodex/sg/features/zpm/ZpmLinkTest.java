/*
 * Tests how ZPM devices attach to a stargate. A sneaking empty-hand click on a device starts
 * linking, and a plain click on a gate block finishes it; chat is read back through said(). The
 * tests check that linked devices become the gate's energy and appear in /sgpower. They also cover
 * the rules for cancelling, broken devices, other worlds and broken gates, unlinking from both
 * screens, and how ZpmAddon finds and drains sources. screensUnlink registers malisiscore for its
 * screens, and restoreModList removes it again when it was not loaded before.
 */
package zalrodex.sg.features.zpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import net.malisis.core.client.gui.MalisisGui;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;
import zalrodex.sg.features.configurator.client.gui.LinkedZpmsScreen;
import zalrodex.sg.features.zpm.link.client.ZpmLinkScreen;
import zalrodex.sg.interfaces.ISGEnergySource;
import zalrodex.sg.tileentity.SGBaseTE;

/** ZPM devices linked to a gate: the link gesture and its rules, the two screens, the energy. */
public class ZpmLinkTest {
    /**
     * Read when the instance is built, before any test adds the mod id, so the cleanup knows
     * whether to remove it.
     */
    final boolean hadMalisis = Loader.isModLoaded("malisiscore");
    final TestHost host = new TestHost();
    final EntityPlayerMP player = host.player;
    final World world = player.field_70170_p;
    /**
     * ring is one block west of base and part of the same gate, so clicking it links to base too.
     */
    final BlockPos base = new BlockPos(0, 64, 3), ring = new BlockPos(-1, 64, 3);
    /**
     * a and b lie 6 blocks east and west of x 0, both at z -4.
     */
    final BlockPos a = new BlockPos(6, 64, -4), b = new BlockPos(-6, 64, -4);
    /**
     * Index of the first chat message said() has not yet returned.
     */
    int seen;

    @After
    public void restoreModList() {
        if (!hadMalisis)
            Loader.instance().removeModId("malisiscore");
    }

    void click(World w, BlockPos pos, ItemStack held, boolean sneak) {
        player.func_184611_a(EnumHand.MAIN_HAND, held);
        // Sneaking is on only for this one click.
        player.func_70095_a(sneak);
        PlayerInteractionManager.func_187251_a(player, w, held, EnumHand.MAIN_HAND, pos, EnumFacing.UP, .5F, .5F, .5F);
        player.func_70095_a(false);
    }

    String said() {
        StringBuilder out = new StringBuilder();
        // Each unread message is appended with a trailing newline and seen moves past it; with
        // nothing new the result is an empty string.
        while (seen < player.receivedChat.size())
            out.append(player.receivedChat.get(seen++).func_150260_c()).append('\n');
        return out.toString();
    }

    /**
     * Two clicks: the first places the device, the second puts a ZPM in it.
     */
    ZpmDeviceTE device(World w, BlockPos pos) {
        click(w, pos, new ItemStack(SGCraft.zpmDevice), false);
        click(w, pos, new ItemStack(SGCraft.zpm), false);
        return (ZpmDeviceTE) w.func_175625_s(pos);
    }

    String link(BlockPos device, BlockPos gate) {
        // Older chat is dropped first so the result holds only this link's messages.
        said();
        click(world, device, ItemStack.field_190927_a, true);
        click(world, gate, ItemStack.field_190927_a, false);
        return said();
    }

    SGBaseTE gate(String line) {
        host.command(line);
        return SGBaseTE.at(world, base);
    }

    MalisisGui screen() {
        return (MalisisGui) Minecraft.func_71410_x().field_71462_r;
    }

    void press(String button) {
        screen().getComponent(button).click();
    }

    @Test
    public void linkedDevicesAreTheGatesEnergy() {
        SGBaseTE gate = gate("/sgspawn stargate");
        ZpmDeviceTE da = device(world, a), db = device(world, b);
        // Before any link the devices are not part of the gate's power report.
        assertFalse(host.command("/sgpower").contains("ZPM Device"));
        assertEquals("Linking started: right-click a stargate within 60 seconds to link this ZPM device to it\n"
            + "ZPM device linked to the stargate at 0, 64, 3\n", link(a, base));
        // Dropping the first line leaves the result; a click on the ring block links to the gate
        // at base just as the base does.
        assertEquals("ZPM device linked to the stargate at 0, 64, 3\n", link(b, ring).split("\n", 2)[1]);
        assertEquals(Arrays.asList(a, b), Arrays.asList(gate.linkedZpmPositions().toArray()));
        assertTrue(da.getZpmLink().isLinkedTo(base) && db.getZpmLink().isLinkedTo(base));
        String power = host.command("/sgpower").replaceAll("\u00a7.", "");
        // One full device reads 8,000,000,000 FE and 100,000,000 gate units, 80 FE per unit; the
        // two devices make the 16,000,000,000 FE total.
        assertTrue(power, power.contains("ZPM Device at 6, 64, -4: 8,000,000,000 FE (100,000,000 gate)"));
        assertTrue(power, power.contains("available") && power.contains(": 16,000,000,000 FE"));
        ZpmDeviceTE copy = new ZpmDeviceTE(); // saved with its link and its ZPM
        // Writing and reading NBT into a fresh tile entity keeps both the link and a full ZPM.
        copy.func_145839_a(da.func_189515_b(new net.minecraft.nbt.NBTTagCompound()));
        assertTrue(copy.getZpmLink().isLinkedTo(base) && ZpmItem.energy(copy.getZpm()) == ZpmItem.capacity);
    }

    @Test
    public void linkRules() throws InterruptedException {
        SGBaseTE gate = gate("/sgspawn stargate");
        device(world, a);
        device(world, b);
        // A second sneak-click on the same device cancels; a repeat within half a second is ignored.
        said();
        click(world, a, ItemStack.field_190927_a, true);
        click(world, a, ItemStack.field_190927_a, true);
        // 600 ms passes the half-second window, so only the third click counts and cancels the
        // link the first one started.
        Thread.sleep(600);
        click(world, a, ItemStack.field_190927_a, true);
        assertTrue(said().endsWith("Linking cancelled\n"));
        // Breaking a linked device unlinks it; a device broken while linking is gone.
        link(a, base);
        // Breaking linked a removes it from the gate's list.
        PlayerInteractionManager.func_180237_b(player, world, a);
        assertEquals(Collections.emptySet(), gate.linkedZpmPositions());
        // b is put into linking and then broken, so the gate click after it finds no device.
        click(world, b, ItemStack.field_190927_a, true);
        PlayerInteractionManager.func_180237_b(player, world, b);
        click(world, base, ItemStack.field_190927_a, false);
        assertTrue(said().endsWith("The ZPM device is gone\n"));
        // A device in another world.
        World nether = host.server.createWorld(-1, "nether");
        // The player is moved into the nether world to start linking there, then back to click the
        // gate.
        nether.func_72838_d(player);
        device(nether, a);
        click(nether, a, ItemStack.field_190927_a, true);
        world.func_72838_d(player);
        click(world, base, ItemStack.field_190927_a, false);
        assertTrue(said().endsWith("The ZPM device and the stargate are in different worlds\n"));
        // A gate whose ring is broken is no gate.
        device(world, b);
        // Breaking a ring block at (2, 68, 3) leaves the gate incomplete; a was unlinked when
        // broken, so the list stays empty.
        PlayerInteractionManager.func_180237_b(player, world, new BlockPos(2, 68, 3));
        assertEquals("No complete stargate there to link to\n", link(b, base).split("\n", 2)[1]);
        assertTrue(gate.linkedZpmPositions().isEmpty());
    }

    @Test
    public void screensUnlink() throws InterruptedException {
        // Registers malisiscore so the configurator opens its screens.
        Loader.instance().addModId("malisiscore");
        SGBaseTE gate = gate("/sgspawn stargate");
        ZpmDeviceTE da = device(world, a);
        device(world, b);
        link(a, base);
        link(b, base);
        // The device's status screen: Unlink, and the server's refreshed status lands on it.
        click(world, a, new ItemStack(SGCraft.configurator), false);
        MalisisGui screen = (MalisisGui) Minecraft.func_71410_x().field_71462_r;
        assertTrue(screen instanceof ZpmLinkScreen);
        press("button.zpmLink.unlink");
        assertFalse(da.getZpmLink().linked);
        assertEquals(Arrays.asList(b), Arrays.asList(gate.linkedZpmPositions().toArray()));
        // The same screen object stays open, and its unlink button is disabled once the refreshed
        // status arrives.
        assertTrue(Minecraft.func_71410_x().field_71462_r == screen);
        assertFalse(screen.getComponent("button.zpmLink.unlink").isEnabled());
        // The gate's list, opened with the configurator, and its x buttons.
        link(a, base);
        Thread.sleep(600); // a click on the gate just linked is swallowed for half a second
        click(world, ring, new ItemStack(SGCraft.configurator), false);
        assertTrue(screen() instanceof LinkedZpmsScreen && screen().getComponent("button.linkedZpms.unlink.1") != null);
        // After a was linked again the list is [b, a], so removing row 0 leaves a, and the rebuilt
        // screen has only row 0.
        press("button.linkedZpms.unlink.0");
        assertEquals(Arrays.asList(a), Arrays.asList(gate.linkedZpmPositions().toArray()));
        assertTrue(screen() instanceof LinkedZpmsScreen && screen().getComponent("button.linkedZpms.unlink.0") != null);
        assertNull(screen().getComponent("button.linkedZpms.unlink.1"));
    }

    @Test
    public void zpmEnergyIsDrawnEvenlyAndSupergateSlotsCount() {
        ZpmDeviceTE da = device(world, a), db = device(world, b);
        // da holds 30 and db 100 gate units, converted to ZPM units.
        ZpmItem.setEnergy(da.getZpm(), 30 * SGCraft.ZPMEnergyPerSGEnergyUnit);
        ZpmItem.setEnergy(db.getZpm(), 100 * SGCraft.ZPMEnergyPerSGEnergyUnit);
        click(world, new BlockPos(0, 64, -4), new ItemStack(SGCraft.zpmDevice), false); // no ZPM in it
        // The empty device at (0, 64, -4) is 6 blocks from a and b; radius 6 finds only those two
        // and radius 5 none, so a device without a ZPM is not a source.
        assertEquals(2, ZpmAddon.findZpmSources(world, new BlockPos(0, 64, -4), 6).size());
        assertEquals(0, ZpmAddon.findZpmSources(world, new BlockPos(0, 64, -4), 5).size());
        // What a drained source can't give, the others make up.
        assertEquals(100, ZpmAddon.drawEvenly(Arrays.asList(da, db), 100), 1e-9);
        assertEquals(0, da.availableEnergy(), 1e-9);
        assertEquals(30, db.availableEnergy(), 1e-9);
        assertEquals(30, ZpmAddon.drawEvenly(Arrays.asList(da, db), 100), 1e-9);
        // A ZPM in a supergate's slot starts full and is among its sources.
        SGBaseTE gate = gate("/sgspawn supergate");
        gate.func_70299_a(SGBaseTE.firstZpmSlot, new ItemStack(SGCraft.zpm));
        double total = 0;
        for (ISGEnergySource source : gate.energySources())
            total += source.availableEnergy();
        // Zero tolerance: the sources hold exactly one full ZPM, so db's remaining 30 units are
        // not counted for this gate.
        assertEquals(ZpmItem.capacity / SGCraft.ZPMEnergyPerSGEnergyUnit, total, 0);
        String power = host.command("/sgpower").replaceAll("\u00a7.", "");
        assertTrue(power, power.contains("ZPM in slot 6: 8,000,000,000 FE"));
    }
}
