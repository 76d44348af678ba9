/*
 * Runs link gestures on the server and keeps per-player state in two static maps keyed by UUID.
 * onRightClickBlock routes each click. On a linkable device, the configurator opens its status
 * screen, while a sneaking click arms a LinkStart. A gate or ring click goes to gateClicked, which
 * completes a pending start through finishLinking and records a LinkDone. unlink and changed keep
 * the device's ZpmLink and the gate's list in step and push a block update. Entries expire only
 * when a later click looks at them; no timer clears them.
 */
package zalrodex.sg.features.zpm.link;

import zalrodex.sg.SGCraft;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Server-side handling of the two-step link gesture. The player sneak-right-clicks a device to start linking,
 * then right-clicks a stargate to complete it. Clicks consumed by linking are cancelled.
 */
public final class ZpmLinks {

    /**
     * Records where linking began; the dimension is kept because a position alone cannot tell
     * worlds apart.
     */
    private static final class LinkStart {
        final int dimension;
        final BlockPos pos;
        final long startedAt;

        LinkStart(World world, BlockPos pos) {
            this.dimension = world.field_73011_w.getDimension();
            this.pos = pos.func_185334_h();
            this.startedAt = System.currentTimeMillis();
        }

        boolean is(World world, BlockPos pos) {
            return dimension == world.field_73011_w.getDimension() && this.pos.equals(pos);
        }
    }

    // Most recent completed link per player, used to swallow repeated clicks on the same gate.
    private static final class LinkDone {
        final BlockPos gatePos;
        final long at;

        LinkDone(BlockPos gatePos) {
            this.gatePos = gatePos;
            this.at = System.currentTimeMillis();
        }
    }

    /**
     * An entry stays until it is used, replaced, cancelled in startLinking, or found expired by a
     * later gate click.
     */
    private static final Map<UUID, LinkStart> linking = new HashMap<>();
    /**
     * An entry is cleared only when a later gateClicked finds it older than repeatMillis;
     * otherwise the next completed link overwrites it.
     */
    private static final Map<UUID, LinkDone> justLinked = new HashMap<>();

    /**
     * Clicks no more than 500 ms apart are treated as one press, both for restarting a link and
     * after finishing one.
     */
    private static final long repeatMillis = 500L;
    /**
     * A pending start older than 60 s is dropped when the next gate click arrives.
     */
    private static final long linkTimeoutMillis = 60000L;

    private ZpmLinks() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        World world = event.getWorld();
        // Returns early on the field_72995_K side and for the off hand, so each click is processed
        // once.
        if (world.field_72995_K || event.getHand() != EnumHand.MAIN_HAND)
            return;
        EntityPlayer player = event.getEntityPlayer();
        BlockPos pos = event.getPos();
        TileEntity te = world.func_175625_s(pos);
        // The configurator counts only when that item is registered and held in the main hand.
        boolean configurator = SGCraft.configurator != null &&
            player.func_184614_ca().func_77973_b() == SGCraft.configurator;
        long now = System.currentTimeMillis();

        // On a device, a non-sneaking configurator click opens the status screen and any sneaking
        // click starts linking, whatever is held. Other clicks pass through untouched.
        if (te instanceof ILinkableZpm) {
            if (configurator && !player.func_70093_af()) {
                ZpmLinkNetworkHandler.openScreen(player, pos);
                handled(event);
            } else if (player.func_70093_af()) {
                startLinking(player, world, pos, now);
                handled(event);
            }
            return;
        }

