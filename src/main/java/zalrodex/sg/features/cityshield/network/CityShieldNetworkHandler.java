/*
 * Carries city shield generator state and settings between client and server over a named channel.
 * The client asks for status by position. The server checks permission, that the position is
 * loaded and in reach, and that a CityShieldTE is there, then replies. The client decodes the
 * reply and passes it to an open CityShieldScreen. Settings input takes the same path, also
 * requires that generator's container to be open, and is answered with fresh status.
 */
package zalrodex.sg.features.cityshield.network;

import zalrodex.sg.BaseBlockUtils;
import zalrodex.sg.BaseDataChannel;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.cityshield.CityShieldTE;
import zalrodex.sg.features.cityshield.client.gui.CityShieldScreen;
import zalrodex.sg.network.SGChannel;
import zalrodex.sg.tileentity.SGBaseTE;

import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class CityShieldNetworkHandler extends SGChannel {

    /**
     * Set by the constructor so the static send methods can reach the channel; an instance must
     * exist before any of them is called.
     */
    protected static BaseDataChannel cityShieldChannel;
    private static final double maxReach = 8;

    public CityShieldNetworkHandler(String name) {
        super(name);
        cityShieldChannel = this;
    }

    /**
     * Grants use with the city shield permission, or with the admin permission when a permission
     * system is present.
     */
    private static boolean mayUse(EntityPlayer player) {
        return SGCraft.hasPermission(player, "sgcraft.gui.cityshield") ||
            (SGCraft.hasPermissionSystem() && 
             SGCraft.hasPermission(player, "sgcraft.admin"));
    }

    /**
     * Returns null unless every check passes and the block entity at pos is a CityShieldTE, so
     * callers treat null as refusal.
     */
    private static CityShieldTE generatorFor(EntityPlayer player, BlockPos pos) {
        // The distance call returns a squared distance, compared with maxReach * maxReach, so with
        // maxReach 8 the limit is 64, a reach of 8 blocks.
        if (mayUse(player) &&
            player.field_70170_p.func_175667_e(pos) &&
            !(player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o()+ 0.5, pos.func_177952_p() + 0.5) > maxReach * maxReach)) {
            TileEntity te = player.field_70170_p.func_175625_s(pos);
            return te instanceof CityShieldTE ? (CityShieldTE)te : null;
        }
        return null;
    }

    // Screen state
    
    public static void openScreen(EntityPlayer player, BlockPos pos) {
        // Only a permission failure sends an error message; an out-of-reach, unloaded or wrong
        // block is ignored silently.
        if (!mayUse(player)) {
            SGBaseTE.sendErrorMsg(player, "cityShieldPermission");
            return;
        }
        CityShieldTE te = generatorFor(player, pos);
        // Opening the inventory needs a server-side player, so for any other player the call does
        // nothing.
        if (te != null && player instanceof EntityPlayerMP) {
             MalisisInventory.open((EntityPlayerMP)player, te);
        }
    }

    private static void sendStatus(EntityPlayer player, CityShieldTE te, String message) {
        // Field order must match readStatus exactly; both energy values are multiplied by
        // SGCraft.ZPMEnergyPerSGEnergyUnit before sending.
        ChannelOutput data = cityShieldChannel.openPlayer(player, message);
        BaseBlockUtils.writeBlockPos(data, te.func_174877_v());
        data.writeBoolean(te.active);
        data.writeInt(te.width);
        data.writeInt(te.above);
        data.writeInt(te.below);
        data.writeInt(CityShieldTE.maxRadius);
        data.writeDouble(CityShieldTE.energyPerBlockPerTick * SGCraft.ZPMEnergyPerSGEnergyUnit);
        data.writeDouble(te.availableEnergy() * SGCraft.ZPMEnergyPerSGEnergyUnit);
        data.close();
    }

    @ClientMessageHandler("CityShieldStatus")
    public void handleStatusFromServer(EntityPlayer player, ChannelInput data) {
        CityShieldStatus status = readStatus(data);
        // Status arriving after the screen was closed or replaced is dropped.
        if (Minecraft.func_71410_x().field_71462_r instanceof CityShieldScreen)
            ((CityShieldScreen)Minecraft.func_71410_x().field_71462_r).setStatus(status);
    }

    private static CityShieldStatus readStatus(ChannelInput data) {
        CityShieldStatus status = new CityShieldStatus();
        status.pos = BaseBlockUtils.readBlockPos(data);
        status.active = data.readBoolean();
        status.width = data.readInt();
        status.above = data.readInt();
        status.below = data.readInt();
        status.maxRadius = data.readInt();
        status.energyPerBlockPerTick = data.readDouble();
        status.availableEnergy = data.readDouble();
        return status;
    }    
    
    public static void requestStatusFromServer(BlockPos pos) {
        ChannelOutput data = cityShieldChannel.openServer("CityShieldRequest");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.close();
    }

    @ServerMessageHandler("CityShieldRequest")
    public void handleStatusRequestFromClient(EntityPlayer player, ChannelInput data) {
        // A refused request gets no reply.
        CityShieldTE te = generatorFor(player, BaseBlockUtils.readBlockPos(data));
        if (te != null)
            sendStatus(player, te, "CityShieldStatus");
    }    

    // User input
    
    public static void sendInputToServer(BlockPos pos, int width, int above, int below, boolean active) {
        ChannelOutput data = cityShieldChannel.openServer("CityShieldInput");
        BaseBlockUtils.writeBlockPos(data, pos);
        data.writeInt(width);
        data.writeInt(above);
        data.writeInt(below);
        data.writeBoolean(active);
        data.close();
    }

    @ServerMessageHandler("CityShieldInput")
    public void handleInputFromClient(EntityPlayer player, ChannelInput data) {
        CityShieldTE te = generatorFor(player, BaseBlockUtils.readBlockPos(data));
        // Values are read in the order sendInputToServer wrote them, even when te is null.
        int width = data.readInt();
        int above = data.readInt();
        int below = data.readInt();
        boolean active = data.readBoolean();
        // Requiring this generator's own container to be open rejects input for a block the player
        // is not viewing.
        if (te != null && screenOpen(player, te)) {
            te.setSize(width, above, below);
            // Turning off, or keeping an active shield on, is always allowed; with active true,
            // te.active false and canRaise false, the no-power error is sent and the shield stays
            // down, though the new size is already applied.
            if (!active || te.active || te.canRaise())
                te.setActive(active);
            else
                SGBaseTE.sendErrorMsg(player, "cityShieldNoPower");
            // Sent in every case so the screen shows what the server actually kept.
            sendStatus(player, te, "CityShieldStatus");
        }
    }

    private static boolean screenOpen(EntityPlayer player, CityShieldTE te) {
        if (!(player.field_71070_bA instanceof MalisisInventoryContainer)) {
            return false;
        }
        // True when any inventory in the open container is provided by this exact generator
        // instance.
        for (MalisisInventory inventory : ((MalisisInventoryContainer) player.field_71070_bA).getInventories()) {
            if (inventory.getProvider() == te) {
                return true;
            }
        }
        return false;
    }

}
