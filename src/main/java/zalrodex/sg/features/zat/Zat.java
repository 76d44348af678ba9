package zalrodex.sg.features.zat;

import zalrodex.sg.BaseConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EntitySelectors;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * The Zat'ni'katel: a hand-held stun weapon.
 *
 * {@link #pullTrigger} plays the firing sound and records a charging shot; after
 * {@link #chargeTicks} ticks the shot fires along the player's line of sight, stopping at the
 * first block or entity in its way.
 *
 * A first hit stuns the target for {@link #stunTicks} ticks (slowness, weakness, mining fatigue
 * and nausea); a hit on a target that is still stunned kills it, if {@link #secondShotKills}.
 */
public class Zat {

	public static SoundEvent fireSound;

	public static double range = 30.0;
	public static int cooldownTicks = 20;
	public static int stunTicks = 200;
	public static float stunDamage = 4.0f;
	/** A hit on a target that is still stunned kills it (rather than stunning it again) */
	public static boolean secondShotKills = true;
	/**
	 * Key under which the wall-clock time of the last stun is kept in the target's entity data, so
	 * it must not clash with other mods' keys.
	 */
	private static final String stunnedAtKey = "sgcraft:zatStunnedAtMillis";

	/** Ticks between the trigger pull and the shot */
	public static int chargeTicks = 15;
	/**
	 * Shots waiting out their charge time; shared by every world and read only on the server tick,
	 * in the order they were fired.
	 */
	private static final List<Shot> charging = new ArrayList<>();

	/**
	 * Each value is clamped so a bad config can't give a zero range, cooldown or stun time, or
	 * negative damage.
	 */
	public static void configure(BaseConfiguration config) {
		range = Math.max(1, config.getDouble("zat", "range", range));
		cooldownTicks = Math.max(1, config.getInteger("zat", "cooldownTicks", cooldownTicks));
		stunTicks = Math.max(1, config.getInteger("zat", "stunTicks", stunTicks));
		stunDamage = (float)Math.max(0, config.getDouble("zat", "stunDamage", stunDamage));
		secondShotKills = config.getBoolean("zat", "secondShotKills", secondShotKills);
	}

	public static void pullTrigger(EntityPlayer player, EnumHand hand) {
		player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
			fireSound, SoundCategory.PLAYERS, 1, 1);
		charging.add(new Shot(player, hand));
	}

	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event) {
		// Only the server, at the end of a tick, fires shots; a client world must never run the
		// ray trace or apply damage.
		if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || charging.isEmpty())
			return;
		Iterator<Shot> shots = charging.iterator();
		while (shots.hasNext()) {
			Shot shot = shots.next();
			// Runs before the world check so shots of players who died or changed worlds are
			// dropped even when a different world is ticking.
			if (shot.player.field_70170_p != shot.world || shot.player.field_70128_L) {
				shots.remove(); // player gone, or moved worlds
				continue;
			}
			// Shots for other worlds are left for that world's own tick; the removal happens only
			// once the charge time has passed.
			if (shot.world != event.world || event.world.func_82737_E() < shot.firesAt)
				continue;
			shots.remove();
			fire(shot.player, shot.hand);
		}
	}

	/**
	 * Fires a single zat for {@code player}: a ray from the player's eye along the look
	 * vector, stopping at the first block or entity. The bolt of energy starts from
	 * the hand holding the zat, so it visibly comes from that side of the screen.
	 */
	static void fire(EntityPlayer player, EnumHand hand) {
		World world = player.field_70170_p;
		// The ray starts at eye height, not the feet, so it matches what the player aims at.
		Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
		Vec3d look = player.func_70040_Z();
		Vec3d end = eye.func_178787_e(look.func_186678_a(range));
		// terrain first
		RayTraceResult blockHit = world.func_147447_a(eye, end, false, true, false);
		// Shortens the ray to the block hit so entities behind a wall can't be struck.
		if (blockHit != null && blockHit.field_72307_f != null)
			end = blockHit.field_72307_f;
		// then entities - the nearest intersection with each AABB, excluding the player's mount if any
		Entity target = null;
		double nearest = eye.func_72438_d(end);
		// Searches the player's box stretched along the whole ray and grown by one block, so any
		// entity the ray could cross is a candidate.
		AxisAlignedBB reach = player.func_174813_aQ().func_72321_a(
			end.field_72450_a - eye.field_72450_a,
			end.field_72448_b - eye.field_72448_b,
			end.field_72449_c - eye.field_72449_c).func_186662_g(1.0);
		List<Entity> candidates = world.func_175674_a(player, reach,
			e -> e != null && e.func_70067_L() && EntitySelectors.field_180132_d.apply(e) && e != player.func_184187_bx());
		for (Entity e : candidates) {
			AxisAlignedBB box = e.func_174813_aQ().func_186662_g(e.func_70111_Y());
			RayTraceResult hit = box.func_72327_a(eye, end);
			// A player whose eye is inside a box counts as distance 0; -1 means the ray misses the
			// box.
			double d = box.func_72318_a(eye) ? 0 : (hit != null ? eye.func_72438_d(hit.field_72307_f) : -1);
			if (d >= 0 && d < nearest) {
				nearest = d;
				target = e;
				// Clips the bolt's end at the nearest entity so the drawn beam stops on it.
				end = box.func_72318_a(eye) ? eye : hit.field_72307_f;
			}
		}
		boolean leftHand = isLeftHand(player, hand);
		ZatNetworkHandler.sendBolt(player, leftHand, muzzle(eye, look, leftHand), end,
			target != null || blockHit != null);
		if (target instanceof EntityLivingBase)
			hit(player, (EntityLivingBase)target);
	}

	/** True if the stack is being held in the user's left hand */
	static boolean isLeftHand(EntityPlayer player, EnumHand hand) {
		// The main hand is on the left only for a left-handed player; the off hand is on the left
		// only for a right-handed one.
		return (player.func_184591_cq() == EnumHandSide.LEFT) == (hand == EnumHand.MAIN_HAND);
	}

	/**
	 * A point a short way ahead of the player's eye, shifted sideways toward the hand holding
	 * the zat and slightly below the eye.
	 */
	static Vec3d muzzle(Vec3d eye, Vec3d look, boolean leftHand) {
		// Horizontal perpendicular to the look vector; it is zero when looking straight up or
		// down, and then no sideways shift is applied.
		Vec3d right = new Vec3d(-look.field_72449_c, 0, look.field_72450_a);
		right = right.func_189985_c() < 1e-6 ? Vec3d.field_186680_a : right.func_72432_b();
		if (leftHand)
			right = right.func_186678_a(-1);
		// For example 0.7 blocks ahead, 0.3 to the side and 0.25 below the eye.
		return eye.func_178787_e(look.func_186678_a(0.7)).func_178787_e(right.func_186678_a(0.3)).func_72441_c(0, -0.25, 0);
	}

	static void hit(EntityPlayer shooter, EntityLivingBase target) {
		// The stun lives in potion effects; the time of the last stun is kept in the
		// target's entity data so a second hit while stunned can kill.
		long now = System.currentTimeMillis();
		NBTTagCompound data = target.getEntityData();
		long since = now - data.func_74763_f(stunnedAtKey);
		// Stun time in ticks is turned into milliseconds at 50 ms a tick, for example 200 ticks is
		// 10 000 ms; a time in the future (since < 0) doesn't count.
		boolean stunned = data.func_74764_b(stunnedAtKey) && since >= 0 && since <= stunTicks * 50L;
		DamageSource source = new EntityDamageSource("sgcraft:zat", shooter).func_76348_h(); // bypasses armour
		if (stunned && secondShotKills) {
			// At least 1000 damage, or ten times the target's max health, so the kill holds even
			// for high-health mobs; the mark is cleared only if the damage landed.
			if (target.func_70097_a(source, Math.max(1000f, target.func_110138_aP() * 10f)))
				data.func_82580_o(stunnedAtKey);
			return;
		}
		// Damage of at least 0.5 is dealt so a zero stunDamage still registers as a hit and can be
		// refused by invulnerable targets.
		if (!target.func_70097_a(source, Math.max(0.5f, stunDamage)))
			return; // the target took no damage
		data.func_74772_a(stunnedAtKey, now);
		target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, stunTicks, 5, false, false)); // slowness VI
		target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, stunTicks, 2, false, false)); // weakness III
		target.func_70690_d(new PotionEffect(MobEffects.field_76419_f, stunTicks, 2, false, false)); // mining fatigue III
		target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, Math.min(stunTicks, 100), 0, false, false)); // nausea, at most 100 ticks
	}

	private static final class Shot {
		final EntityPlayer player;
		final EnumHand hand;
		final World world;
		final long firesAt;
		Shot(EntityPlayer player, EnumHand hand) {
			this.player = player;
			this.hand = hand;
			this.world = player.field_70170_p;
			// Fires at this world's total time plus the charge delay, counted in the world the
			// player stood in when pulling the trigger.
			firesAt = world.func_82737_E() + chargeTicks;
		}
	}
}
