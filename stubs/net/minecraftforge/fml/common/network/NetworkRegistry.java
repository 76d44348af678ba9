// Stand-in for FML 1.12.2's NetworkRegistry: only what this mod calls. Named channels (at most 20
// characters, each name once), the target point of a send to all around, and the mods' GUI handlers.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class NetworkRegistry {
    public static final NetworkRegistry INSTANCE = new NetworkRegistry();
    private final Map<String, FMLEventChannel> channels = new HashMap<>();
    private final Map<Object, IGuiHandler> guiHandlers = new HashMap<>();

    /** A mod's GUI handler, one per mod (by its instance). */
    public void registerGuiHandler(Object mod, IGuiHandler handler) {
        guiHandlers.put(mod, handler);
    }

    public Object getRemoteGuiContainer(Object mod, EntityPlayer player, int id, World world, int x, int y, int z) {
        IGuiHandler handler = guiHandlers.get(mod);
        return handler != null ? handler.getServerGuiElement(id, player, world, x, y, z) : null;
    }

    public Object getLocalGuiContainer(Object mod, EntityPlayer player, int id, World world, int x, int y, int z) {
        IGuiHandler handler = guiHandlers.get(mod);
        return handler != null ? handler.getClientGuiElement(id, player, world, x, y, z) : null;
    }

    public FMLEventChannel newEventDrivenChannel(String name) {
        if (name.isEmpty() || name.length() > 20)
            throw new RuntimeException("Channel name is invalid: " + name);
        if (channels.containsKey(name))
            throw new RuntimeException("Channel name already registered: " + name);
        FMLEventChannel channel = new FMLEventChannel(name);
        channels.put(name, channel);
        return channel;
    }

    public static class TargetPoint {
        public final double x, y, z, range;
        public final int dimension;

        public TargetPoint(int dimension, double x, double y, double z, double range) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.range = range;
        }
    }
}
