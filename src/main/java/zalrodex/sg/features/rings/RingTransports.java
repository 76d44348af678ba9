/*
 * Handles ring platforms: pairing two platforms, charging and starting a transport, and the
 * effects and entity moves used while it runs. Pairing takes two uses by the same player, and the
 * armed position and dimension are kept per player UUID in two static maps between those uses.
 * activate checks access, link, partner and energy, then starts this platform at once and its
 * partner halfTicks later, and holds the activator until doneTicks. The static energy and distance
 * settings are shared with the GUIs and are overwritten by configure.
 */
package zalrodex.sg.features.rings;

import zalrodex.sg.BaseConfiguration;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.obelisk.ObeliskNetworkHandler;
import zalrodex.sg.tileentity.SGBaseTE;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Linking, transport and effects for ring platforms.
 */
public final class RingTransports {

    /**
     * Tick offsets used by the transport sequence; lightFadeTick works out to 97 and lightEndTick
     * to 109.
     */
    public static final int stackTicks = 64;
    public static final int departTick = 69;
    public static final int lightFadeTick = departTick + 28;
    public static final int lightEndTick = lightFadeTick + 12;
    /** Delay before the partner platform starts. */
    public static final int halfTicks = 141;
    /** Length of the hold placed on the activating platform. */
    public static final int doneTicks = 282;
    /**
     * Works out to 71 ticks.
     */
    public static final int arriveTick = 18 + 50 + 3;
    public static final int returnFlashTicks = 14;

    public static final double controlReach = 8.0;
    public static final double panelReach = 16.0;
    public static final int maxDrop = 12;

    /**
     * Defaults for the server settings; configure replaces them with clamped config values.
     */
    public static int energyPerUse = 20000;
    public static double energyPerBlock = 20.0;
    public static int energyCapacity = 200000;
    public static int maxDistance = 2000;
    /** FE per Naquadah item loaded into the fuel slots. */
    public static int energyPerNaquadah = 100000;

    public static SoundEvent transportSound;

    /**
     * Armed platform per player UUID for the two-step link. linkingWorld holds the dimension of
     * the same entry, and link always writes and removes both maps together, so armedDim is
     * non-null whenever armed is.
     */
    private static final Map<UUID, BlockPos> linking = new HashMap<>();
    private static final Map<UUID, Integer> linkingWorld = new HashMap<>();

    private RingTransports() {}

    /**
     * Negative config values are clamped to 0, and capacity to at least 1. A maxDistance of 0
     * turns off the distance check in link.
     */
    public static void configure(BaseConfiguration cfg) {
        energyPerUse      = Math.max(0, cfg.getInteger("rings", "energyPerUse", energyPerUse));
        energyPerBlock    = Math.max(0D, cfg.getDouble("rings", "energyPerBlock", energyPerBlock));
        energyCapacity    = Math.max(1, cfg.getInteger("rings", "energyCapacity", energyCapacity));
        maxDistance       = Math.max(0, cfg.getInteger("rings", "maxDistance", maxDistance));
        energyPerNaquadah = Math.max(0, cfg.getInteger("rings", "energyPerNaquadah", energyPerNaquadah));
    }

    public static void registerSounds(SGCraft mod) {
        transportSound = mod.newSound("ring_transport");
    }

    /**
     * Fixed cost plus a per-block charge on the straight-line distance (the square root of the
     * squared distance). For example, with the defaults and platforms 100 blocks apart, the cost
     * is 20000 + 20 * 100 = 22000. The sum is capped at Integer.MAX_VALUE before the cast, so a
     * huge distance or rate cannot wrap negative.
     */
    public static int cost(BlockPos from, BlockPos to) {
        return (int) Math.min(Integer.MAX_VALUE,
            energyPerUse + energyPerBlock * Math.sqrt(from.func_177951_i(to)));
    }


    // ----------------------------------------------------- linking --------

