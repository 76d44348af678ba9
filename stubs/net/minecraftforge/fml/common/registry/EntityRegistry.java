// Stand-in for FML 1.12.2's EntityRegistry: only what this mod calls. The mods' entities by class,
// each with its id, and FML's spawn message for them: the client makes its copy through the
// entity's World constructor, places it, and reads the entity's additional spawn data.
package net.minecraftforge.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityRegistry {
    private static final Map<Class<? extends Entity>, Integer> ids = new HashMap<>();

    /**
     * The name, mod, tracking range, update frequency and velocity flag are ignored here; FML uses
     * them.
     */
    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass,
            String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        if (ids.containsValue(id) && !Integer.valueOf(id).equals(ids.get(entityClass)))
            throw new IllegalArgumentException("Entity id " + id + " is already taken: " + registryName);
        ids.put(entityClass, id);
    }

    /** The client's copy of a mod's entity the server spawned, or null for an entity not registered here. */
    public static Entity spawnOnClient(Entity entity, World clientWorld) {
        if (!ids.containsKey(entity.getClass()))
            return null;
        try {
            Entity copy = entity.getClass().getConstructor(World.class).newInstance(clientWorld);
            copy.func_145769_d(entity.func_145782_y());
            copy.func_70012_b(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z,
                entity.field_70125_A);
            if (entity instanceof IEntityAdditionalSpawnData) {
                ByteBuf data = Unpooled.buffer();
                ((IEntityAdditionalSpawnData) entity).writeSpawnData(data);
                ((IEntityAdditionalSpawnData) copy).readSpawnData(data);
            }
            clientWorld.func_72838_d(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't make the client's copy of " + entity, e);
        }
    }
}
