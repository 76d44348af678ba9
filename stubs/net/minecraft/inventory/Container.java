// Stand-in for Minecraft 1.12.2's Container: the slots a player works with while a GUI is open.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> field_75151_b = new ArrayList<>(); // inventorySlots
    public int field_75152_c; // windowId

    protected Slot func_75146_a(Slot slot) { // addSlotToContainer
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    public Slot func_75139_a(int index) { // getSlot
        return field_75151_b.get(index);
    }

    public abstract boolean func_75145_c(EntityPlayer player); // canInteractWith

    /**
     * Empty here, while Minecraft drops the item held on the cursor when a container closes.
     */
    public void func_75134_a(EntityPlayer player) { // onContainerClosed
    }

    public ItemStack func_82846_b(EntityPlayer player, int index) { // transferStackInSlot
        return ItemStack.field_190927_a;
    }

    /** The game's shift-click on a slot: moves its stack by the container's rules while it keeps moving. */
    public void shiftClick(EntityPlayer player, int index) {
        Slot slot = func_75139_a(index);
        if (!slot.func_82869_a(player))
            return;
        ItemStack result = func_82846_b(player, index);
        while (!result.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), result))
            result = func_82846_b(player, index);
    }

    /**
     * Moves as much of the stack as fits into slots start..end-1 (backwards if reverse): first onto
     * like stacks, then into the first empty slot that takes it. True if anything moved.
     */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) { // mergeItemStack
        boolean moved = false;
        int step = reverse ? -1 : 1;
        // Only the stack limit decides stacking here, while Minecraft's isStackable also refuses
        // damaged damageable items.
        if (stack.func_77976_d() > 1)
            for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && i >= start && i < end; i += step) {
                Slot slot = field_75151_b.get(i);
                ItemStack there = slot.func_75211_c();
                if (!there.func_190926_b() && ItemStack.func_179545_c(stack, there) && ItemStack.func_77970_a(stack, there)) {
                    int max = Math.min(slot.func_178170_b(there), stack.func_77976_d());
                    int n = Math.min(stack.func_190916_E(), max - there.func_190916_E());
                    if (n > 0) {
                        there.func_190917_f(n);
                        stack.func_190918_g(n);
                        slot.func_75218_e();
                        moved = true;
                    }
                }
            }
        for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && i >= start && i < end; i += step) {
            Slot slot = field_75151_b.get(i);
            if (!slot.func_75216_d() && slot.func_75214_a(stack)) {
                slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), slot.func_178170_b(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
