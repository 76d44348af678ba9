// Stand-in for Minecraft 1.12.2's IBlockState: a block with a value for each of its properties.
package net.minecraft.block.state;

import java.util.Collection;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public interface IBlockState {
    Block func_177230_c(); // getBlock

    <T extends Comparable<T>> T func_177229_b(IProperty<T> property); // getValue

    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value); // withProperty

    Collection<IProperty<?>> func_177227_a(); // getPropertyKeys

    default boolean isSideSolid(net.minecraft.world.IBlockAccess world, net.minecraft.util.math.BlockPos pos,
            net.minecraft.util.EnumFacing side) {
        return func_177230_c().isSideSolid(this, world, pos, side);
    }
}
