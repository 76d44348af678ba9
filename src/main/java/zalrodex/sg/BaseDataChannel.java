package zalrodex.sg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import org.apache.logging.log4j.LogManager;

/**
 * A named network channel. A packet is its message name followed by the data its sender writes;
 * the side it arrives on hands it to the method of this object annotated with that name, with the
 * player it came from (server side) or the client's player (client side).
 */
public class BaseDataChannel {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ClientMessageHandler {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ServerMessageHandler {
        String value();
    }

    protected final String name;
    protected final FMLEventChannel channel;
    private final Map<String, Method> clientHandlers = new HashMap<>();
    private final Map<String, Method> serverHandlers = new HashMap<>();

    public BaseDataChannel(String name) {
        this.name = name;
        for (Method method : getClass().getMethods()) {
            ClientMessageHandler client = method.getAnnotation(ClientMessageHandler.class);
            if (client != null)
                clientHandlers.put(client.value(), method);
            ServerMessageHandler server = method.getAnnotation(ServerMessageHandler.class);
            if (server != null)
                serverHandlers.put(server.value(), method);
        }
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(name);
        channel.register(this);
    }

    /** From the server to one player's client. */
    public ChannelOutput openPlayer(EntityPlayer player, String message) {
        return new ChannelOutput(message, packet -> {
            if (player instanceof EntityPlayerMP)
                channel.sendTo(packet, (EntityPlayerMP) player);
        });
    }

    /** From the client to the server. */
    public ChannelOutput openServer(String message) {
        return new ChannelOutput(message, channel::sendToServer);
    }

    /** From the server to every client near the point. */
    public ChannelOutput openAllAround(NetworkRegistry.TargetPoint point, String message) {
        return new ChannelOutput(message, packet -> channel.sendToAllAround(packet, point));
    }

    @SubscribeEvent
    public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
        dispatch(clientHandlers, Minecraft.func_71410_x().field_71439_g, e.getPacket());
    }

    @SubscribeEvent
    public void onServerPacket(FMLNetworkEvent.ServerCustomPacketEvent e) {
        dispatch(serverHandlers, e.getHandler().field_147369_b, e.getPacket());
    }

    private void dispatch(Map<String, Method> handlers, EntityPlayer player, FMLProxyPacket packet) {
        ChannelInput data = new ChannelInput(packet.payload().array());
        String message = data.readUTF();
        Method handler = handlers.get(message);
        if (handler == null) {
            LogManager.getLogger(name).warn("No handler for message {} on this side", message);
            return;
        }
        try {
            handler.invoke(this, player, data);
        }
        catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException)
                throw (RuntimeException) ex.getCause();
            throw new RuntimeException(ex.getCause());
        }
        catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    interface Sender {
        void send(FMLProxyPacket packet);
    }

    interface Io<T> {
        T run() throws IOException;
    }

    /** Runs a stream operation on bytes in memory, where no IOException can really happen. */
    static <T> T io(Io<T> op) {
        try {
            return op.run();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A message being written; close() sends it. */
    public class ChannelOutput implements DataOutput {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);
        private final Sender sender;

        ChannelOutput(String message, Sender sender) {
            this.sender = sender;
            writeUTF(message);
        }

        public void write(int b) { io(() -> { out.write(b); return null; }); }
        public void write(byte[] b) { io(() -> { out.write(b); return null; }); }
        public void write(byte[] b, int off, int len) { io(() -> { out.write(b, off, len); return null; }); }
        public void writeBoolean(boolean v) { io(() -> { out.writeBoolean(v); return null; }); }
        public void writeByte(int v) { io(() -> { out.writeByte(v); return null; }); }
        public void writeShort(int v) { io(() -> { out.writeShort(v); return null; }); }
        public void writeChar(int v) { io(() -> { out.writeChar(v); return null; }); }
        public void writeInt(int v) { io(() -> { out.writeInt(v); return null; }); }
        public void writeLong(long v) { io(() -> { out.writeLong(v); return null; }); }
        public void writeFloat(float v) { io(() -> { out.writeFloat(v); return null; }); }
        public void writeDouble(double v) { io(() -> { out.writeDouble(v); return null; }); }
        public void writeBytes(String s) { io(() -> { out.writeBytes(s); return null; }); }
        public void writeChars(String s) { io(() -> { out.writeChars(s); return null; }); }
        public void writeUTF(String s) { io(() -> { out.writeUTF(s); return null; }); }

        public void close() {
            sender.send(new FMLProxyPacket(new PacketBuffer(Unpooled.buffer()).writeBytes(bytes.toByteArray()), name));
        }
    }

    /** A message being read, in the order it was written. */
    public static class ChannelInput implements DataInput {
        private final DataInputStream in;

        ChannelInput(byte[] data) {
            in = new DataInputStream(new ByteArrayInputStream(data));
        }

        public void readFully(byte[] b) { io(() -> { in.readFully(b); return null; }); }
        public void readFully(byte[] b, int off, int len) { io(() -> { in.readFully(b, off, len); return null; }); }
        public int skipBytes(int n) { return io(() -> in.skipBytes(n)); }
        public boolean readBoolean() { return io(in::readBoolean); }
        public byte readByte() { return io(in::readByte); }
        public int readUnsignedByte() { return io(in::readUnsignedByte); }
        public short readShort() { return io(in::readShort); }
        public int readUnsignedShort() { return io(in::readUnsignedShort); }
        public char readChar() { return io(in::readChar); }
        public int readInt() { return io(in::readInt); }
        public long readLong() { return io(in::readLong); }
        public float readFloat() { return io(in::readFloat); }
        public double readDouble() { return io(in::readDouble); }
        @SuppressWarnings("deprecation")
        public String readLine() { return io(in::readLine); }
        public String readUTF() { return io(in::readUTF); }
    }
}