        // Linking is checked before the configurator, so a click that completes or repeats a link
        // never opens the gate list. gateAt maps a ring block to its base, so clicking either part
        // works.
        if ((te instanceof SGBaseTE || te instanceof SGRingTE) && gateClicked(player, gateAt(world, pos)))
            handled(event);
        else if (configurator && gateAt(world, pos) != null) { // the configurator on a gate lists its devices
            ZpmLinkNetworkHandler.openGateList(player, gateAt(world, pos));
            handled(event);
        }
    }

    /**
     * Right-click handling for a gate. Returns true if the click was consumed by linking and should be suppressed.
     */
    public static boolean gateClicked(EntityPlayer player, SGBaseTE gate) {
        // Returns false on the field_72995_K side, so callers there never suppress a click.
        if (player.field_70170_p.field_72995_K)
            return false;
        UUID id = player.func_110124_au();
        long now = System.currentTimeMillis();
        LinkStart start = linking.get(id);
        // Example: a start made 61000 ms ago exceeds 60000, so it is dropped and this click is
        // handled as an ordinary one.
        if (start != null && now - start.startedAt > linkTimeoutMillis) {
            linking.remove(id);
            start = null;
        }
        if (start != null) {
            // Player is linking
            linking.remove(id);
            // The start was removed before this check, so a failed finish also ends linking, yet
            // the click is still swallowed.
            if (gate == null) {
                SGBaseTE.sendErrorMsg(player, "zpmLinkNoGate");
            } else if (finishLinking(player, start, gate)) {
                justLinked.put(id, new LinkDone(gate.func_174877_v()));
            }
            return true;
        }
        // Swallow a repeated click on the gate that was just linked
        LinkDone done = justLinked.get(id);
        // A stale LinkDone is removed on the first click after 500 ms. A click inside the window
        // on a different gate passes through and keeps the entry.
        if (done != null) {
            if (now - done.at > repeatMillis)
                justLinked.remove(id);
            else if (gate != null && gate.func_174877_v().equals(done.gatePos))
                return true;
        }
        return false;
    }

    /**
     * Cancelling stops the block's normal interaction; SUCCESS is the result reported for the
     * cancelled click.
     */
    private static void handled(PlayerInteractEvent.RightClickBlock event) {
        event.setCanceled(true);
        event.setCancellationResult(EnumActionResult.SUCCESS);
    }

    private static void startLinking(EntityPlayer player, World world, BlockPos pos, long now) {
        LinkStart start = linking.get(player.func_110124_au());
        // Sneak-clicking the same device again is ignored within 500 ms and cancels the pending
        // link after that. A different device simply replaces the start.
        if (start != null && start.is(world, pos)) {
            if (now - start.startedAt <= repeatMillis) {
                return;
            } else {
                linking.remove(player.func_110124_au());
                SGBaseTE.sendBasicMsg(player, "zpmLinkCancelled");
                return;
            }
        }
        linking.put(player.func_110124_au(), new LinkStart(world, pos));
        SGBaseTE.sendBasicMsg(player, "zpmLinkStart");
    }

    private static boolean finishLinking(EntityPlayer player, LinkStart start, SGBaseTE gate) {
        World world = gate.func_145831_w();
        // Checked first, because otherwise start.pos would be looked up in the gate's world, which
        // may be another dimension.
        if (start.dimension != world.field_73011_w.getDimension()) {
            SGBaseTE.sendErrorMsg(player, "zpmLinkOtherWorld");
            return false;
        }
        TileEntity te = world.func_175625_s(start.pos);
        if (!(te instanceof ILinkableZpm)) {
            SGBaseTE.sendErrorMsg(player, "zpmLinkDeviceGone");
            return false;
        }
        // An unmerged gate is refused with the same message as no gate at all.
        if (!gate.isMerged) {
            SGBaseTE.sendErrorMsg(player, "zpmLinkNoGate");
            return false;
        }
        ILinkableZpm device = (ILinkableZpm) te;
        // Clears any old link, including the previous gate's list entry, before the new link is
        // set.
        unlink(world, start.pos); // a device links to at most one gate
        device.getZpmLink().linkTo(gate.func_174877_v());
        changed(te);
        // Both the device and the gate record the link; unlink depends on this to remove the
        // gate's entry.
        gate.addLinkedZpm(start.pos);
        BlockPos g = gate.func_174877_v();
        SGBaseTE.sendBasicMsg(player, "zpmLinked", g.func_177958_n(), g.func_177956_o(), g.func_177952_p());
        return true;
    }

    /**
     * Does nothing for a non-linkable block or an unlinked device. If the linked gate can no
     * longer be found, only the device side is cleared.
     */
    public static void unlink(World world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof ILinkableZpm))
            return;
        ZpmLink link = ((ILinkableZpm) te).getZpmLink();
        if (link.linked) {
            SGBaseTE gate = SGBaseTE.at(world, link.gatePos);
            if (gate != null)
                gate.removeLinkedZpm(pos);
            link.unlink();
            changed(te);
        }
    }

    /**
     * Sends a block update with the same state on both sides and flags 3, so the changed link goes
     * out without changing the block.
     */
    private static void changed(TileEntity te) {
        te.func_70296_d();
        World world = te.func_145831_w();
        IBlockState state = world.func_180495_p(te.func_174877_v());
        te.func_145831_w().func_184138_a(te.func_174877_v(), state, state, 3);
    }

    /**
     * Returns the gate for a base or ring block. Any other block, or a ring whose getBaseTE
     * returns null, gives null.
     */
    public static SGBaseTE gateAt(World world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof SGBaseTE)
            return (SGBaseTE) te;
        if (te instanceof SGRingTE)
            return ((SGRingTE) te).getBaseTE();
        return null;
    }

}
