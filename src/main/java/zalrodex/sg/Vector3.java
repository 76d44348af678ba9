package zalrodex.sg;

import net.minecraft.util.math.BlockPos;

/** An immutable point or direction in three dimensions. */
public class Vector3 {

    public final double x, y, z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 sub(Vector3 v) {
        return new Vector3(x - v.x, y - v.y, z - v.z);
    }

    /** The block the point lies in. */
    public BlockPos blockPos() {
        // Floor rather than a cast, so -0.5 falls in block -1, not block 0.
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
