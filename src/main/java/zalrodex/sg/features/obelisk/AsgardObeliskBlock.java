/*
 * Defines a two-block-tall obelisk made of a lower and an upper half, with only the lower half
 * holding an AsgardObeliskTE. Placing the lower half writes the upper half above it with the same
 * facing and records a placing player as owner. A neighbour change that leaves a half without a
 * matching partner removes that half, and breaking the upper half also removes the lower one.
 * Right-clicks on either half are redirected to the lower half's tile entity and dispatched to
 * configuration, linking or transport. The Type enum supplies the gem position and boxes for the
 * two shape variants.
 */
package zalrodex.sg.features.obelisk;

import zalrodex.sg.SGCraft;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class AsgardObeliskBlock extends Block {

    /**
     * Limited to horizontal directions, so the facing fits in two meta bits.
     */
    public static final PropertyDirection FACING = PropertyDirection.func_177712_a("facing", EnumFacing.Plane.HORIZONTAL);
    /**
     * Marks the top half. The bottom half owns the tile entity and the dropped item.
     */
    public static final PropertyBool UPPER = PropertyBool.func_177716_a("upper");
    public final Type type;

    public enum Type {

        /**
         * Arguments are in sixteenths of a block: gem height and depth, then the lower and upper
         * box edges. For example, HAMMER's lower box spans 2/16 to 14/16 on X and Z.
         */
        HAMMER(5.0, 2.3, box(2.0, 14.0), box(1.0, 15.0)), CELTIC(8.0, 4.9, box(1.0, 15.0), box(4.0, 12.0));
        public final double gemY, gemZ;
        final AxisAlignedBB lowerBox, upperBox;

        Type(double gemY, double gemZ, AxisAlignedBB lowerBox, AxisAlignedBB upperBox) {
            // Stored in block units, so HAMMER's 5.0 becomes 0.3125.
            this.gemY = gemY / 16.0;
            this.gemZ = gemZ / 16.0;
            this.lowerBox = lowerBox;
            this.upperBox = upperBox;
        }

        private static AxisAlignedBB box(double from, double to) {
            // Square footprint from `from` to `to` on both X and Z, at full height on Y.
            return new AxisAlignedBB(from / 16.0, 0.0, from / 16.0, to / 16.0, 1.0, to / 16.0);
        }

    }

    public AsgardObeliskBlock() {
        this(Type.HAMMER);
    }

    public AsgardObeliskBlock(Type type) {
        super(Material.field_151576_e, MapColor.field_151665_m);
        this.type = type;
        func_149711_c(3.0F);
        func_149752_b(15.0F);
        func_149672_a(SoundType.field_185851_d);
        // The default state is a lower half facing north.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH).func_177226_a(UPPER, false));
    }

    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, UPPER);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Meta bits 0-1 pick the horizontal facing index and bit 2 the UPPER flag, so meta 6
        // decodes to index 2 with UPPER true. func_176201_c below is the exact inverse.
        return func_176223_P()
                .func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3))
                .func_177226_a(UPPER, (meta & 4) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Yields values 0 to 7 only; bit 3 is never set.
        return state.func_177229_b(FACING).func_176736_b() | (state.func_177229_b(UPPER) ? 4 : 0);
    }

    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // Only FACING is derived from the placer, so UPPER stays false and the placed block is the
        // lower half.
        return func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
    }

    @Override
    public boolean func_176196_c(World world, BlockPos pos) {
        // Also checks the block directly above, since func_180633_a writes the upper half there.
        return super.func_176196_c(world, pos) && world.func_180495_p(pos.func_177984_a()).func_177230_c().func_176200_f(world, pos.func_177984_a());
    }

    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // The upper half copies this state, facing included, with UPPER set.
        world.func_180501_a(pos.func_177984_a(), state.func_177226_a(UPPER, true), 3);
        TileEntity te = world.func_175625_s(pos);
        // Only a player placer becomes owner. Any other placer leaves owner null, which isOwner
        // treats as "no owner".
        if (te instanceof AsgardObeliskTE && placer instanceof EntityPlayer) {
            ((AsgardObeliskTE) te).owner = placer.func_110124_au();
            ((AsgardObeliskTE) te).ownerName = placer.func_70005_c_();
            te.func_70296_d();
        }
    }

    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos fromPos) {
        boolean upper = state.func_177229_b(UPPER);
        BlockPos other = upper ? pos.func_177977_b() : pos.func_177984_a();
        IBlockState otherState = world.func_180495_p(other);
        // A half is removed when the block on its other side is not this block or has the same
        // UPPER value. An example is a lower half whose upper half was mined.
        if (otherState.func_177230_c() != this || otherState.func_177229_b(UPPER) == upper) {
            world.func_175655_b(pos, !upper);
        }
    }

    @Override
    public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
        // Breaking the upper half also removes the lower half below it, the one carrying the tile
        // entity and the item.
        if (state.func_177229_b(UPPER)) {
            BlockPos lower = pos.func_177977_b();
            if (world.func_180495_p(lower).func_177230_c() == this) {
                world.func_175655_b(lower, !player.field_71075_bZ.field_75098_d);
            }
        }
        super.func_176208_a(world, pos, state, player);
    }

    public Item func_180660_a(IBlockState state, Random random, int fortune) {
        // The upper half yields Items.field_190931_a instead of the block item, so each obelisk
        // gives back a single item from its lower half.
        return state.func_177229_b(UPPER) ? Items.field_190931_a : Item.func_150898_a(this);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        // Only the lower half gets a tile entity. Upper-half interactions look one block down for
        // it.
        return !state.func_177229_b(UPPER);
    }

    public TileEntity createTileEntity(World world, IBlockState state) {
        return new AsgardObeliskTE();
    }

    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // The box is chosen per half from the Type; for example, CELTIC's upper half spans 4/16 to
        // 12/16.
        return state.func_177229_b(UPPER) ? type.upperBox : type.lowerBox;
    }

    @SideOnly(Side.CLIENT)
    public BlockRenderLayer func_180664_k() {
        return BlockRenderLayer.CUTOUT;
    }

    private static final double gemReach = 0.125; // 2/16 blocks

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
        // Acts only on the server and for the main hand, but returns true in every case.
        if (!world.field_72995_K && hand == EnumHand.MAIN_HAND) {
            BlockPos lower = state.func_177229_b(UPPER) ? pos.func_177977_b() : pos;
            TileEntity te = world.func_175625_s(lower);
            if (te instanceof AsgardObeliskTE) {
                AsgardObeliskTE obelisk = (AsgardObeliskTE) te;
                // Order sets priority: holding the configurator beats sneaking, and sneaking beats
                // a gem click. The configurator test is skipped while SGCraft.configurator is
                // null.
                if (SGCraft.configurator != null && player.func_184614_ca().func_77973_b() == SGCraft.configurator) {
                    ObeliskNetworkHandler.openConfigurator(player, obelisk);
                } else if (player.func_70093_af()) {
                    AsgardObelisks.link(player, obelisk);
                } else if (onGem(state, side, hitX, hitY, hitZ, type)) {
                    AsgardObelisks.transport(player, obelisk);
                }
            }
        }
        return true;
    }

    private static boolean onGem(IBlockState state, EnumFacing side, float hitX, float hitY, float hitZ, Type type) {
        EnumFacing facing = state.func_177229_b(FACING);
        // Only a click on the upper half's front face counts, meaning the face equal to FACING.
        if (state.func_177229_b(UPPER) && side == facing) {
            // Horizontal coordinate along that face: X for faces on the Z axis, otherwise Z.
            double across = facing.func_176740_k() == EnumFacing.Axis.Z ? hitX : hitZ;
            double dx = across - 0.5, dy = hitY - type.gemY;
            // The hit must lie within a circle of radius gemReach around (0.5, gemY). For HAMMER
            // (gemY 0.3125), a hit at (0.6, 0.35) gives 0.01 + 0.0014 ≈ 0.0114 ≤ 0.015625, so it
            // counts.
            return dx * dx + dy * dy <= gemReach * gemReach;
        }
        return false;
    }

}
