// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: a server player's connection. Packets sent
// to the player are kept for the host; moving the player sets its place at once.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b; // player
    /** Packets sent to this player, in order. */
    public final List<Object> sentPackets = new ArrayList<>();

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) { // setPlayerLocation
        // Sends the client no position packet, unlike Minecraft.
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }

    public void func_147359_a(Object packet) { // sendPacket
        sentPackets.add(packet);
    }
}
