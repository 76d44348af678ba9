// Stand-in for FML 1.12.2's FMLEventChannel: only what this mod calls. This host is the single-player
// client with its integrated server in one JVM, so a packet is handed straight to the other side:
// one sent to a player is kept on its connection and, when that player is the client's, posted as a
// ClientCustomPacketEvent; one sent to the server comes from the client's player's server player.
package net.minecraftforge.fml.common.network;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    private final String name;
    private final EventBus bus = new EventBus();

    FMLEventChannel(String name) {
        this.name = name;
    }

    public void register(Object handler) {
        bus.register(handler);
    }

    public void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
        if (player.func_193105_t() || !name.equals(packet.channel()))
            return;
        player.field_71135_a.func_147359_a(packet);
        EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
        // Handlers run at once on the calling thread, whereas FML fires these events from the
        // network thread.
        if (client != null && client.func_110124_au().equals(player.func_110124_au()))
            bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(packet));
    }

    public void sendToAllAround(FMLProxyPacket packet, NetworkRegistry.TargetPoint point) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        for (EntityPlayerMP player : server.func_184103_al().func_181057_v())
            if (player.field_71093_bK == point.dimension
                    && player.func_70092_e(point.x, point.y, point.z) < point.range * point.range)
                sendTo(packet, player);
    }

    public void sendToServer(FMLProxyPacket packet) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
        if (server == null || client == null || !name.equals(packet.channel()))
            return;
        EntityPlayerMP player = server.func_184103_al().func_177451_a(client.func_110124_au());
        if (player != null)
            bus.post(new FMLNetworkEvent.ServerCustomPacketEvent(player.field_71135_a, packet));
    }
}
