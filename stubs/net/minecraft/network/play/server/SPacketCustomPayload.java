// Stand-in for Minecraft 1.12.2's SPacketCustomPayload: a named payload for the client.
package net.minecraft.network.play.server;

import net.minecraft.network.PacketBuffer;

public class SPacketCustomPayload {
    private final String channel;
    private final PacketBuffer data;

    public SPacketCustomPayload(String channel, PacketBuffer data) {
        this.channel = channel;
        // No payload size limit, unlike Minecraft.
        this.data = data;
    }

}