    /** First use arms a platform, second use pairs with it. */
    public static void link(EntityPlayer player, RingPlatformTE te) {
        // The permission check comes first, so a refused player neither arms nor consumes a
        // pending link.
        if (!te.mayConfigure(player)) {
            SGBaseTE.sendErrorMsg(player, "ringNoConfigure");
            return;
        }
        UUID id = player.func_110124_au();
        // Any pending entry is removed up front, so every second use resolves it (cancel, pair, or
        // re-arm) instead of leaving it stale.
        BlockPos armed = linking.remove(id);
        Integer armedDim = linkingWorld.remove(id);
        int dim = te.func_145831_w().field_73011_w.getDimension();

        // Using the armed platform again in the same dimension cancels linking.
        if (armed != null && armed.equals(te.func_174877_v()) && armedDim.intValue() == dim) {
            SGBaseTE.sendBasicMsg(player, "ringLinkCancelled");
            return;
        }
        // The partner is only looked up in the same dimension, because the armed position means
        // nothing in another world.
        RingPlatformTE other =
            armed != null && armedDim.intValue() == dim ? platformAt(te.func_145831_w(), armed) : null;
        // After this error, other is still null, so the branch below re-arms with the platform
        // just used.
        if (armed != null && armedDim.intValue() != dim)
            SGBaseTE.sendErrorMsg(player, "ringLinkOtherWorld");
        // Also reached when the armed position no longer holds a ring platform; the current
        // platform becomes the new armed one.
        if (other == null) {
            linking.put(id, te.func_174877_v().func_185334_h());
            linkingWorld.put(id, dim);
            SGBaseTE.sendBasicMsg(player, "ringLinkStart");
        }
        else {
            if (!other.mayConfigure(player)) {
                SGBaseTE.sendErrorMsg(player, "ringNoConfigure");
                return;
            }
            // Relinking is refused while either platform is running, so a transport in progress
            // keeps its partner.
            if (other.isActive() || te.isActive()) {
                SGBaseTE.sendErrorMsg(player, "ringPartnerBusy");
                return;
            }
            // Compares squared distances, which avoids a square root; for example, with
            // maxDistance 2000 the limit is 4,000,000.
            if (maxDistance > 0
                && other.func_174877_v().func_177951_i(te.func_174877_v()) > (double) maxDistance * maxDistance) {
                SGBaseTE.sendErrorMsg(player, "ringLinkTooFar", maxDistance);
                return;
            }
            // Both platforms are unlinked first so any earlier partners are released too, and then
            // the two are linked to each other.
            unlink(other);
            unlink(te);
            other.linkTo(te.func_174877_v());
            te.linkTo(other.func_174877_v());
            SGBaseTE.sendBasicMsg(player, "ringLinked");
        }
    }

    /**
     * The partner is only unlinked if it points back at this platform, so a partner that has since
     * linked elsewhere keeps its own link.
     */
    public static void unlink(RingPlatformTE te) {
        RingPlatformTE partner = te.linked ? platformAt(te.func_145831_w(), te.linkPos) : null;
        if (partner != null && partner.linked && partner.linkPos.equals(te.func_174877_v()))
            partner.unlink();
        te.unlink();
    }

    public static RingPlatformTE platformAt(World world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        return te instanceof RingPlatformTE ? (RingPlatformTE) te : null;
    }

    /**
     * The platform whose volume contains the player, otherwise the platform
     * nearest to {@code at} within reach.
     */
    public static RingPlatformTE platformNear(World world, Vec3d at, EntityPlayer player, double reach) {
        // Scans every loaded tile entity, iterating over a copy of the world's list. A platform
        // whose volume holds the player (tested 0.1 above the player's position) wins at once.
        // Otherwise the platform whose centre is nearest to at, by squared distance strictly below
        // reach squared, is returned, or null if none is.
        RingPlatformTE best = null;
        double bestDist = reach * reach;
        for (TileEntity te : new ArrayList<>(world.field_147482_g)) {
            if (te instanceof RingPlatformTE && !te.func_145837_r()) {
                RingPlatformTE ring = (RingPlatformTE) te;
                if (player != null && ring.volume().func_72318_a(player.func_174791_d().func_72441_c(0, 0.1, 0)))
                    return ring;
                double d = at.func_72436_e(ring.centre());
                if (d < bestDist) {
                    bestDist = d;
                    best = ring;
                }
            }
        }
        return best;
    }


