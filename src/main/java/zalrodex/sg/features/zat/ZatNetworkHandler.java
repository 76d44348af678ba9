/*
 * Carries zat bolts from server to clients. The constructor stores its instance as the shared
 * channel. sendBolt writes a ZatBolt message to clients near the shooter, and handleBolt reads it
 * back and hands it to ZatBolts to draw.
 */
package zalrodex.sg.features.zat;

import zalrodex.sg.BaseDataChannel;
import zalrodex.sg.features.zat.client.ZatBolts;
import zalrodex.sg.network.SGChannel;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class ZatNetworkHandler extends SGChannel {

	protected static  BaseDataChannel zatChannel;
	private static final double boltViewRange = 96.0;

	public ZatNetworkHandler(String id) {
		super(id);
		// sendBolt is static and reaches the channel only through this field, so an instance must
		// be built before any bolt is sent.
		zatChannel = this;
	}

	/** Tells every client close enough to see it to draw a bolt of energy of the same path */
	static void sendBolt(EntityPlayer shooter, boolean leftHand, Vec3d from, Vec3d to, boolean struck) {
		// The range is measured around the shooter in his dimension, not around either end of the
		// bolt.
		NetworkRegistry.TargetPoint point = new NetworkRegistry.TargetPoint(shooter.field_71093_bK, shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v, boltViewRange);
		ChannelOutput data = zatChannel.openAllAround(point, "ZatBolt");
		data.writeInt(shooter.func_145782_y());
		data.writeBoolean(leftHand);
		data.writeDouble(from.field_72450_a);
		data.writeDouble(from.field_72448_b);
		data.writeDouble(from.field_72449_c);
		data.writeDouble(to.field_72450_a);
		data.writeDouble(to.field_72448_b);
		data.writeDouble(to.field_72449_c);
		data.writeBoolean(struck);
		data.close();
	}

	/** A client receiving a bolt of energy from the server */
	@ClientMessageHandler("ZatBolt")
	public void handleBolt(EntityPlayer player, ChannelInput data) {
		// Reads must follow sendBolt's write order exactly: an int, a boolean, six doubles, a
		// boolean.
		int shooterId = data.readInt();
		boolean leftHand = data.readBoolean();
		Vec3d from = new Vec3d(data.readDouble(), data.readDouble(), data.readDouble());
		Vec3d to = new Vec3d(data.readDouble(), data.readDouble(), data.readDouble());
		boolean struck = data.readBoolean();
		ZatBolts.add(shooterId, leftHand, from, to, struck);
	}
}
