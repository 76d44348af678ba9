/*
 * Server-side logic for paired teleport obelisks, in two parts: a two-click linking protocol and a
 * delayed beam. For linking, link stores each player's first click in the linking map and, on the
 * second click, pairs both obelisks to each other after unlinking any old partners. For beaming,
 * transport checks cooldown, access, reach and link, then queues a Beam. onServerTick advances
 * every queued beam at the end of each server tick and calls beam once the player has stayed still
 * for beamDelayTicks. All state is static and keyed by player UUID, and partnerOf is checked again
 * at beam time because the link can break during the wait.
 */
package zalrodex.sg.features.obelisk;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.WorldNames;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class AsgardObelisks {

    /**
     * Optional: transport plays this at the source obelisk only when it has been assigned, so
     * beaming still works while it is null.
     */
    public static SoundEvent beamSound;

    /**
     * Holds a first-clicked obelisk by dimension and position rather than the tile entity itself,
     * so the second click looks it up again through obeliskAt and gets null if the block has gone
     * meanwhile.
     */
    private static final class LinkStart {
        final int dimension;
        final BlockPos pos;
        LinkStart(AsgardObeliskTE obelisk) {
            this.dimension = obelisk.func_145831_w().field_73011_w.getDimension();
            this.pos = obelisk.func_174877_v();
        }
        /**
         * True only when both the dimension id and the position match; a second click on the same
         * obelisk is detected this way and cancels the pending link.
         */
        boolean is(AsgardObeliskTE obelisk) {
            return dimension == obelisk.func_145831_w().field_73011_w.getDimension() && pos.equals(obelisk.func_174877_v());
        }
    }

    /** Last obelisk each player right-clicked to link — half of a pending link. */
    private static final Map<UUID, LinkStart> linking = new HashMap<>();
    /** When each player last completed a beam — players beam at most once per cooldown. */
    private static final Map<UUID, Long> lastBeam = new HashMap<>();
    /**
     * Measured in wall-clock milliseconds, not ticks: after a completed beam, transport ignores
     * that player's clicks for 1.5 seconds.
     */
    private static final long cooldownMillis = 1500L;
    /**
     * Measured from the point (x+0.5, y+1, z+0.5) of the obelisk; transport compares against 4.0
     * squared, 16.0.
     */
    private static final double activateReach = 4.0;
    /**
     * The player lands this many steps from the destination obelisk along its facing.
     */
    private static final int arriveDistance = 2;

    /** Ticks a player must stand still before the obelisk beams them. */
    public static final int beamDelayTicks = 50;
    /** How far (squared) a player may merely drift before the beam is cancelled. */
    private static final double maxDriftSq = 0.05 * 0.05;

    private AsgardObelisks() {}

    /** Right-click on an obelisk to link: first click starts a link, second click completes it. */
    public static void link(EntityPlayer player, AsgardObeliskTE obelisk) {
        // Checked before the pending map is touched, so a refused click leaves an earlier first
        // click in place.
        if (!obelisk.mayConfigure(player)) {
            SGBaseTE.sendErrorMsg(player, "obeliskNoConfigure");
            return;
        }
        // The pending entry is taken out up front; the branches below either put it back (wrong
        // type), replace it (new first click) or leave it consumed.
        LinkStart start = linking.remove(player.func_110124_au());
        if (start != null && start.is(obelisk)) {
            SGBaseTE.sendBasicMsg(player, "obeliskLinkCancelled");
            return;
        }
        // If the first obelisk no longer resolves (world unavailable or block gone), first is null
        // and this click falls through to the last branch and becomes a new first click.
        AsgardObeliskTE first = start != null ? obeliskAt(start.dimension, start.pos) : null;
        // The two func_145838_q results must be the same object; otherwise the pair is refused and
        // the player can still complete the link from the first obelisk.
        if (first != null && first.func_145838_q() != obelisk.func_145838_q()) {
            // Not the same type — keep the pending link to the first one.
            linking.put(player.func_110124_au(), start);
            SGBaseTE.sendErrorMsg(player, "obeliskWrongType");
        } else if (first != null && !first.mayConfigure(player)) {
            SGBaseTE.sendErrorMsg(player, "obeliskNoConfigure");
        } else if (first != null) {
            // Re-linking an obelisk replaces its old partner; the old partner is unlinked too.
            unlinkPartner(first);
            // Both old partnerships are cleared before the new pair is written, so no third
            // obelisk is left pointing at either of them.
            unlinkPartner(obelisk);
            first.linkTo(obelisk.func_145831_w().field_73011_w.getDimension(), obelisk.func_174877_v());
            obelisk.linkTo(first.func_145831_w().field_73011_w.getDimension(), first.func_174877_v());
            SGBaseTE.sendBasicMsg(player, "obeliskLinked");
        } else {
            linking.put(player.func_110124_au(), new LinkStart(obelisk));
            SGBaseTE.sendBasicMsg(player, "obeliskLinkStart");
        }
    }

    /** Unlinks an obelisk from its partner (and the partner from it). */
    public static void unlinkPartner(AsgardObeliskTE obelisk) {
        AsgardObeliskTE partner = partnerOf(obelisk);
        // partnerOf only returns a partner whose link points back here, so for a one-sided link
        // only this obelisk is cleared and the other end is left as it is.
        if (partner != null && partner.linkPos.equals(obelisk.func_174877_v()) && partner.linkDimension == obelisk.func_145831_w().field_73011_w.getDimension()) partner.unlink();
        obelisk.unlink();
    }

    /** The obelisk this one is linked to, if that link is still mutual. */
    private static AsgardObeliskTE partnerOf(AsgardObeliskTE obelisk) {
        // The stored target is accepted only if it is itself linked back to this obelisk's exact
        // dimension and position; a stale one-way link yields null.
        AsgardObeliskTE partner = (obelisk.linked ? obeliskAt(obelisk.linkDimension, obelisk.linkPos) : null);
        return (partner != null && partner.linked && partner.linkPos.equals(obelisk.func_174877_v()) && partner.linkDimension == obelisk.func_145831_w().field_73011_w.getDimension()) ? partner: null;
    }

    private static AsgardObeliskTE obeliskAt(int dimension, BlockPos pos) {
        WorldServer world = DimensionManager.getWorld(dimension);
        // A registered dimension whose world is not loaded is initialised so that links across
        // dimensions still resolve; an unregistered id yields null.
        if (world == null && DimensionManager.isDimensionRegistered(dimension)) {
            DimensionManager.initDimension(dimension);
            world = DimensionManager.getWorld(dimension);
        }
        if (world == null) return null;
        TileEntity te = world.func_175625_s(pos);
        return (te instanceof AsgardObeliskTE) ? (AsgardObeliskTE) te : null;
    }

    /** Friendly name for a dimension. */
    public static String worldName(int dimension) {
        return WorldNames.nameOf(dimension);
    }

    /**
     * Starts the beam for {@code player} from the obelisk {@code from}, after checking
     * cooldown, access, reach and link.
     */
    public static void transport(EntityPlayer player, AsgardObeliskTE from) {
        // Only server-side player entities go on; the rest of the method relies on the
        // EntityPlayerMP cast.
        if (!(player instanceof EntityPlayerMP)) return; // client side
        long now = System.currentTimeMillis();
        Long last = lastBeam.get(player.func_110124_au());
        // Example: a beam completed at 10000 ms and a click at 11200 ms gives 1200 < 1500, so the
        // click is silently ignored; a click at 11500 ms proceeds.
        if (last != null && now - last < cooldownMillis) return;
        if (!from.mayUse(player)) {
            SGBaseTE.sendErrorMsg(player, "obeliskNoAccess");
            return;
        }
        BlockPos at = from.func_174877_v();
        if (player.func_70092_e(at.func_177958_n() + 0.5, at.func_177956_o() + 1, at.func_177952_p() + 0.5) > activateReach * activateReach) {
            SGBaseTE.sendErrorMsg(player, "obeliskTooFar", 4);
            return;
        }
        if (!from.linked) {
            SGBaseTE.sendErrorMsg(player, "obeliskNotLinked");
            return;
        }
        AsgardObeliskTE to = partnerOf(from);
        // A link that is no longer mutual is cleared on this end, so later clicks report "not
        // linked" rather than "broken".
        if (to == null) {
            from.unlink();
            SGBaseTE.sendErrorMsg(player, "obeliskLinkBroken");
            return;
        }
        // This keeps each player to at most one Beam at a time; the cooldown above does not cover
        // it, because lastBeam is only written when a beam completes.
        if (beaming.containsKey(player.func_110124_au())) return; // already charging
        // Start the channelling delay — the player has to stand still for beamDelayTicks.
        beaming.put(player.func_110124_au(), new Beam((EntityPlayerMP) player, from));
        if (beamSound != null) {
            player.field_70170_p.func_184148_a(player, from.func_174877_v().func_177958_n() + 0.5, from.func_174877_v().func_177956_o() + 1.5,
                from.func_174877_v().func_177952_p() + 0.5, beamSound, SoundCategory.BLOCKS, 1, 1);
        }
        ObeliskNetworkHandler.startBeamOnClient((EntityPlayerMP) player);
        // stopBeam is called on each cancel path in onServerTick.
        from.startBeam();
    }

    /** A player channelling towards their obelisk, mid-beam. */
    private static class Beam {
        final EntityPlayerMP player;
        final AsgardObeliskTE from;
        final double x, y, z;
        int ticks = 0;
        Beam(EntityPlayerMP player, AsgardObeliskTE from) {
            this.player = player;
            this.from = from;
            this.x = player.field_70165_t;
            this.y = player.field_70163_u;
            this.z = player.field_70161_v;
        }
    }

    /**
     * Only onServerTick removes entries here, one removal for each outcome.
     */
    private static final Map<UUID, Beam> beaming = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work happens once per tick, in the END phase only, and idle ticks return at once.
        if (event.phase != TickEvent.Phase.END || beaming.isEmpty()) return;
        // An explicit iterator lets entries be removed while looping; beam() never touches this
        // map.
        Iterator<Beam> it = beaming.values().iterator();
        while (it.hasNext()) {
            Beam beam = it.next();
            // A dead player, or one for whom func_193105_t is true, loses the beam without any
            // client message.
            if (beam.player.field_70128_L || beam.player.func_193105_t()) {
                it.remove();
                beam.from.stopBeam();
            } else if (beam.player.func_70092_e(beam.x, beam.y, beam.z) > maxDriftSq) {
                it.remove();
                beam.from.stopBeam();
                ObeliskNetworkHandler.cancelBeamOnClient(beam.player);
                SGBaseTE.sendErrorMsg(beam.player, "obeliskBeamCancelled");
            } else if (++beam.ticks >= beamDelayTicks) {
                it.remove();
                // The entry is removed before beam() runs, so even a failed beam frees the player
                // to start a new one.
                beam(beam.player, beam.from);
            }
        }
    }

    private static void beam(EntityPlayerMP player, AsgardObeliskTE from) {
        // The link is checked again because it may have broken during the wait; on failure no
        // cooldown is recorded.
        AsgardObeliskTE to = partnerOf(from);
        if (to == null) {
            from.unlink();
            ObeliskNetworkHandler.cancelBeamOnClient(player);
            SGBaseTE.sendErrorMsg(player, "obeliskLinkBroken");
            return;
        }
        // Start the cooldown.
        lastBeam.put(player.func_110124_au(), System.currentTimeMillis());
        // Arrive in front of the destination obelisk, on the side it faces.
        World destination = to.func_145831_w();
        // NORTH is the fallback when the destination block is not an AsgardObeliskBlock and has no
        // FACING property.
        EnumFacing facing = EnumFacing.NORTH;
        IBlockState state = destination.func_180495_p(to.func_174877_v());
        if (state.func_177230_c() instanceof AsgardObeliskBlock) facing = state.func_177229_b(AsgardObeliskBlock.FACING);
        BlockPos arrive = to.func_174877_v().func_177967_a(facing, arriveDistance);
        // Centres the player on the arrival block: a block at (12, 64, 10) gives x 12.5, y 64 and
        // z 10.5.
        final double x = arrive.func_177958_n() + 0.5;
        final double y = arrive.func_177956_o();
        final double z = arrive.func_177952_p() + 0.5;
        final float yaw = facing.func_176734_d().func_185119_l(); // face the obelisk
        flash(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v);
        player.func_184210_p();
        // Within one world the player is moved in place; otherwise changeDimension uses an
        // ITeleporter that places the entity at the same point with zeroed motion.
        if (destination == player.field_70170_p) {
            player.field_71135_a.func_147364_a(x, y, z, yaw, player.field_70125_A);
        } else {
            player.changeDimension(destination.field_73011_w.getDimension(), new ITeleporter() {
                @Override public void placeEntity(World world, Entity entity, float entityYaw) {
                    entity.func_70012_b(x, y, z, yaw, entity.field_70125_A);
                    entity.field_70159_w = entity.field_70181_x = entity.field_70179_y = 0;
                }
            });
            if (player.field_70170_p != destination) return; // the teleport was refused
            // After a successful change the same placement is applied once more through the
            // connection, as in the same-world branch.
            player.field_71135_a.func_147364_a(x, y, z, yaw, player.field_70125_A);
        }
        player.field_70143_R = 0;
        flash(destination, x, y, z);
    }

    private static void flash(World world, double x, double y, double z) {
        // Particles are spawned only through a WorldServer; for any other World nothing happens.
        // Both bursts centre one block above the given point.
        if (world instanceof WorldServer) {
            ((WorldServer) world).func_175739_a(EnumParticleTypes.END_ROD, x, y + 1, z,
                40, 0.3, 0.9, 0.3, 0.04);
            ((WorldServer) world).func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, x, y + 1, z,
                25, 0.25, 0.8, 0.25, 0.02);
        }
    }
}
