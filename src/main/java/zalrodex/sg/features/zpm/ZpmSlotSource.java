package zalrodex.sg.features.zpm;

import zalrodex.sg.SGCraft;
import zalrodex.sg.interfaces.ISGEnergySource;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/**
 * The ZPM in one slot of an inventory, as an energy source in gate units.
 */
public class ZpmSlotSource implements ISGEnergySource {

    private final IInventory inventory;
    private final int slot;

    public ZpmSlotSource(IInventory inventory, int slot) {
        this.inventory = inventory;
        this.slot = slot;
    }

    /** A ZPM that has never held energy data is a new, full one. */
    public static void prepare(ItemStack stack) {
        // A tag without the energy key counts as new, even with other data. A ZPM with the key,
        // even at zero, is left alone.
        if (stack.func_77973_b() == SGCraft.zpm && !(stack.func_77942_o() && stack.func_77978_p().func_74764_b(ZpmItem.energyKey)))
            ZpmItem.setEnergy(stack, ZpmItem.capacity);
    }

    /** No ZPM in the slot, or a drained one. */
    public boolean isEmpty() {
        return availableEnergy() <= 0;
    }

    private ItemStack stack() {
        // The slot is read on every call, so a ZPM swapped in later is the one drawn from.
        return inventory.func_70301_a(slot);
    }

    @Override
    public double availableEnergy() {
        return ZpmItem.gateEnergy(stack());
    }

    @Override
    public double drawEnergy(double amount) {
        double drawn = ZpmItem.drawGateEnergy(stack(), amount);
        if (drawn > 0)
            inventory.func_70296_d();
        return drawn;
    }

    @Override
    public String toString() {
        // Slots are shown counting from one.
        return "ZPM in slot " + (slot + 1);
    }
}
