package zalrodex.sg;

import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.util.EnumFacing;

/** How a block keeps the way it faces. */
public class BaseOrientation {

    /** One of the four horizontal directions, held in the block state. */
    public static class Orient4WaysByState {
        public static final PropertyDirection FACING = PropertyDirection.func_177712_a("facing", EnumFacing.Plane.HORIZONTAL);
    }
}
