// Stand-in for Minecraft 1.12.2's PlayerInteractionManager: a player's right-clicks and block
// breaking, in the order the game tries them.
package net.minecraft.server.management;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class PlayerInteractionManager {
    /** Right-click on a block's face: the block first (unless sneaking with an item), then the item. */
    public static EnumActionResult func_187251_a(EntityPlayer player, World world, ItemStack stack, EnumHand hand,
            BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ) { // processRightClickBlock
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, facing)))
            return EnumActionResult.PASS;
        // Only this hand's stack is checked; Minecraft skips the block if either hand holds an
        // item.
        boolean bypass = player.func_70093_af() && !stack.func_190926_b();
        if (!bypass) {
            IBlockState state = world.func_180495_p(pos);
            if (state.func_177230_c().func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ))
                return EnumActionResult.SUCCESS;
        }
        if (stack.func_190926_b())
            return EnumActionResult.PASS;
        return stack.func_77973_b().func_180614_a(player, world, pos, hand, facing, hitX, hitY, hitZ);
    }

    /** Right-click with an item, not aimed at a block; nothing while the item cools down. */
    public static EnumActionResult func_187250_a(EntityPlayer player, World world, ItemStack stack, EnumHand hand) { // processRightClick
        if (stack.func_190926_b() || player.func_184811_cZ().func_185141_a(stack.func_77973_b()))
            return EnumActionResult.PASS;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)))
            return EnumActionResult.PASS;
        ActionResult<ItemStack> result = stack.func_77973_b().func_77659_a(world, player, hand);
        player.func_184611_a(hand, result.func_188398_b());
        return result.func_188397_a();
    }

    /** The player breaks a block: the block hears it, then it is removed and, unless creative, dropped. */
    public static boolean func_180237_b(EntityPlayer player, World world, BlockPos pos) { // tryHarvestBlock
        IBlockState state = world.func_180495_p(pos);
        if (world.func_175623_d(pos))
            return false;
        state.func_177230_c().func_176208_a(world, pos, state, player);
        boolean removed = world.func_175698_g(pos);
        // Drops without checking that the player can harvest the block, unlike Minecraft.
        if (removed && !player.func_184812_l_())
            state.func_177230_c().func_176226_b(world, pos, state, 0);
        return removed;
    }
}
