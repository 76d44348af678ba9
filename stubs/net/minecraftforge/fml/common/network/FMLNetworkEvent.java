// Stand-in for FML 1.12.2's FMLNetworkEvent: only what this mod calls. A custom packet arriving on
// the client or on the server.
package net.minecraftforge.fml.common.network;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent extends Event {
    private final FMLProxyPacket packet;

    FMLNetworkEvent(FMLProxyPacket packet) {
        this.packet = packet;
    }

    public FMLProxyPacket getPacket() {
        return packet;
    }

    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        public ClientCustomPacketEvent(FMLProxyPacket packet) {
            super(packet);
        }
    }

    public static class ServerCustomPacketEvent extends FMLNetworkEvent {
        private final NetHandlerPlayServer handler;

        public ServerCustomPacketEvent(NetHandlerPlayServer handler, FMLProxyPacket packet) {
            super(packet);
            this.handler = handler;
        }

        /** The connection of the player who sent it. */
        public NetHandlerPlayServer getHandler() {
            return handler;
        }
    }
}
