// Stand-in for Forge 1.12.2's GameRegistry: tile entity classes by name.
package net.minecraftforge.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
    private static final Map<ResourceLocation, Class<? extends TileEntity>> tileEntities = new HashMap<>();
    private static final Map<Class<? extends TileEntity>, ResourceLocation> tileEntityNames = new HashMap<>();

    public static void registerTileEntity(Class<? extends TileEntity> type, ResourceLocation name) {
        if (tileEntities.containsKey(name))
            throw new IllegalArgumentException("Duplicate tile entity id " + name);
        tileEntities.put(name, type);
        tileEntityNames.put(type, name);
    }

    public static Class<? extends TileEntity> tileEntityClass(ResourceLocation name) {
        return tileEntities.get(name);
    }

    public static ResourceLocation tileEntityName(Class<? extends TileEntity> type) {
        return tileEntityNames.get(type);
    }
}
