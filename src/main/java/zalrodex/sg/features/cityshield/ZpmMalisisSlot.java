/*
 * Inventory slot that accepts only the ZPM item, one per slot, and passes each stack through
 * ZpmSlotSource.prepare before storing it.
 */
package zalrodex.sg.features.cityshield;

import zalrodex.sg.SGCraft;
import zalrodex.sg.features.zpm.ZpmSlotSource;

import net.malisis.core.inventory.MalisisSlot;
import net.minecraft.item.ItemStack;

public class ZpmMalisisSlot extends MalisisSlot {

    @Override
    public boolean isItemValid(ItemStack itemStack) {
        return itemStack.func_77973_b() == SGCraft.zpm;
    }

    @Override
    public int getSlotStackLimit() {
        return 1;
    }

    @Override
    public void setItemStack(ItemStack itemStack) {
        ZpmSlotSource.prepare(itemStack);
        super.setItemStack(itemStack);
    }
}
