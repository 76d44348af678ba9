// Stand-in for Minecraft 1.12.2's Slot: one slot of an inventory shown in a container.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot {
    private final int slotIndex;
    public final IInventory field_75224_c; // inventory
    public int field_75222_d; // slotNumber
    public int field_75223_e, field_75221_f; // xPos, yPos

    public Slot(IInventory inventory, int index, int x, int y) {
        this.field_75224_c = inventory;
        this.slotIndex = index;
        this.field_75223_e = x;
        this.field_75221_f = y;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public boolean func_75214_a(ItemStack stack) { // isItemValid
        return true;
    }

    public ItemStack func_75211_c() { // getStack
        return field_75224_c.func_70301_a(slotIndex);
    }

    public boolean func_75216_d() { // getHasStack
        return !func_75211_c().func_190926_b();
    }

    public void func_75215_d(ItemStack stack) { // putStack
        field_75224_c.func_70299_a(slotIndex, stack);
        func_75218_e();
    }

    public void func_75218_e() { // onSlotChanged
        field_75224_c.func_70296_d();
    }

    public int func_75219_a() { // getSlotStackLimit
        return field_75224_c.func_70297_j_();
    }

    public int func_178170_b(ItemStack stack) { // getItemStackLimit
        return func_75219_a();
    }

    public boolean func_82869_a(EntityPlayer player) { // canTakeStack
        return true;
    }
}
