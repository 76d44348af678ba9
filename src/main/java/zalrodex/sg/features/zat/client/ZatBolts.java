package zalrodex.sg.features.zat.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * Client-local beams of energy for zat bolts received over the network. A bolt is drawn for a
 * few ticks: a glowing white core and a translucent blue halo along the same jittered
 * path (a string of segments displaced sideways from a straight line), re-drawn from the shooter's
 * muzzle each frame so it follows him.
 */
@SideOnly(Side.CLIENT)
public final class ZatBolts {

	private static final class Bolt {
		final int shooterId;
		final boolean leftHand;
		final Vec3d from;
		final Vec3d to;
		final long born;
		/**
		 * Random per bolt; mixed with the tick time in rendering to vary the path per tick but not
		 * per frame.
		 */
		final long seed; // so a bolt keeps its jitter from frame to frame
		Bolt(int shooterId, boolean leftHand, Vec3d from, Vec3d to, long born, long seed) {
			this.shooterId = shooterId;
			this.leftHand = leftHand;
			this.from = from;
			this.to = to;
			this.born = born;
			this.seed = seed;
		}
	}

	/** A bolt lingers (and fades) for this many ticks */
	private static final int life = 6;
	/** How far (in blocks) the bolt wanders from a straight line, at its widest */
	private static final double wander = 0.045;
	/** Approximate length of a jitter segment: the smaller it is, the more kinks the bolt has */
	private static final double step = 0.6;
	/** The beam shoots out from the muzzle over this many ticks, then lingers */
	private static final float travelTicks = 2f;

	// Where the bolt leaves from. The first-person gun sits at the lower right of the view, in
	// front of the player, so the bolt comes out around there - on whichever side holds the gun,
	// the left hand mirrors it.
	private static final double firstForward = 0.8;
	private static final double firstSide = 0.57; // off the screen centre, toward the holding hand
	private static final double firstDown = 0.13;
	// The third-person gun is held a hand's reach forward, off to the holding side.
	private static final double thirdForward = 0.6;
	private static final double thirdSide = 0.37;
	private static final double thirdUp = 0.85; // about the shooter's hands

	private static final double sneakDrop = 0.2;

	private static final List<Bolt> bolts = new ArrayList<>();
	private static final Random random = new Random();

	/** The world the bolts are currently in - cleared when the player moves worlds */
	private static World boltWorld;

	private ZatBolts() {}

	/** A bolt fired on the server; draw it briefly */
	public static void add(int shooterId, boolean leftHand, Vec3d from, Vec3d to, boolean struck) {
		WorldClient world = Minecraft.func_71410_x().field_71441_e;
		if (world == null) return;
		if (world != boltWorld) {
			// Bolts from the old world are dropped when the client world changes, since their
			// shooter ids and positions mean nothing in the new one.
			bolts.clear();
			boltWorld = world;
		}
		bolts.add(new Bolt(shooterId, leftHand, from, to, world.func_82737_E(), random.nextLong()));
		if (struck) // a burst of magic radiating from the impact
			for (int i = 0; i < 5; i++)
				world.func_175688_a(EnumParticleTypes.CRIT_MAGIC, to.field_72450_a, to.field_72448_b, to.field_72449_c, 0, 0, 0);
	}

	@SubscribeEvent
	public static void onRenderWorldLast(RenderWorldLastEvent event) {
		Minecraft mc = Minecraft.func_71410_x();
		WorldClient world = mc.field_71441_e;
		Entity view = mc.func_175606_aa();
		if (bolts.isEmpty() || world == null || view == null) return;
		if (world != boltWorld) { bolts.clear(); return; }

		float partialTicks = event.getPartialTicks();
		long now = world.func_82737_E();

		// position the beams in world space (the view entity is moving)
		double dx = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * partialTicks;
		double dy = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * partialTicks;
		double dz = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * partialTicks;

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(-dx, -dy, -dz);
		GlStateManager.func_179090_x();
		GlStateManager.func_179140_f();
		GlStateManager.func_179129_p();
		GlStateManager.func_179147_l();
		// Source alpha times source colour, added to the destination; restored to normal alpha
		// blending after the loop.
		GlStateManager.func_179112_b(770, 1); // additive, so the beam glows
		// Depth writes are off so the translucent halo doesn't hide the core or other bolts drawn
		// after it.
		GlStateManager.func_179132_a(false);

		Iterator<Bolt> bi = bolts.iterator();
		while (bi.hasNext()) {
			Bolt bolt = bi.next();
			float aged = ((now - bolt.born) + partialTicks);
			// Drops bolts that have aged out, and bolts whose birth tick is more than a tick ahead
			// of the world clock.
			if (aged >= life || aged < -1) { bi.remove(); continue; }
			// Falls linearly from 1 to 0 over the 6-tick life; for example at 3 ticks it is 0.5.
			float fade = 1f - Math.max(0, aged) / life;
			// How far along its path the packet of energy has travelled: it shoots out of the
			// muzzle over a couple of ticks, then lingers at full length for a moment before fading
			float progress = Math.min(1f, Math.max(0, aged) / travelTicks + 0.15f);
			Vec3d start = muzzle(mc, world, bolt, view, partialTicks);
			Vec3d end = start.func_178787_e(bolt.to.func_178788_d(start).func_186678_a(progress));
			// jitter it with a stable seed, reseeded by time so the bolt flickers as it lingers
			Random rng = new Random(bolt.seed + now * 31);
			List<List<Vec3d>> strands = new ArrayList<>();
			strands.add(zigzag(start, end, wander, rng));
			// outer halo first so the brighter core draws on top of it
			drawStrands(strands, 9f, 0.35f, 0.60f, 1f, 0.35f * fade);
			drawStrands(strands, 3.5f, 0.85f, 0.93f, 1f, 0.95f * fade);
		}

		GL11.glLineWidth(1f);
		GlStateManager.func_179132_a(true);
		GlStateManager.func_179112_b(770, 771);
		GlStateManager.func_179084_k();
		GlStateManager.func_179089_o();
		GlStateManager.func_179098_w();
		GlStateManager.func_179121_F();
	}

