package zalrodex.sg.container;

import zalrodex.sg.SGCraft;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** A supergate's ZPM slot: one ZPM at a time. */
public class ZpmSlot extends Slot {

    public ZpmSlot(IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return stack.func_77973_b() == SGCraft.zpm;
    }

    @Override
    public int func_75219_a() {
        return 1;
    }
}
