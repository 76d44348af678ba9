package zalrodex.sg.block;

import zalrodex.sg.SGCraft;
import zalrodex.sg.Trans3;
import zalrodex.sg.Vector3;
import zalrodex.sg.client.gui.SGGui;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;
import zalrodex.sg.util.GateShape;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The gate's base block: the bottom centre of the ring. When the ring blocks around it match its
 * shape (for a supergate, any of the supergate sizes) it merges them into a gate.
 */
public class SGBaseBlock extends FacingBlock {

    private final GateShape shape;
    private final SGRingBlock ringBlock;

    public SGBaseBlock(GateShape shape, SGRingBlock ringBlock) {
        super(Material.field_151576_e);
        this.shape = shape;
        this.ringBlock = ringBlock;
        func_149711_c(1.5F);
    }

    /** The block's default shape; a merged supergate keeps the size its ring has. */
    public GateShape getShape() {
        return shape;
    }

    public SGRingBlock getRingBlock() {
        return ringBlock;
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new SGBaseTE();
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // Placing a base only tries an upright gate.
        checkForVerticalMerge(world, pos);
    }

    /** A merged gate's base opens the gate's GUI (its slots only for an admin). */
    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        SGBaseTE te = SGBaseTE.at(world, pos);
        // An unmerged base returns false, so the click is handled as an ordinary one.
        if (te == null || !te.isMerged)
            return false;
        if (!world.field_72995_K)
            SGCraft.mod.openGui(player, SGGui.SGBase, world, pos);
        return true;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        SGBaseTE te = SGBaseTE.at(world, pos);
        // Drops the base's items before the ring is unmerged, while the tile entity can still be
        // read.
        if (te != null)
            InventoryHelper.func_180175_a(world, pos, te);
        // unmergeRing is given the base's own state because the world's state at pos may already
        // be gone.
        if (te != null && te.isMerged)
            unmergeRing(world, pos, state, te);
        super.func_180663_b(world, pos, state);
    }

    public Trans3 localToGlobalTransformation(World world, BlockPos pos) {
        return localToGlobalTransformation(world.func_180495_p(pos), pos);
    }

    public static Trans3 localToGlobalTransformation(IBlockState state, BlockPos pos) {
        // Falls back to SOUTH when the state is not a base's. The frame's origin is the block's
        // centre.
        EnumFacing facing = state.func_177230_c() instanceof SGBaseBlock ? state.func_177229_b(FACING) : EnumFacing.SOUTH;
        return new Trans3(new Vector3(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5), facing);
    }

    public void checkForVerticalMerge(World world, BlockPos pos) {
        checkForMerge(world, pos, false);
    }

    public void checkForHorizontalMerge(World world, BlockPos pos) {
        checkForMerge(world, pos, true);
    }

    /**
     * Merges the ring when every ring and chevron cell of a shape holds an unmerged ring block of
     * the right kind. The builder does not tell the block a supergate's size, so every supergate
     * radius is tried.
     */
    void checkForMerge(World world, BlockPos pos, boolean horizontal) {
        if (world.field_72995_K)
            return;
        SGBaseTE te = SGBaseTE.at(world, pos);
        if (te == null || te.isMerged)
            return;
        // An upright check sets orientation 1, and a flat check turns 1 into 2; any other value is
        // kept. Only 2 and 3 count as flat elsewhere.
        if (!horizontal)
            te.gateOrientation = 1;
        else if (te.gateOrientation == 1)
            te.gateOrientation = 2;
        Trans3 t = localToGlobalTransformation(world, pos);
        if (!shape.isSupergate()) {
            if (ringMatches(world, t, shape, horizontal))
                merge(world, pos, te, t, shape, horizontal);
            return;
        }
        // Radii are tried from the smallest, so the smallest full ring around the base is the one
        // merged.
        for (int r = GateShape.MIN_SUPERGATE_RADIUS; r <= GateShape.MAX_SUPERGATE_RADIUS; r++) {
            GateShape s = GateShape.supergate(r);
            if (ringMatches(world, t, s, horizontal)) {
                merge(world, pos, te, t, s, horizontal);
                return;
            }
        }
    }

    /**
     * Flat gates lay the ring's local y along local -z. For example, cell (0, 2) lies two blocks
     * behind the base's front.
     */
    static BlockPos cellPos(Trans3 t, int x, int y, boolean horizontal) {
        return (horizontal ? t.p(x, 0.0, -y) : t.p(x, y, 0.0)).blockPos();
    }

    boolean ringMatches(World world, Trans3 t, GateShape s, boolean horizontal) {
        return allRingCells(t, s, horizontal, (p, cell) -> {
            IBlockState state = world.func_180495_p(p);
            // A chevron cell needs variant 1 and a plain ring cell variant 0; a wrong variant
            // fails the match.
            if (state.func_177230_c() != ringBlock
                    || state.func_177229_b(SGRingBlock.VARIANT) != (cell == GateShape.CHEVRON ? 1 : 0))
                return false;
            TileEntity rte = world.func_175625_s(p);
            // A ring block already merged belongs to another gate and stops this merge.
            return rte instanceof SGRingTE && !((SGRingTE) rte).isMerged;
        });
    }

    void merge(World world, BlockPos pos, SGBaseTE te, Trans3 t, GateShape s, boolean horizontal) {
        // Every ring tile entity is pointed at this base, then the base records the matched shape.
        forEachRingTE(world, t, s, horizontal, rte -> rte.mergeWith(pos));
        te.merge(s);
    }

    /** state is the base's own, which is no longer in the world while the base is broken. */
    void unmergeRing(World world, BlockPos pos, IBlockState state, SGBaseTE te) {
        boolean horizontal = te.gateOrientation == 2 || te.gateOrientation == 3;
        // Uses the shape the base merged with, so a supergate releases the size it actually took.
        forEachRingTE(world, localToGlobalTransformation(state, pos), te.getShape(), horizontal, rte -> {
            // Only ring blocks that point at this base are released; others in the same cells keep
            // their gate.
            if (rte.isMerged && pos.equals(rte.basePos))
                rte.unmerge();
        });
        te.unmerge();
    }

    private static void forEachRingTE(World world, Trans3 t, GateShape s, boolean horizontal,
            java.util.function.Consumer<SGRingTE> action) {
        allRingCells(t, s, horizontal, (p, cell) -> {
            TileEntity rte = world.func_175625_s(p);
            if (rte instanceof SGRingTE)
                action.accept((SGRingTE) rte);
            // Always true, so every cell is visited.
            return true;
        });
    }

    /** Whether the test holds for each ring and chevron cell of the shape, stopping at the first that fails. */
    private static boolean allRingCells(Trans3 t, GateShape s, boolean horizontal,
            java.util.function.BiPredicate<BlockPos, Integer> test) {
        for (int y = 0; y < s.height; y++)
            for (int x = -s.halfWidth; x <= s.halfWidth; x++) {
                int cell = s.cellAt(x, y);
                // Cells other than RING and CHEVRON are not checked.
                if ((cell == GateShape.RING || cell == GateShape.CHEVRON) && !test.test(cellPos(t, x, y, horizontal), cell))
                    return false;
            }
        return true;
    }
}