    // ----------------------------------------------------- transport -------

    public static void activate(EntityPlayer player, RingPlatformTE te) {
        // The checks run in a fixed order: platform present, idle, usable by the player, linked,
        // link mutual, partner idle, enough energy. Nothing is changed until all have passed.
        if (te == null) {
            SGBaseTE.sendErrorMsg(player, "ringNoPlatform");
            return;
        }
        if (te.isActive()) return;
        if (!te.mayUse(player)) {
            SGBaseTE.sendErrorMsg(player, "ringNoAccess");
            return;
        }
        if (!te.linked) {
            SGBaseTE.sendErrorMsg(player, "ringNotLinked");
            return;
        }
        RingPlatformTE other = platformAt(te.func_145831_w(), te.linkPos);
        // A one-sided or missing partner means the link is stale, so this side is cleared.
        if (other == null || !other.linked || !other.linkPos.equals(te.func_174877_v())) {
            unlink(te);
            SGBaseTE.sendErrorMsg(player, "ringLinkBroken");
            return;
        }
        if (other.isActive()) {
            SGBaseTE.sendErrorMsg(player, "ringPartnerBusy");
            return;
        }
        int cost = cost(te.func_174877_v(), other.func_174877_v());
        if (te.energyAvailable() < cost) {
            SGBaseTE.sendErrorMsg(player, "ringNoPower", te.energyAvailable(), cost);
            return;
        }
        // Commit: consume fuel and charge the cost.
        te.fuelUp(cost);
        te.energy -= cost;
        // Both starts use world total time. The partner starts halfTicks (141) later, and the hold
        // ends at start + 282, which is the sum of the two halves.
        long start = te.func_145831_w().func_82737_E();
        te.start(start, true);
        other.start(start + halfTicks, false);
        RingHolds.hold(te, start + doneTicks);
    }

    /** Screen fade sent to players on the departing platform. */
    static void transitScreen(RingPlatformTE te) {
        // Keyframes are relative to arriveAt: 0, 700, 950, 1950, 6350, 7150, 7350, 8250. Cover
        // rises to 1 by 700 and falls back to 0 at 8250, while light is 0 only at the 1950 and
        // 6350 keys and back at 1 from 7150.
        int arriveAt = 7150;
        screen(te,
            new int[]{ 0, 700, 950, 1950, arriveAt - 800, arriveAt, arriveAt + 200, arriveAt + 1100 },
            new float[]{ 0, 1, 1, 1, 1, 1, 1, 0 },
            new float[]{ 1, 1, 1, 0, 0, 1, 1, 1 });
    }

    /** Short screen fade sent to players on the returning platform. */
    static void returnScreen(RingPlatformTE te) {
        // Keyframes 0, 700, 900, 1800: cover rises to 1 and fades out, and light stays at 1
        // throughout.
        int t = 700;
        screen(te, new int[]{ 0, t, t + 200, t + 1100 },
            new float[]{ 0, 1, 1, 0 }, new float[]{ 1, 1, 1, 1 });
    }

    /**
     * The three arrays are parallel keyframes sent to each server player whose box intersects the
     * platform volume.
     */
    private static void screen(RingPlatformTE te, int[] at, float[] cover, float[] light) {
        for (EntityPlayerMP player : te.func_145831_w().func_72872_a(
            EntityPlayerMP.class, te.volume())) {
            ObeliskNetworkHandler.screenFadeOnClient(player, at, cover, light);
        }
    }

