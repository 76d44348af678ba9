// Stand-in for Minecraft 1.12.2's PacketBuffer: only what this mod calls. A packet's bytes, over a
// netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public PacketBuffer writeBytes(byte[] bytes) {
        buf.writeBytes(bytes);
        return this;
    }

    public byte[] array() {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        return bytes;
    }
}
