/*
 * Packet channel for the obelisk feature: static senders write named messages, and annotated
 * instance handlers read them back in the same field order on the other side. The constructor
 * stores the instance in the static obeliskChannel, so it must run before any sender is called.
 * Server-to-client messages drive the beam and screen-fade effects, the ring hold flag and the
 * configurator screen. Client-to-server messages save an access list or sever a link, and the
 * server rechecks each through configurable before acting. After a save or unlink the server sends
 * the configuration back, so the screen shows what was actually stored.
 */
package zalrodex.sg.features.obelisk;

import com.mojang.authlib.GameProfile;

import zalrodex.sg.BaseBlockUtils;
import zalrodex.sg.BaseDataChannel;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.obelisk.client.ObeliskBeamEffects;
import zalrodex.sg.features.obelisk.client.ObeliskConfiguratorScreen;
import zalrodex.sg.features.rings.client.RingHoldInput;
import zalrodex.sg.network.SGChannel;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.PlayerNames;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class ObeliskNetworkHandler extends SGChannel {

    public ObeliskNetworkHandler(String name) {
        super(name);
        // Every static sender goes through this field; a later construction would replace it.
        ObeliskNetworkHandler.obeliskChannel = this;
    }

    /** Server to client: start the channelling effect, lasting the beam delay in ticks. */
    public static void startBeamOnClient(EntityPlayerMP player) {
        ChannelOutput data = obeliskChannel.openPlayer(player, "ObeliskBeam");
        // The client effect lasts as long as the server's wait, since onServerTick uses the same
        // constant.
        data.writeInt(AsgardObelisks.beamDelayTicks);
        data.close();
    }

    /** Server to client: screen fade keyframes, each a time with its cover and light levels. */
    public static void screenFadeOnClient(EntityPlayerMP player, int[] at, float[] cover, float[] light) {
        // The arrays are read in step by index, so cover and light need at least at.length
        // elements; the receiver keeps at most 32 keyframes.
        ChannelOutput data = obeliskChannel.openPlayer(player, "RingScreen");
        data.writeInt(at.length);
        for (int k = 0; k < at.length; k++) {
            data.writeInt(at[k]);
            data.writeFloat(cover[k]);
            data.writeFloat(light[k]);
        }
        data.close();
    }

    @ClientMessageHandler("RingScreen")
    public void handleScreenFadeFromServer(EntityPlayer player, ChannelInput data) {
        // A negative count becomes 0 and a large one 32, which bounds the three allocations; a
        // count of 100 reads only 32 keyframes.
        int n = Math.max(0, Math.min(32, data.readInt())); // cap against malformed packets
        int[] at = new int[n];
        float[] cover = new float[n];
        float[] light = new float[n];
        for (int k = 0; k < n; k++) {
            at[k] = data.readInt();
            cover[k] = data.readFloat();
            light[k] = data.readFloat();
        }
        // An empty fade starts no effect.
        if (n > 0) ObeliskBeamEffects.screenFade(at, cover, light);
    }

    /** Server to client: whether the ring hold is active for the player. */
    public static void ringHoldOnClient(EntityPlayerMP player, boolean held) {
        ChannelOutput data = obeliskChannel.openPlayer(player, "RingHold");
        data.writeBoolean(held);
        data.close();
    }

    @ClientMessageHandler("RingHold")
    public void handleRingHoldFromServer(EntityPlayer player, ChannelInput data) {
        RingHoldInput.setHeld(data.readBoolean());
    }

    /** Opens the configurator screen for a transport block. */
    public static void openConfigurator(EntityPlayer player, ConfigurableTransport te) {
        if (!SGCraft.isModLoaded("malisiscore")) return; // the screen needs MalisisCore
        if (!(player instanceof EntityPlayerMP)) return; // client side
        // Server admins pass without the permission node; the block's own mayConfigure is checked
        // next.
        if (!SGCraft.hasPermission(player, "sgcraft.gui.configurator") && !AsgardObeliskTE.isServerAdmin(player)) {
            SGBaseTE.sendErrorMsg(player, "configuratorPermission");
            return;
        }
        if (!te.mayConfigure(player)) {
            SGBaseTE.sendErrorMsg(player, "obeliskNoConfigure");
            return;
        }
        sendConfig((EntityPlayerMP) player, te);
    }

    /**
     * The field order here is the wire format that handleConfigFromServer reads: link world and
     * position follow only a true linked flag, power figures follow only a true hasPower flag, and
     * access entries are sent without UUIDs.
     */
    private static void sendConfig(EntityPlayerMP player, ConfigurableTransport te) {
        ObeliskConfig config = te.transportConfig();
        ChannelOutput data = obeliskChannel.openPlayer(player, "ObeliskConfig");
        BaseBlockUtils.writeBlockPos(data, config.pos);
        data.writeUTF(config.titleKey);
        data.writeBoolean(config.linked);
        if (config.linked) {
            data.writeUTF(config.linkWorld);
            BaseBlockUtils.writeBlockPos(data, config.linkPos);
        }
        data.writeUTF(config.ownerName);
        data.writeBoolean(config.allowEveryone);
        data.writeInt(config.access.size());
        for (ObeliskAccess a : config.access) {
            data.writeUTF(a.name);
            data.writeBoolean(a.use);
            data.writeBoolean(a.admin);
        }
        data.writeBoolean(config.hasPower);
        if (config.hasPower) {
            data.writeLong(config.energy);
            data.writeLong(config.capacity);
            data.writeLong(config.naquadah);
            data.writeLong(config.naquadahEnergy);
            data.writeLong(config.uses);
        }
        data.close();
    }

    @ClientMessageHandler("ObeliskConfig")
    public void handleConfigFromServer(EntityPlayer player, ChannelInput data) {
        // Starts from ObeliskConfig defaults, so an unlinked config keeps an empty linkWorld and
        // linkPos BlockPos.field_177992_a, and the power fields stay 0 without hasPower.
        ObeliskConfig config = new ObeliskConfig();
        config.pos = BaseBlockUtils.readBlockPos(data);
        config.titleKey = data.readUTF();
        config.linked = data.readBoolean();
        if (config.linked) {
            config.linkWorld = data.readUTF();
            config.linkPos = BaseBlockUtils.readBlockPos(data);
        }
        config.ownerName = data.readUTF();
        config.allowEveryone = data.readBoolean();
        int n = data.readInt();
        // These UUIDs are null; when the list comes back, the server matches entries by name.
        for (int i = 0; i < n; i++) config.access.add(new ObeliskAccess(null, data.readUTF(),
            data.readBoolean(), data.readBoolean()));
        config.hasPower = data.readBoolean();
        if (config.hasPower) {
            config.energy = data.readLong();
            config.capacity = data.readLong();
            config.naquadah = data.readLong();
            config.naquadahEnergy = data.readLong();
            config.uses = data.readLong();
        }
        ObeliskConfiguratorScreen.show(player, config);
    }

    /**
     * Configurator actions are accepted within 8 blocks, compared as 64.0 squared, which is wider
     * than the obelisk's 4-block beam reach.
     */
    private static final double maxReach = 8;

    /** The addressed transport block, if the sender may use the configurator there. */
    private static ConfigurableTransport configurable(EntityPlayer player, BlockPos pos) {
        // Every condition must hold: pos passes func_175667_e in the sender's own world, the
        // func_184614_ca item is SGCraft.configurator, the player is within maxReach, and they
        // have the permission node or are a server admin.
        if (!player.field_70170_p.func_175667_e(pos) || SGCraft.configurator == null
            || player.func_184614_ca().func_77973_b() != SGCraft.configurator
            || player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5) > maxReach * maxReach
            || (!SGCraft.hasPermission(player, "sgcraft.gui.configurator") && !AsgardObeliskTE.isServerAdmin(player)))
                return null;
        TileEntity te = player.field_70170_p.func_175625_s(pos);
        // The tile entity must also implement ConfigurableTransport and let this player configure
        // it; otherwise the result is null and the caller does nothing.
        return (te instanceof ConfigurableTransport
            && ((ConfigurableTransport) te).mayConfigure(player)) ? (ConfigurableTransport) te : null;
    }

    /** Client to server: the player's whole desired access list. */
    public static void sendConfigToServer(BlockPos pos, boolean allowEveryone, List<ObeliskAccess> access) {
        // Only names are sent; the server resolves them to UUIDs.
        ChannelOutput data = obeliskChannel.openServer("ObeliskConfigSave");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.writeBoolean(allowEveryone);
        data.writeInt(access.size());
        for (ObeliskAccess a : access) {
            data.writeUTF(a.name);
            data.writeBoolean(a.use);
            data.writeBoolean(a.admin);
        }
        data.close();
    }

    @ServerMessageHandler("ObeliskConfigSave")
    public void handleConfigSaveFromClient(EntityPlayer player, ChannelInput data) {
        // te is resolved before the list is read, and the loop still reads every entry when te is
        // null, it just keeps none.
        ConfigurableTransport te = configurable(player, BaseBlockUtils.readBlockPos(data));
        boolean allowEveryone = data.readBoolean();
        // At most 256 entries are read, and a negative count reads none.
        int n = Math.min(data.readInt(), 256); // cap against malformed packets
        List<ObeliskAccess> access = new ArrayList<>();
        PlayerNames names = new PlayerNames(player.func_184102_h());
        for (int i = 0; i < n; i++) {
            String entered = data.readUTF().trim();
            boolean use = data.readBoolean();
            boolean admin = data.readBoolean();
            if (te == null || entered.isEmpty()) continue;
            // Duplicates are compared without regard to case, and the first one wins with its
            // flags: "abc" followed by "ABC" keeps only "abc".
            if (access.stream().anyMatch(a -> a.name.equalsIgnoreCase(entered))) continue; // one entry per name
            // Look the username up among the players the block already knows, else via the server's player names.
            ObeliskAccess known = te.transportAccess().stream()
                .filter(a -> a.name.equalsIgnoreCase(entered)).findFirst().orElse(null);
            // A name the block already knows keeps its stored UUID and stored spelling.
            UUID uuid = known != null ? known.uuid : null;
            String name = known != null ? known.name : entered;
            if (uuid == null) {
                // Otherwise the name is looked up through PlayerNames, and a match supplies the
                // profile's id and name.
                GameProfile profile = names.find(entered);
                if (profile != null) {
                    uuid = profile.getId();
                    name = profile.getName();
                }
            }
            if (uuid == null) {
                // Each unresolved name gets its own error message and is left out; the other
                // entries are still saved.
                SGBaseTE.sendErrorMsg(player, "obeliskUnknownPlayer", entered);
                continue;
            }
            access.add(new ObeliskAccess(uuid, name, use, admin));
        }
        if (te == null) return;
        // The resolved list replaces the old one, so entries missing from the packet are dropped.
        te.setTransportAccess(allowEveryone, access);
        SGBaseTE.sendBasicMsg(player, "changesSaved");
        sendConfig((EntityPlayerMP) player, te); // echo the saved state back
    }

    /** Client to server: sever the link. */
    public static void sendUnlinkToServer(BlockPos pos) {
        ChannelOutput data = obeliskChannel.openServer("ObeliskUnlink");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.close();
    }

    @ServerMessageHandler("ObeliskUnlink")
    public void handleUnlinkFromClient(EntityPlayer player, ChannelInput data) {
        // The same gate as saving applies: configurator in hand, reach, permission and configure
        // rights.
        ConfigurableTransport te = configurable(player, BaseBlockUtils.readBlockPos(data));
        if (te != null) {
            te.unlinkTransport();
            // The refreshed configuration shows the unlinked state on the screen.
            sendConfig((EntityPlayerMP) player, te);
        }
    }

    /** Server to client: the channelling was interrupted — drop the effect. */
    public static void cancelBeamOnClient(EntityPlayerMP player) {
        // No payload: the message name alone tells the client to stop the effect.
        ChannelOutput data = obeliskChannel.openPlayer(player, "ObeliskBeamCancel");
        data.close();
    }

    @ClientMessageHandler("ObeliskBeamCancel")
    public void handleBeamCancelFromServer(EntityPlayer player, ChannelInput data) {
        ObeliskBeamEffects.cancel();
    }

    @ClientMessageHandler("ObeliskBeam")
    public void handleBeamFromServer(EntityPlayer player, ChannelInput data) {
        // The duration in ticks comes from the packet, which the server fills with beamDelayTicks.
        ObeliskBeamEffects.start(data.readInt());
    }

    /**
     * Assigned by the constructor and null until then.
     */
    protected static BaseDataChannel obeliskChannel;

}
