package zalrodex.sg;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;

/**
 * A block's local frame in the world: local x runs across the block's front, y up and z the way
 * the block faces, with the origin at the block's centre.
 */
public class Trans3 {

    public final Vector3 offset;
    /** World directions of the local x and z axes (y stays up). */
    public final Vector3 xAxis, zAxis;

    public Trans3(Vector3 offset, EnumFacing facing) {
        this.offset = offset;
        // The facing's x and z steps, so z is a horizontal unit vector. For example, SOUTH gives
        // zAxis (0, 0, 1) and xAxis (1, 0, 0), and NORTH gives (0, 0, -1) and (-1, 0, 0).
        this.zAxis = new Vector3(facing.func_82601_c(), 0, facing.func_82599_e());
        // x = y cross z, so the frame keeps its handedness.
        this.xAxis = new Vector3(zAxis.z, 0, -zAxis.x);
    }

    /** A local point in world coordinates. */
    public Vector3 p(double x, double y, double z) {
        // The frame only turns about the vertical, so y is just shifted.
        return new Vector3(offset.x + x * xAxis.x + z * zAxis.x, offset.y + y,
            offset.z + x * xAxis.z + z * zAxis.z);
    }

    public Vector3 p(Vector3 v) {
        return p(v.x, v.y, v.z);
    }

    /** A local box in world coordinates. */
    public AxisAlignedBB t(AxisAlignedBB box) {
        Vector3 a = p(box.field_72340_a, box.field_72338_b, box.field_72339_c);
        Vector3 b = p(box.field_72336_d, box.field_72337_e, box.field_72334_f);
        // Each corner is mapped on its own, and a turn can swap which is smaller; AxisAlignedBB's
        // constructor orders them again.
        return new AxisAlignedBB(a.x, a.y, a.z, b.x, b.y, b.z);
    }
}
