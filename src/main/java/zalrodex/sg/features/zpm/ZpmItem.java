package zalrodex.sg.features.zpm;

import zalrodex.sg.SGCraft;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A zero point module. Its energy, in ZPM units, is kept in the stack's NBT; a ZPM that has never
 * been used holds no tag yet and is filled by ZpmSlotSource.prepare when it goes into a slot.
 */
public class ZpmItem extends Item {

    public static final String energyKey = "zpmEnergy";
    public static double capacity = 1.0e9;

    public ZpmItem() {
        func_77625_d(1);
    }

    public static double energy(ItemStack stack) {
        NBTTagCompound nbt = stack.func_77978_p();
        // Stacks of other items, and stacks without a tag, read as zero energy.
        return nbt == null || !(stack.func_77973_b() instanceof ZpmItem) ? 0 : nbt.func_74769_h(energyKey);
    }

    public static void setEnergy(ItemStack stack, double energy) {
        NBTTagCompound nbt = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();
        // Stored energy is never negative.
        nbt.func_74780_a(energyKey, Math.max(0, energy));
        stack.func_77982_d(nbt);
    }

    /** The stack's energy in gate units. */
    public static double gateEnergy(ItemStack stack) {
        return energy(stack) / SGCraft.ZPMEnergyPerSGEnergyUnit;
    }

    /** Takes up to amount gate units from the stack and returns what was taken, in gate units. */
    public static double drawGateEnergy(ItemStack stack, double amount) {
        // Converts the request to ZPM units, capped at what the stack holds. A negative request
        // takes nothing. At a ratio of 10, a request of 8 from 50 units takes 50 and returns 5.
        double taken = Math.min(Math.max(0, amount * SGCraft.ZPMEnergyPerSGEnergyUnit), energy(stack));
        if (taken > 0)
            setEnergy(stack, energy(stack) - taken);
        return taken / SGCraft.ZPMEnergyPerSGEnergyUnit;
    }
}
