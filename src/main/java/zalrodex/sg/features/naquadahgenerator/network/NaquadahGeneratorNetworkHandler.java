/*
 * Carries Naquadah generator messages between client and server over one named data channel. The
 * client asks for a status or sends an on/off switch, each tagged with a block position. Server
 * handlers resolve that position through generatorFor, which yields null for unloaded,
 * out-of-reach or non-generator blocks, and answer with a GeneratorStatus message. The client
 * handler rebuilds a GeneratorStatus and hands it to the open generator screen, if there is one.
 * The static channel reference is set by the constructor, so an instance must be built before any
 * static send method runs.
 */
package zalrodex.sg.features.naquadahgenerator.network;

import zalrodex.sg.BaseBlockUtils;
import zalrodex.sg.BaseDataChannel;
import zalrodex.sg.features.naquadahgenerator.NaquadahGeneratorTE;
import zalrodex.sg.features.naquadahgenerator.client.gui.NaquadahGeneratorScreen;
import zalrodex.sg.network.SGChannel;

import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class NaquadahGeneratorNetworkHandler extends SGChannel {

    /**
     * Assigned by the constructor and read by every static sender. Constructing a second handler
     * replaces the reference.
     */
    protected static BaseDataChannel generatorChannel;

    /**
     * Reach limit in blocks, applied by generatorFor to every incoming request.
     */
    private static final double maxReach = 8.0;

    public NaquadahGeneratorNetworkHandler(String name) {
        super(name);
        generatorChannel = this;
    }

    // Generator at pos if loaded and within reach of the player

    private static NaquadahGeneratorTE generatorFor(EntityPlayer player, BlockPos pos) {
        // Returns null for an unloaded position, as it does for an out-of-reach one or a tile
        // entity of another type. Every caller treats null as "ignore this request".
        if (!player.field_70170_p.func_175667_e(pos)) {
            return null;
        }
        // Squared distance from the block centre against maxReach squared (64), so no square root is
        // needed.
        if (player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5) > maxReach * maxReach) {
            return null;
        }
        TileEntity te = player.field_70170_p.func_175625_s(pos);
        return (te instanceof NaquadahGeneratorTE) ? (NaquadahGeneratorTE) te : null;
    }

    // Server: open generator inventory for the player

    public static void openScreen(EntityPlayer player, BlockPos pos) {
        NaquadahGeneratorTE te = generatorFor(player, pos);
        // The inventory opens only for a server-side player. On the client, or when the generator
        // cannot be resolved, nothing happens.
        if (te != null && player instanceof EntityPlayerMP) {
            MalisisInventory.open((EntityPlayerMP) player, te);
        }
    }

    // Server -> client: send generator status

    private static void sendStatus(EntityPlayer player, NaquadahGeneratorTE te) {
        // This write order is the message format: position, two booleans, then four doubles.
        // handleStatusFromServer reads them back in exactly this order, so any change must be made
        // on both sides.
        BaseDataChannel.ChannelOutput data = generatorChannel.openPlayer(player, "GeneratorStatus");
        BaseBlockUtils.writeBlockPos(data, te.func_174877_v());
        data.writeBoolean(te.switchedOn);
        data.writeBoolean(te.running);
        data.writeDouble(te.energy);
        data.writeDouble(te.mark().capacity);
        data.writeDouble(te.mark().energyPerTick);
        // Reported fuel is the fuel already burning plus the fuel held in the slots; for example,
        // 100 left plus 400 in slots sends 500.
        data.writeDouble(te.fuelLeft + te.fuelInSlots());
        data.close();
    }

    /**
     * Runs on the client for each GeneratorStatus message and rebuilds the status field by field
     * in the order sendStatus wrote it.
     */
    @BaseDataChannel.ClientMessageHandler("GeneratorStatus")
    public void handleStatusFromServer(EntityPlayer player, BaseDataChannel.ChannelInput data) {
        GeneratorStatus status = new GeneratorStatus();
        status.pos = BaseBlockUtils.readBlockPos(data);
        status.switchedOn = data.readBoolean();
        status.running = data.readBoolean();
        status.energy = data.readDouble();
        status.capacity = data.readDouble();
        status.energyPerTick = data.readDouble();
        status.fuelEnergy = data.readDouble();
        // The status is dropped if no generator screen is open. This handler does not compare
        // status.pos with the screen's generator.
        if (Minecraft.func_71410_x().field_71462_r instanceof NaquadahGeneratorScreen) {
            ((NaquadahGeneratorScreen) Minecraft.func_71410_x().field_71462_r).setStatus(status);
        }
    }

    // Client -> server: request generator status

    public static void requestStatusFromServer(BlockPos pos) {
        // The server answers only if the position passes generatorFor; otherwise no reply ever
        // arrives.
        BaseDataChannel.ChannelOutput data = generatorChannel.openServer("GeneratorRequest");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.close();
    }

    /**
     * Runs on the server. The position comes from the client and is checked by generatorFor before
     * any status is sent back.
     */
    @BaseDataChannel.ServerMessageHandler("GeneratorRequest")
    public void handleStatusRequestFromClient(EntityPlayer player, BaseDataChannel.ChannelInput data) {
        NaquadahGeneratorTE te = generatorFor(player, BaseBlockUtils.readBlockPos(data));
        if (te != null) {
            sendStatus(player, te);
        }
    }

    // Client -> server: switch generator on/off

    public static void sendSwitchToServer(BlockPos pos, boolean on) {
        BaseDataChannel.ChannelOutput data = generatorChannel.openServer("GeneratorSwitch");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.writeBoolean(on);
        data.close();
    }

    @BaseDataChannel.ServerMessageHandler("GeneratorSwitch")
    public void handleSwitchFromClient(EntityPlayer player, BaseDataChannel.ChannelInput data) {
        NaquadahGeneratorTE te = generatorFor(player, BaseBlockUtils.readBlockPos(data));
        boolean on = data.readBoolean();
        // A switch applies only when the generator is in reach and the player has this generator's
        // inventory open, so a bare message with a valid position changes nothing. The new state
        // is echoed back at once.
        if (te != null && screenOpen(player, te)) {
            te.setSwitchedOn(on);
            sendStatus(player, te);
        }
    }

    /**
     * True only when the player's open container is a MalisisInventoryContainer holding an
     * inventory whose provider is this exact tile entity instance, compared by identity.
     */
    private static boolean screenOpen(EntityPlayer player, NaquadahGeneratorTE te) {
        if (!(player.field_71070_bA instanceof MalisisInventoryContainer)) {
            return false;
        }

        for (MalisisInventory inventory : ((MalisisInventoryContainer) player.field_71070_bA).getInventories()) {
            if (inventory.getProvider() == te) {
                return true;
            }
        }

        return false;
    }
}
