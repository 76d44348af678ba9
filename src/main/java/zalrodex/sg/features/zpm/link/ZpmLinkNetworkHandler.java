/*
 * Carries the configurator's link screens between server and client over one named channel. On the
 * server, openScreen and the unlink handlers check permission, a loaded position and reach before
 * acting. sendStatus then writes a device's link record, which the client turns into a
 * ZpmLinkScreen. openGateList sends only a gate position, and the client opens LinkedZpmsScreen
 * for it. sendUnlinkToServer and sendGateUnlinkToServer write positions in the same order the
 * matching server handlers read them. The static linkChannel is set by the constructor, so every
 * static send needs a handler to have been built first.
 */
package zalrodex.sg.features.zpm.link;

import zalrodex.sg.BaseBlockUtils;
import zalrodex.sg.BaseDataChannel;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.configurator.client.gui.LinkedZpmsScreen;
import zalrodex.sg.features.obelisk.AsgardObelisks;
import zalrodex.sg.features.zpm.link.client.ZpmLinkScreen;
import zalrodex.sg.network.SGChannel;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class ZpmLinkNetworkHandler extends SGChannel {

    /**
     * Set by the most recently built instance; every static open and send method uses it, so it
     * stays null until a handler exists.
     */
    protected static BaseDataChannel linkChannel;

    /**
     * In blocks, but compared against squared distance, so the real limit is 8 * 8 = 64.
     */
    private static final double maxReach = 8.0;

    public ZpmLinkNetworkHandler(String name) {
        super(name);
        linkChannel = this;
    }

    /**
     * The configurator node alone is enough; the admin node counts only when a permission system
     * is present.
     */
    private static boolean mayConfigure(EntityPlayer player) {
        return SGCraft.hasPermission(player, "sgcraft.gui.configurator") ||
            (SGCraft.hasPermissionSystem() && SGCraft.hasPermission(player, "sgcraft.admin"));
    }

    /**
     * Returns the device only if the player may configure, the position is loaded, the block
     * centre is within reach and the tile entity is an ILinkableZpm; any failure gives null.
     * Example: a squared distance of 42.25 (6.5 blocks) is under 64 and passes.
     */
    private static ILinkableZpm deviceFor(EntityPlayer player, BlockPos pos) {
        if (!mayConfigure(player) || !player.field_70170_p.func_175667_e(pos))
            return null;
        // Squared distance, limited to 8 blocks
        if (player.func_70092_e(pos.func_177958_n() + .5, pos.func_177956_o() + .5, pos.func_177952_p() + .5) > maxReach * maxReach)
            return null;
        TileEntity te = player.field_70170_p.func_175625_s(pos);
        return te instanceof ILinkableZpm ? (ILinkableZpm) te : null;
    }

    public static void openScreen(EntityPlayer player, BlockPos pos) {
        // Without malisiscore no screen can open, so nothing is sent.
        if (!SGCraft.isModLoaded("malisiscore"))
            return;
        // Only a server-side player can receive the status packet; any other player makes this a
        // no-op.
        if (!(player instanceof EntityPlayerMP))
            return;
        // Also checked inside deviceFor, but done here first so a refused player gets an error
        // message instead of silence.
        if (!mayConfigure(player)) {
            SGBaseTE.sendErrorMsg(player, "configuratorPermission");
            return;
        }
        if (deviceFor(player, pos) != null) { // re-checks distance on server
            sendStatus(player, pos);
        }
    }

    /** The configurator used on a gate: the player's client lists the gate's linked devices. */
    public static void openGateList(EntityPlayer player, SGBaseTE gate) {
        if (!SGCraft.isModLoaded("malisiscore"))
            return;
        if (!mayConfigure(player)) {
            SGBaseTE.sendErrorMsg(player, "configuratorPermission");
            return;
        }
        // Only the gate position is sent; the client looks the gate up again in its own world.
        ChannelOutput data = linkChannel.openPlayer(player, "LinkedZpms");
        BaseBlockUtils.writeBlockPos(data, gate.func_174877_v());
        data.close();
    }

    @ClientMessageHandler("LinkedZpms")
    public void handleGateListFromServer(EntityPlayer player, ChannelInput data) {
        SGBaseTE gate = SGBaseTE.at(player.field_70170_p, BaseBlockUtils.readBlockPos(data));
        // If SGBaseTE.at finds no gate at that position on the client, no screen opens.
        if (gate != null)
            new LinkedZpmsScreen(null, player.field_70170_p, gate).display();
    }

    /**
     * The write order must match handleStatusFromServer exactly: position, name, linked flag, then
     * the four gate fields, written only when linked.
     */
    private static void sendStatus(EntityPlayer player, BlockPos pos) {
        TileEntity te = player.field_70170_p.func_175625_s(pos);
        // If the block is no longer linkable, nothing is sent and the client screen stays as it
        // was.
        if (!(te instanceof ILinkableZpm))
            return;
        ZpmLink link = ((ILinkableZpm) te).getZpmLink();
        ChannelOutput data = linkChannel.openPlayer(player, "ZpmLinkStatus");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.writeUTF(te.func_145838_q().func_149739_a() + ".name");
        data.writeBoolean(link.linked);
        if (link.linked) {
            SGBaseTE gate = SGBaseTE.at(player.field_70170_p, link.gatePos);
            BaseBlockUtils.writeBlockPos(data, link.gatePos);
            // A missing gate and an unmerged gate both send false, and the address falls back to
            // an empty string so writeUTF never receives null.
            data.writeBoolean(gate != null && gate.isMerged);
            data.writeUTF(gate != null && gate.homeAddress != null ? gate.homeAddress : "");
            // The world name is taken from the player's current dimension.
            data.writeUTF(AsgardObelisks.worldName(player.field_70170_p.field_73011_w.getDimension()));
        }
        data.close();
    }

    @ClientMessageHandler("ZpmLinkStatus")
    public void handleStatusFromServer(EntityPlayer player, ChannelInput data) {
        // When the device is unlinked, the gate fields keep their defaults.
        ZpmLinkScreen.Status status = new ZpmLinkScreen.Status();
        status.pos = BaseBlockUtils.readBlockPos(data);
        status.deviceName = data.readUTF();
        status.linked = data.readBoolean();
        if (status.linked) {
            status.gatePos = BaseBlockUtils.readBlockPos(data);
            status.gateFound = data.readBoolean();
            status.gateAddress = data.readUTF();
            status.worldName = data.readUTF();
        }
        ZpmLinkScreen.show(status);
    }

    public static void sendUnlinkToServer(BlockPos pos) {
        ChannelOutput data = linkChannel.openServer("ZpmUnlink");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.close();
    }

    @ServerMessageHandler("ZpmUnlink")
    public void handleUnlinkFromClient(EntityPlayer player, ChannelInput data) {
        BlockPos pos = BaseBlockUtils.readBlockPos(data);
        // The client-sent position is checked again through deviceFor; afterwards a fresh status
        // is sent so the open screen shows the change.
        if (deviceFor(player, pos) != null) {
            ZpmLinks.unlink(player.field_70170_p, pos);
            sendStatus(player, pos);
        }
    }

    /**
     * Gate position goes first, then the device position, matching the read order in
     * handleGateUnlinkFromClient.
     */
    public static void sendGateUnlinkToServer(BlockPos gatePos, BlockPos devicePos) {
        ChannelOutput data = linkChannel.openServer("GateZpmUnlink");
        BaseBlockUtils.writeBlockPos(data, gatePos);
        BaseBlockUtils.writeBlockPos(data, devicePos);
        data.close();
    }

    @ServerMessageHandler("GateZpmUnlink")
    public void handleGateUnlinkFromClient(EntityPlayer player, ChannelInput data) {
        BlockPos gatePos = BaseBlockUtils.readBlockPos(data);
        BlockPos devicePos = BaseBlockUtils.readBlockPos(data);
        if (!mayConfigure(player) || !player.field_70170_p.func_175667_e(gatePos))
            return;
        SGBaseTE gate = SGBaseTE.at(player.field_70170_p, gatePos);
        if (gate == null)
            return;
        // Reach is the tool search range plus 8 plus half the gate's width, measured to the base
        // block's centre. Example: with a halfWidth of 2, the squared distance may be at most
        // (toolSearchRange + 10) squared.
        double maxDist = SGCraft.toolSearchRange + maxReach + gate.getShape().halfWidth;
        boolean admin = SGCraft.hasPermissionSystem() && SGCraft.hasPermission(player, "sgcraft.admin");
        if (player.func_70092_e(gatePos.func_177958_n() + .5, gatePos.func_177956_o() + .5, gatePos.func_177952_p() + .5) > maxDist * maxDist)
            return;
        // Either admin access to this gate or the global admin node is enough.
        if (!gate.allowAdminAccess(player) && !admin)
            return;
        // An unloaded device position gives null, which leads to the else branch.
        TileEntity te = player.field_70170_p.func_175667_e(devicePos) ? player.field_70170_p.func_175625_s(devicePos) : null;
        // If the device still points at this gate, a full unlink clears both sides. Otherwise only
        // the gate's own stale entry for that position is removed.
        if (te instanceof ILinkableZpm && ((ILinkableZpm) te).getZpmLink().isLinkedTo(gatePos))
            ZpmLinks.unlink(player.field_70170_p, devicePos);
        else
            gate.removeLinkedZpm(devicePos);
    }

}
