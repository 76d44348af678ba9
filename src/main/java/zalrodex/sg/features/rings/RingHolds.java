/*
 * Pins players inside a ring platform's volume in place until a given world time, keeping at most
 * one Hold per player UUID in a concurrent map. hold() records each player's dimension, point and
 * end time, and tells the client only when a hold is new. Each server player's end-of-tick then
 * enforces the hold or releases it. Highest-priority handlers cancel attack and hurt events on
 * held entities. Logout, dimension change and death also drop the record.
 */
package zalrodex.sg.features.rings;

import zalrodex.sg.features.obelisk.ObeliskNetworkHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Server-side holds that keep a ring-teleported player standing still. */
public final class RingHolds {

    /**
     * One player's hold: dimension and end time are fixed, while the point can be moved by
     * moved().
     */
    private static final class Hold {
        final int dimension;
        Vec3d at;
        final long until;

        Hold(int dimension, Vec3d at, long until) {
            this.dimension = dimension;
            this.at = at;
            this.until = until;
        }
    }

    /**
     * A second hold() for the same UUID replaces the first.
     */
    private static final Map<UUID, Hold> holds = new ConcurrentHashMap<>();

    private RingHolds() {}

    /** Holds every player in the bay until {@code until} (world time). */
    static void hold(RingPlatformTE platform, long until) {
        // Holding an already held player gives a fresh point and end time, but sends no second
        // client message because prev is non-null.
        for (EntityPlayerMP p : platform.func_145831_w().func_72872_a(EntityPlayerMP.class, platform.volume())) {
            Hold prev = holds.put(p.func_110124_au(), new Hold(p.field_71093_bK, p.func_174791_d(), until));
            if (prev == null) ObeliskNetworkHandler.ringHoldOnClient(p, true);
        }
    }

    /** Keeps a held player's hold centered on their true position. */
    static void moved(Entity e) {
        Hold h = holds.get(e.func_110124_au());
        if (h != null) h.at = e.func_174791_d();
    }

    public static boolean isHeld(Entity e) {
        // Null entities, and entities whose world has this flag set, report false whatever the map
        // holds.
        return e != null && !e.field_70170_p.field_72995_K && holds.containsKey(e.func_110124_au());
    }

    private static void release(EntityPlayerMP p) {
        // The client message is sent only if a hold existed, so calling this again does nothing.
        if (holds.remove(p.func_110124_au()) != null)
            ObeliskNetworkHandler.ringHoldOnClient(p, false);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (isHeld(event.getEntityLiving())) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingHurtEvent event) {
        if (isHeld(event.getEntityLiving())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP p = (EntityPlayerMP) event.player;
        Hold h = holds.get(p.func_110124_au());
        if (h == null) return;

        // Release is checked before enforcing: a hold until 1200 ends on the first tick where
        // world time reaches 1200, or as soon as the dimension differs or the player flag is set.
        if (p.field_70170_p.func_82737_E() >= h.until || p.field_71093_bK != h.dimension || p.field_70128_L) {
            release(p);
            return;
        }
        p.field_70179_y = 0;
        p.field_70181_x = 0;
        p.field_70159_w = 0;
        p.field_70143_R = 0;
        p.func_70066_B(); // put out any fire
        // The player is only sent back to h.at when off it by more than 0.01, and their own two
        // angle fields are passed along unchanged.
        if (p.func_174791_d().func_72436_e(h.at) > 0.01)
            p.field_71135_a.func_147364_a(h.at.field_72450_a, h.at.field_72448_b, h.at.field_72449_c,
                    p.field_70177_z, p.field_70125_A);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes the record directly, so unlike release no client message is sent.
        holds.remove(event.player.func_110124_au());
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.player instanceof EntityPlayerMP) release((EntityPlayerMP) event.player);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayerMP) release((EntityPlayerMP) event.getEntityLiving());
    }
}
