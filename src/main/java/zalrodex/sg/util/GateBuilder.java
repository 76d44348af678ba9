/*
 * Builds a whole stargate from a GateShape. It places the base with its facing, then maps each
 * shape cell through the base's local-to-global transform, placing ring or chevron blocks and
 * clearing air inside each row's ring span. Ring-block base searches stay suppressed while
 * placing. Afterwards the base is asked to merge, and only a merged base gets its type and
 * orientation rules; otherwise null is returned.
 */
package zalrodex.sg.util;

import zalrodex.sg.BaseOrientation;
import zalrodex.sg.Trans3;
import zalrodex.sg.block.SGBaseBlock;
import zalrodex.sg.block.SGRingBlock;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class GateBuilder {

    public static SGBaseTE build(World world, BlockPos basePos, EnumFacing facing,
            SGBaseBlock baseBlock, GateShape shape, GateType type) {
        // Orientation 1 is the default; any value other than 2 or 3 builds an upright gate.
        return build(world, basePos, facing, baseBlock, shape, type, 1);
    }

    public static SGBaseTE build(World world, BlockPos basePos, EnumFacing facing,
            SGBaseBlock baseBlock, GateShape shape, GateType type, int orientation) {
        boolean horiz = orientation == 2 || orientation == 3;
        SGRingBlock ringBlock = baseBlock.getRingBlock();

        world.func_175656_a(basePos,
            baseBlock.func_176223_P().func_177226_a(
                BaseOrientation.Orient4WaysByState.FACING, facing));

        Trans3 t = baseBlock.localToGlobalTransformation(world, basePos);

        // Reset in the finally block, so an exception during placement can't leave base searching
        // switched off.
        SGRingBlock.suppressBaseSearch = true;
        try {
            for (int y = 0; y < shape.height; y++) {
                int[] span = ringSpan(shape, y);
                for (int x = -shape.halfWidth; x <= shape.halfWidth; x++) {
                    // Cell (0,0) is the base block placed above.
                    if (x == 0 && y == 0)
                        continue;
                    // Horizontal gates lay the shape's rows along local -z at the base's height
                    // instead of stacking them upward.
                    BlockPos pos = (horiz
                        ? t.p(x, 0.0, -y)
                        : t.p(x, y, 0.0)).blockPos();
                    int v = shape.cellAt(x, y);
                    if (v == GateShape.RING || v == GateShape.CHEVRON) {
                        int variant = v == GateShape.CHEVRON ? 1 : 0;
                        world.func_175656_a(pos,
                            ringBlock.func_176223_P().func_177226_a(
                                SGRingBlock.VARIANT, variant));
                    } else if (span != null && x > span[0] && x < span[1]) {
                        // Only non-ring cells strictly between the row's outermost filled cells
                        // become air; cells outside that span are left untouched.
                        world.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
                    }
                }
            }
        } finally {
            SGRingBlock.suppressBaseSearch = false;
        }

        if (horiz) {
            SGBaseTE unmerged = SGBaseTE.at(world, basePos);
            if (unmerged != null)
                unmerged.gateOrientation = orientation;
            baseBlock.checkForHorizontalMerge(world, basePos);
        } else {
            baseBlock.checkForVerticalMerge(world, basePos);
        }

        SGBaseTE te = SGBaseTE.at(world, basePos);
        if (te != null && te.isMerged) {
            te.gateType = type.id;
            te.applyOriRules();
            if (type == GateType.PEGASUS)
                te.ringRotationSpeed = 6.0;
            te.markChanged();
            return te;
        }
        return null;
    }

    /**
     * Gives the leftmost and rightmost x of the non-empty cells in row y, counting the base cell
     * at (0,0) as filled. For example, ring cells at -2 and 2 give {-2, 2}, and a row with no
     * filled cells gives null.
     */
    private static int[] ringSpan(GateShape shape, int y) {
        int lo = Integer.MAX_VALUE;
        int hi = Integer.MIN_VALUE;
        for (int x = -shape.halfWidth; x <= shape.halfWidth; x++) {
            if (shape.cellAt(x, y) == GateShape.EMPTY && !(x == 0 && y == 0))
                continue;
            lo = Math.min(lo, x);
            hi = Math.max(hi, x);
        }
        return lo <= hi ? new int[] { lo, hi } : null;
    }
}
