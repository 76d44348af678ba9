/*
 * Carries the shield console's two messages between server and client and validates shield
 * requests. On the server, openConsole checks permission, finds the nearest shielded gate with
 * findShieldedGate and sends OpenShieldConsole; the client handler reads the fields back in the
 * same order and opens ShieldConsoleScreen. The screen's buttons call sendShieldInputToServer, and
 * handleShieldInputFromClient re-checks block, reach, permission, gate, range and access before
 * acting. The static channel is set by the constructor, so a handler must exist before any static
 * send method runs.
 */
package zalrodex.sg.features.shield.network;

import zalrodex.sg.BaseBlockUtils;
import zalrodex.sg.BaseDataChannel;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.shield.ShieldConsoleBlock;
import zalrodex.sg.features.shield.client.gui.ShieldConsoleScreen;
import zalrodex.sg.network.SGChannel;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateUtil;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ShieldConsoleNetworkHandler extends SGChannel {

    protected static BaseDataChannel shieldConsoleChannel;
    /**
     * Reach limit in blocks around the console's centre; it is compared squared, as 64, against a
     * squared distance.
     */
    private static final double maxReach = 8.0;

    public ShieldConsoleNetworkHandler(String name) {
        super(name);
        shieldConsoleChannel = this;
    }

    public static SGBaseTE findShieldedGate(World world, BlockPos consolePos) {
        Vec3d at = new Vec3d(consolePos).func_72441_c(0.5, 0.5, 0.5);
        SGBaseTE nearest = null;
        // Starting at the configured range means only gates within range can be chosen: with range
        // 10 and gates at 4 and 12 the one at 4 wins, and with none within 10 the result is null.
        double nearestDistance = SGBaseTE.shieldConsoleRange;
        for(TileEntity te : world.field_147482_g) {
            if(te instanceof SGBaseTE && !te.func_145837_r()) {
                SGBaseTE gate = (SGBaseTE) te;
                if(gate.isMerged && gate.hasIrisUpgrade && gate.hasShield) {
                    double distance = GateUtil.distanceToGate(gate, at);
                    // Using <= lets a later gate at exactly the same distance replace an earlier
                    // one.
                    if(distance <= nearestDistance) {
                        nearest = gate;
                        nearestDistance = distance;
                    }
                }
            }
        }
        return nearest;
    }

    private static boolean isPermissionsAdmin(EntityPlayer player) {
        // True only when a permission system is present and the player holds the admin node.
        return SGCraft.hasPermissionSystem() && SGCraft.hasPermission(player, "sgcraft.admin");
    }

    public static void openConsole(EntityPlayer player, BlockPos consolePos) {
        if(!SGCraft.hasPermission(player, "sgcraft.gui.shieldconsole") && !isPermissionsAdmin(player)) {
            SGBaseTE.sendErrorMsg(player, "shieldConsolePermission");
            return;
        }

        SGBaseTE gate = findShieldedGate(player.field_70170_p, consolePos);
        BaseDataChannel.ChannelOutput data = shieldConsoleChannel.openPlayer(player, "OpenShieldConsole");
        BaseBlockUtils.writeBlockPos(data, consolePos);
        // Field order here (console position, range, gate flag, then gate position and access flag
        // only when a gate exists) must match the reads in handleOpenConsoleFromServer.
        data.writeInt(SGBaseTE.shieldConsoleRange);
        data.writeBoolean(gate != null);
        if(gate != null) {
            BaseBlockUtils.writeBlockPos(data, gate.func_174877_v());
            data.writeBoolean(gate.allowAccessToIrisController(player) || isPermissionsAdmin(player));
        }
        data.close();
    }

    @BaseDataChannel.ClientMessageHandler("OpenShieldConsole")
    public void handleOpenConsoleFromServer(EntityPlayer player, BaseDataChannel.ChannelInput data) {
        BlockPos consolePos = BaseBlockUtils.readBlockPos(data);
        int range = data.readInt();
        BlockPos gatePos = null;
        // These defaults stay when the server sent no gate: a null gatePos and no control.
        boolean canControl = false;
        if(data.readBoolean()) {
            gatePos = BaseBlockUtils.readBlockPos(data);
            canControl = data.readBoolean();
        }
        new ShieldConsoleScreen(player, consolePos, gatePos, canControl, range).display();
    }

    public static void sendShieldInputToServer(BlockPos consolePos, BlockPos gatePos, boolean raise) {
        BaseDataChannel.ChannelOutput data = shieldConsoleChannel.openServer("ShieldConsoleInput");
        BaseBlockUtils.writeBlockPos(data, consolePos);
        BaseBlockUtils.writeBlockPos(data, gatePos);
        data.writeBoolean(raise);
        data.close();
    }

    @BaseDataChannel.ServerMessageHandler("ShieldConsoleInput")
    public void handleShieldInputFromClient(EntityPlayer player, BaseDataChannel.ChannelInput data) {
        BlockPos consolePos = BaseBlockUtils.readBlockPos(data);
        BlockPos gatePos = BaseBlockUtils.readBlockPos(data);
        boolean raise = data.readBoolean();
        World world = player.field_70170_p;
        if(!world.func_175667_e(consolePos) || !(world.func_180495_p(consolePos).func_177230_c() instanceof ShieldConsoleBlock))
            return;
        // Rejects requests from players farther than maxReach from the console's centre.
        if(player.func_70092_e(consolePos.func_177958_n() + 0.5, consolePos.func_177956_o() + 0.5, consolePos.func_177952_p() + 0.5) > (maxReach * maxReach))
            return;
        if(!SGCraft.hasPermission(player, "sgcraft.gui.shieldconsole") && !isPermissionsAdmin(player))
            return;

        SGBaseTE gate = world.func_175667_e(gatePos) ? SGBaseTE.at(world, gatePos) : null;
        if(gate == null || !gate.isMerged || !gate.hasShield)
            return;
        // Range is checked again here because the gate position comes from the client.
        if(GateUtil.distanceToGate(gate, new Vec3d(consolePos).func_72441_c(0.5, 0.5, 0.5)) > SGBaseTE.shieldConsoleRange)
            return;
        if(!gate.allowAccessToIrisController(player) && !isPermissionsAdmin(player)) {
            SGBaseTE.sendErrorMsg(player, "insufficientPlayerAccessPermission");
            return;
        }

        // Raising the shield closes the iris, matching the screen where Closed reads as active; it
        // needs one tick's shield energy unless the gate requires no power, while lowering has no
        // energy check.
        if(raise) {
            if(!gate.requiresNoPower && !gate.energyIsAvailable(SGBaseTE.shieldEnergyPerTick)) {
                SGBaseTE.sendErrorMsg(player, "shieldNoPower");
                return;
            }
            gate.closeIris();
        }
        else {
            gate.openIris();
        }
    }
}
