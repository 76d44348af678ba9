// Stand-in for Minecraft 1.12.2's air block.
package net.minecraft.block;

import net.minecraft.block.material.Material;

/**
 * Unlike vanilla air, still reports an opaque full cube.
 */
public class BlockAir extends Block {
    public BlockAir() {
        super(Material.field_151579_a);
    }

    @Override
    public net.minecraft.block.state.BlockFaceShape func_193383_a(net.minecraft.world.IBlockAccess world,
            net.minecraft.block.state.IBlockState state, net.minecraft.util.math.BlockPos pos,
            net.minecraft.util.EnumFacing face) { // getBlockFaceShape
        return net.minecraft.block.state.BlockFaceShape.UNDEFINED;
    }
}