	/** The shooter's muzzle position for this frame, so a bolt follows him rather than hanging still */
	private static Vec3d muzzle(Minecraft mc, World world, Bolt bolt, Entity view, float partialTicks) {
		Entity shooter = world.func_73045_a(bolt.shooterId);
		// When the shooter isn't loaded on this client, the muzzle sent by the server is used
		// instead.
		if (!(shooter instanceof EntityLivingBase)) return bolt.from;
		double sx = shooter.field_70142_S + (shooter.field_70165_t - shooter.field_70142_S) * partialTicks;
		double sy = shooter.field_70137_T + (shooter.field_70163_u - shooter.field_70137_T) * partialTicks;
		double sz = shooter.field_70136_U + (shooter.field_70161_v - shooter.field_70136_U) * partialTicks;
		// The left hand mirrors the right
		double side = bolt.leftHand ? -1 : 1;
		// A view setting of 0 is first person, used only when the viewer is the shooter.
		if (shooter == view && mc.field_71474_y.field_74320_O == 0) {
			// Out of the gun, on the side the player holds it: the bolt comes from the muzzle and
			// travels in the direction he is looking
			float pitch = shooter.field_70127_C + (shooter.field_70125_A - shooter.field_70127_C) * partialTicks;
			float yaw = shooter.field_70126_B + (shooter.field_70177_z - shooter.field_70126_B) * partialTicks;
			Vec3d forward = Vec3d.func_189986_a(pitch, yaw);
			Vec3d right = new Vec3d(-forward.field_72449_c, 0, forward.field_72450_a);
			// Falls back to the x axis when looking straight up or down, where the horizontal
			// perpendicular vanishes.
			right = right.func_189985_c() < 1e-6 ? new Vec3d(1, 0, 0) : right.func_72432_b();
			Vec3d up = right.func_72431_c(forward).func_72432_b();
			Vec3d eye = new Vec3d(sx, sy + shooter.func_70047_e(), sz);
			return eye.func_178787_e(forward.func_186678_a(firstForward))
				.func_178787_e(right.func_186678_a(firstSide * side))
				.func_178787_e(up.func_186678_a(-firstDown));
		}
		// In the hand, off to one side as on screen: the bolt runs along the way the body points
		EntityLivingBase body = (EntityLivingBase)shooter;
		// Uses the body yaw rather than the head yaw, since the held gun follows the body in third
		// person.
		float yaw = body.field_70760_ar + (body.field_70761_aq - body.field_70760_ar) * partialTicks;
		Vec3d forward = Vec3d.func_189986_a(0, yaw);
		Vec3d right = new Vec3d(-forward.field_72449_c, 0, forward.field_72450_a);
		double height = thirdUp - (shooter.func_70093_af() ? sneakDrop : 0);
		return new Vec3d(sx, sy + height, sz)
			.func_178787_e(forward.func_186678_a(thirdForward))
			.func_178787_e(right.func_186678_a(thirdSide * side));
	}

	/** A path from a to b that jitters sideways a little at each step and meets the ends exactly */
	private static List<Vec3d> zigzag(Vec3d a, Vec3d b, double wander, Random rng) {
		Vec3d axis = b.func_178788_d(a);
		double length = axis.func_72433_c();
		List<Vec3d> pts = new ArrayList<>();
		pts.add(a);
		// Paths under a thousandth of a block are drawn as a straight line, avoiding division by a
		// near-zero length.
		if (length < 1e-3) { pts.add(b); return pts; }
		Vec3d along = axis.func_186678_a(1 / length);
		// an arbitrary sideways basis to displace within
		Vec3d side = along.func_72431_c(Math.abs(along.field_72448_b) > 0.9 ? new Vec3d(1, 0, 0) : new Vec3d(0, 1, 0)).func_72432_b();
		Vec3d up = along.func_72431_c(side).func_72432_b();
		// At least 3 segments; for example a 30-block path gives ceil(30 / 0.6) = 50.
		int segments = Math.max(3, (int)Math.ceil(length / step));
		for (int i = 1; i < segments; i++) {
			double t = (double)i / segments;
			// displacement tapers off to zero at both ends, bulging in the middle
			double taper = wander * Math.min(1, Math.sin(Math.PI * t) * 3);
			pts.add(a.func_178787_e(axis.func_186678_a(t))
				.func_178787_e(side.func_186678_a(rng.nextGaussian() * taper))
				.func_178787_e(up.func_186678_a(rng.nextGaussian() * taper)));
		}
		pts.add(b);
		return pts;
	}

	private static void drawStrands(List<List<Vec3d>> strands, float width, float r, float g, float b, float a) {
		GL11.glLineWidth(width);
		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();
		for (List<Vec3d> path : strands) {
			// Each strand is a separate line strip so paths don't join each other.
			buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
			for (Vec3d p : path)
				buffer.func_181662_b(p.field_72450_a, p.field_72448_b, p.field_72449_c).func_181666_a(r, g, b, a).func_181675_d();
			tessellator.func_78381_a();
		}
	}
}
