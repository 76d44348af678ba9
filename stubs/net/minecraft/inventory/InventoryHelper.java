// Stand-in for Minecraft 1.12.2's InventoryHelper: only what this mod calls.
package net.minecraft.inventory;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class InventoryHelper {
    /** Drops each stack of the inventory as an item lying at the block. */
    public static void func_180175_a(World world, BlockPos pos, IInventory inventory) { // dropInventoryItems
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b())
                world.func_72838_d(new EntityItem(world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5,
                    pos.func_177952_p() + 0.5, stack.func_77946_l()));
        }
    }
}
