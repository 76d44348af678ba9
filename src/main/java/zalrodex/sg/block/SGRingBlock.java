/*
 * Makes ring and chevron blocks that, when placed, look for a nearby unmerged base of their own
 * kind and ask it to merge, and that, when broken while merged, unmerge the whole gate through its
 * base. Which cells a merge needs is decided by SGBaseBlock; this class only finds candidate bases
 * and triggers the check.
 */
package zalrodex.sg.block;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;
import zalrodex.sg.util.GateShape;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A block of a gate's ring: variant 0 a plain ring block, 1 a chevron. */
public class SGRingBlock extends Block implements ITileEntityProvider {

    public static final PropertyInteger VARIANT = PropertyInteger.func_177719_a("variant", 0, 1);

    /** Set while a gate is built block by block, so each ring block does not look for its base. */
    public static boolean suppressBaseSearch = false;

    public SGRingBlock() {
        super(Material.field_151576_e);
        func_149711_c(1.5F);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, VARIANT);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Masking with 1 keeps any meta in the property's 0..1 range: meta 3 gives variant 1.
        return func_176223_P().func_177226_a(VARIANT, meta & 1);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(VARIANT);
    }

    @Override
    public int func_180651_a(IBlockState state) { // damageDropped
        // The drop keeps the variant, so a broken chevron drops a chevron.
        return func_176201_c(state);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new SGRingTE();
    }

    /** A ring block placed by hand looks for an unmerged base whose ring it may complete. */
    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // The flag is static, so while set it pauses the search for every ring block in every
        // world.
        if (suppressBaseSearch || world.field_72995_K)
            return;
        // Iterates a copy, so the loop is unaffected if the world's tile entity list changes while
        // a merge runs.
        for (TileEntity te : new ArrayList<>(world.field_147482_g)) {
            if (!(te instanceof SGBaseTE) || ((SGBaseTE) te).isMerged || te.func_145837_r())
                continue;
            Block block = world.func_180495_p(te.func_174877_v()).func_177230_c();
            if (!(block instanceof SGBaseBlock) || ((SGBaseBlock) block).getRingBlock() != this)
                continue;
            // The window is sized for the largest gate of the base's kind, since a supergate's
            // size is not known before it merges.
            GateShape largest = ((SGBaseBlock) block).getShape().isSupergate()
                ? GateShape.supergate(GateShape.MAX_SUPERGATE_RADIUS) : GateShape.STANDARD;
            BlockPos d = pos.func_177973_b(te.func_174877_v());
            int r = largest.searchRadius();
            // Both x and z are bounded because the ring may run along either axis or lie flat; a
            // block farther than searchRadius on either skips this base.
            if (Math.abs(d.func_177958_n()) > r || Math.abs(d.func_177952_p()) > r
                    || Math.abs(d.func_177956_o()) > largest.searchHeight())
                continue;
            SGBaseTE gate = (SGBaseTE) te;
            ((SGBaseBlock) block).checkForMerge(world, te.func_174877_v(), gate.gateOrientation == 2 || gate.gateOrientation == 3);
            // Stops at the first base that merges; other bases in range are not tried.
            if (gate.isMerged)
                return;
        }
    }

    /** Breaking a merged ring block breaks up its gate. */
    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof SGRingTE && ((SGRingTE) te).isMerged) {
            SGBaseTE base = ((SGRingTE) te).getBaseTE();
            if (base != null) {
                IBlockState baseState = world.func_180495_p(base.func_174877_v());
                // The base's state is read from the world so unmergeRing gets the base's facing;
                // if the base block is gone, nothing is unmerged.
                if (baseState.func_177230_c() instanceof SGBaseBlock)
                    ((SGBaseBlock) baseState.func_177230_c()).unmergeRing(world, base.func_174877_v(), baseState, base);
            }
        }
        super.func_180663_b(world, pos, state);
    }
}
