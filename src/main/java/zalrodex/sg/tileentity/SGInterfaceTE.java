package zalrodex.sg.tileentity;

import zalrodex.sg.BaseTileEntity;

import net.minecraft.util.math.BlockPos;

/** An interface block's tile entity: it hears the events of a gate whose base is near it. */
public class SGInterfaceTE extends BaseTileEntity {

    /** How far (in blocks, on each axis) from a gate's base an interface serves it. */
    public static final int gateRange = 3;

    /**
     * A cube 7 blocks on a side around b. An offset of (3, -3, 0) is near; 4 on any axis is not.
     */
    public static boolean isNear(BlockPos a, BlockPos b) {
        return Math.abs(a.func_177958_n() - b.func_177958_n()) <= gateRange
            && Math.abs(a.func_177956_o() - b.func_177956_o()) <= gateRange
            && Math.abs(a.func_177952_p() - b.func_177952_p()) <= gateRange;
    }

    /** first, then args. */
    protected static Object[] prependArgs(Object first, Object[] args) {
        // With no args the result holds first alone.
        Object[] all = new Object[args.length + 1];
        all[0] = first;
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }
}
