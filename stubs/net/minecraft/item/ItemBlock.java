// Stand-in for Minecraft 1.12.2's ItemBlock: the item form of a block, which places it.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a; // block

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        BLOCK_TO_ITEM.put(block, this);
    }

    public Block func_179223_d() { // getBlock
        return field_150939_a;
    }

    @Override
    public String func_77658_a() {
        return field_150939_a.func_149739_a();
    }

    /** Places the block against the clicked face, as the player's hand would. */
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) {
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos))
            pos = pos.func_177972_a(facing);
        ItemStack stack = player.func_184586_b(hand);
        // Unlike the game's ItemBlock, no edit-permission or entity-collision check runs here, and
        // below the raw damage, not getMetadata's result, becomes the placement meta.
        if (stack.func_190926_b() || !field_150939_a.func_176196_c(world, pos))
            return EnumActionResult.FAIL;
        IBlockState state = field_150939_a.getStateForPlacement(world, pos, facing, hitX, hitY, hitZ,
            stack.func_77960_j(), player, hand);
        if (!world.func_180501_a(pos, state, 11))
            return EnumActionResult.FAIL;
        field_150939_a.func_180633_a(world, pos, world.func_180495_p(pos), player, stack);
        if (!player.func_184812_l_())
            stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }
}