    /** Tells players within 64 blocks to stop the transport sound. */
    static void stopSound(RingPlatformTE te) {
        // Nothing is sent if the sound was never registered, because the packet needs its registry
        // name.
        if (transportSound == null || transportSound.getRegistryName() == null) return;
        Vec3d c = te.centre();
        for (EntityPlayerMP player : te.func_145831_w().func_175661_b(EntityPlayerMP.class,
            p -> p.func_70092_e(c.field_72450_a, c.field_72448_b, c.field_72449_c) < 64 * 64)) {
            // The payload is the sound category name followed by the sound id, sent on the vanilla
            // "MC|StopSound" channel.
            PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
            buf.func_180714_a(SoundCategory.BLOCKS.func_187948_a());
            buf.func_180714_a(transportSound.getRegistryName().toString());
            player.field_71135_a.func_147359_a(new SPacketCustomPayload("MC|StopSound", buf));
        }
    }

    /** Particle burst above the platform floor. */
    static void flash(RingPlatformTE te) {
        // Particle spawning with counts needs the server world; on a client world this does
        // nothing.
        if (!(te.func_145831_w() instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) te.func_145831_w();
        Vec3d c = te.floorCentre().func_72441_c(0, 1.2, 0);
        // Spawns 90 end-rod and 60 firework-spark particles, 1.2 above the floor centre.
        ws.func_175739_a(EnumParticleTypes.END_ROD, c.field_72450_a, c.field_72448_b, c.field_72449_c, 90, 1.1, 1.0, 1.1, 0.04);
        ws.func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, c.field_72450_a, c.field_72448_b, c.field_72449_c, 60, 1.0, 0.9, 1.0, 0.02);
    }

    /**
     * Exchanges the entities standing on the two platforms, keeping their
     * offset relative to the platform floor.
     */
    static void swap(RingPlatformTE a, RingPlatformTE b) {
        // Both lists are collected before anyone is moved, so entities sent from a to b are not
        // picked up again and sent back. The filter skips dead entities and entities riding
        // something.
        World world = a.func_145831_w();
        List<Entity> ea = world.func_175647_a(Entity.class, a.volume(),
            e -> e != null && e.func_70089_S() && !e.func_184218_aH());
        List<Entity> eb = world.func_175647_a(Entity.class, b.volume(),
            e -> e != null && e.func_70089_S() && !e.func_184218_aH());
        // The burst on platform a only plays when someone is arriving from b.
        if (!eb.isEmpty()) flash(a);
        // Offset between floor centres. For example, with a at (0, 64, 0) and b at (100, 70, 0),
        // delta is (100, 6, 0): entities on a gain it and entities on b lose it, so each keeps its
        // position relative to the floor.
        Vec3d delta = b.floorCentre().func_178788_d(a.floorCentre());
        for (Entity e : ea) move(e, delta);
        for (Entity e : eb) move(e, delta.func_186678_a(-1));
    }

    /**
     * Dismounts the entity first, then shifts it by the offset, keeping yaw and pitch.
     */
    private static void move(Entity e, Vec3d by) {
        e.func_184210_p();
        double x = e.field_70165_t + by.field_72450_a, y = e.field_70163_u + by.field_72448_b, z = e.field_70161_v + by.field_72449_c;
        // Players are moved through their network connection so the client gets the new position;
        // other entities are teleported directly.
        if (e instanceof EntityPlayerMP)
            ((EntityPlayerMP) e).field_71135_a.func_147364_a(x, y, z, e.field_70177_z, e.field_70125_A);
        else
            e.func_70634_a(x, y, z);
        // Fall distance is reset so the move does not carry over a pending fall into damage at the
        // destination.
        e.field_70143_R = 0;
        RingHolds.moved(e);
    }

    /**
     * A 3 x 3 block footprint around the centre column, 2.6 high from the floor. For example,
     * centre x = 10 gives x from 9 to 12.
     */
    static AxisAlignedBB volume(BlockPos centre, double floorY) {
        return new AxisAlignedBB(centre.func_177958_n() - 1, floorY, centre.func_177952_p() - 1,
            centre.func_177958_n() + 2, floorY + 2.6, centre.func_177952_p() + 2);
    }
}
