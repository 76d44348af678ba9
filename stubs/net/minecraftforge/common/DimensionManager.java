// Stand-in for Forge 1.12.2's DimensionManager: the server's loaded worlds by dimension.
package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldServer;

public class DimensionManager {
    private static final Map<Integer, WorldServer> worlds = new TreeMap<>();
    private static final Map<Integer, DimensionType> registered = new TreeMap<>();

    static {
        for (DimensionType type : DimensionType.values())
            registered.put(type.func_186068_a(), type);
    }

    public static WorldServer getWorld(int id) {
        return worlds.get(id);
    }

    public static void setWorld(int id, WorldServer world) {
        if (world == null)
            worlds.remove(id);
        else
            worlds.put(id, world);
    }

    public static Integer[] getIDs() {
        return worlds.keySet().toArray(new Integer[0]);
    }

    public static boolean isDimensionRegistered(int id) {
        return registered.containsKey(id);
    }

    public static DimensionType getProviderType(int id) {
        // An unregistered id gives null here; Forge throws an IllegalArgumentException.
        return registered.get(id);
    }

    /** Loads the dimension's world: the running server makes it when it isn't there. */
    public static void initDimension(int id) {
        // Forge throws when the overworld isn't loaded yet; this stub needs only a registered id.
        if (!worlds.containsKey(id) && isDimensionRegistered(id)) {
            net.minecraft.server.MinecraftServer server =
                net.minecraftforge.fml.common.FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server != null)
                server.createWorld(id, getProviderType(id).func_186065_b());
        }
    }
}
