/*
 * An ITeleporter whose placeEntity does nothing, so moving an entity through it adds no placement.
 */
package zalrodex.sg.util;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

public class FakeTeleporter implements ITeleporter {

    @Override
    public void placeEntity(World world, Entity entity, float yaw) {
        // Do nothing
    }
    
}
