// Stand-in for MalisisCore's MalisisSlot: only what this mod calls. One slot of a Malisis
// inventory: its stack, the stacks it takes and how many.
package net.malisis.core.inventory;

import net.minecraft.item.ItemStack;

public class MalisisSlot {
    protected int slotNumber;
    private ItemStack itemStack = ItemStack.field_190927_a;

    public boolean isItemValid(ItemStack itemStack) {
        return true;
    }

    public int getSlotStackLimit() {
        return 64;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack == null ? ItemStack.field_190927_a : itemStack;
    }
}
