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

    /** A string: its UTF-8 length as a VarInt, then its bytes. */
    public PacketBuffer func_180714_a(String s) { // writeString
        // No 32767-byte limit here; Minecraft throws past it.
        byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            buf.writeByte(n & 0x7F | 0x80);
            n >>>= 7;
        }
        buf.writeByte(n);
        buf.writeBytes(bytes);
        return this;
    }

    public byte[] array() {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        return bytes;
    }
}
