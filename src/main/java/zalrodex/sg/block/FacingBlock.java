/*
 * Stores a block's horizontal facing in its state and its metadata, and sets it from the placer
 * when the block goes down; subclasses supply the tile entity.
 */
package zalrodex.sg.block;

import zalrodex.sg.BaseOrientation;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A block with a tile entity that faces one of four ways, back towards the player who placed it. */
public abstract class FacingBlock extends Block implements ITileEntityProvider {

    /**
     * Shares BaseOrientation.Orient4WaysByState's FACING property, which SGBaseBlock also reads to
     * build its local frame.
     */
    static final PropertyDirection FACING = BaseOrientation.Orient4WaysByState.FACING;

    public FacingBlock(Material material) {
        super(material);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Must stay the inverse of the meta conversion below, so a saved facing reloads unchanged.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ,
            int meta, EntityLivingBase placer) {
        // The hit side, hit point and meta are ignored; only the placer decides the facing, so
        // placer must not be null.
        return func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
    }
}
