// Stand-in for Minecraft 1.12.2's ISidedInventory: only what this mod calls.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;

public interface ISidedInventory extends IInventory {
    int[] func_180463_a(EnumFacing side); // getSlotsForFace

    boolean func_180462_a(int index, ItemStack stack, EnumFacing direction); // canInsertItem

    boolean func_180461_b(int index, ItemStack stack, EnumFacing direction); // canExtractItem
}
