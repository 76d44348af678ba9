// Stand-in for Minecraft 1.12.2's MapStorage: a world's saved data by name. Saving writes each
// changed entry's NBT to the world's save (kept in memory here); loading reads it back.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public class MapStorage {
    private final Map<String, WorldSavedData> loadedData = new HashMap<>();
    /** What has been saved, by name: the world's data files. */
    public final Map<String, NBTTagCompound> saved = new HashMap<>();

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) { // getOrLoadData
        WorldSavedData data = loadedData.get(name);
        if (data != null || !saved.containsKey(name))
            return data;
        try {
            data = type.getConstructor(String.class).newInstance(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to instantiate " + type, e);
        }
        data.func_76184_a(saved.get(name).func_74775_l("data"));
        loadedData.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) { // setData
        loadedData.put(name, data);
    }

    public void func_75744_a() { // saveAllData
        for (WorldSavedData data : loadedData.values())
            if (data.func_76188_b()) {
                NBTTagCompound file = new NBTTagCompound();
                file.func_74782_a("data", data.func_189551_b(new NBTTagCompound()));
                saved.put(data.field_76190_i, file);
                data.func_76186_a(false);
            }
    }

    /** The world is unloaded: its data is read back from the save when next asked for. */
    public void unload() {
        loadedData.clear();
    }
}
