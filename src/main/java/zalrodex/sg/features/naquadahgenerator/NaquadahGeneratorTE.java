package zalrodex.sg.features.naquadahgenerator;

import zalrodex.sg.BaseTileEntity;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.naquadahgenerator.client.gui.NaquadahGeneratorScreen;
import zalrodex.sg.interfaces.ISGEnergySource;

import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.inventory.IInventoryProvider;
import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.malisis.core.inventory.MalisisSlot;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ITickable;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A naquadah generator: switched on, it burns the naquadah in its slots one piece at a time into
 * its energy, at its mark's rate, until the energy reaches its mark's capacity. Its energy, in gate
 * units, feeds the gates in reach.
 */
public class NaquadahGeneratorTE extends BaseTileEntity
        implements ITickable, IInventoryProvider.IDirectInventoryProvider, ISGEnergySource {

    /** A generator's size: how much energy it holds and makes per tick, and what a naquadah yields. */
    public static class Mark {
        public double capacity = 1000000, energyPerTick = 100, energyPerNaquadah = 20000;
    }

    public static final Mark mark = new Mark();
    public static final int numSlots = 4;

    public boolean switchedOn, running;
    public double energy;
    /** Energy still to come from the naquadah burning now. */
    public double fuelLeft;

    private final MalisisInventory inventory = new MalisisInventory(this, NaquadahSlot::new, numSlots);

    public Mark mark() {
        return mark;
    }

    /** Energy the naquadah waiting in the slots will yield. */
    public double fuelInSlots() {
        int count = 0;
        for (int i = 0; i < numSlots; i++)
            if (isNaquadah(inventory.getItemStack(i)))
                count += inventory.getItemStack(i).func_190916_E();
        return count * mark().energyPerNaquadah;
    }

    public void setSwitchedOn(boolean on) {
        switchedOn = on;
        if (!on)
            running = false;
        markChanged();
    }

    @Override
    public double availableEnergy() {
        return energy;
    }

    @Override
    public double drawEnergy(double amount) {
        double drawn = Math.min(amount, energy);
        energy -= drawn;
        func_70296_d();
        return drawn;
    }

    @Override
    public void func_73660_a() { // update
        if (field_145850_b.field_72995_K)
            return;
        boolean wasRunning = running;
        running = switchedOn && energy < mark().capacity && (fuelLeft > 0 || burnNaquadah());
        if (running) {
            double made = Math.min(mark().energyPerTick, Math.min(fuelLeft, mark().capacity - energy));
            energy += made;
            fuelLeft -= made;
            func_70296_d();
        }
        if (running != wasRunning)
            markChanged();
    }

    /** Takes one naquadah from the slots to burn; false if there is none. */
    private boolean burnNaquadah() {
        for (int i = 0; i < numSlots; i++) {
            ItemStack stack = inventory.getItemStack(i);
            if (isNaquadah(stack)) {
                stack.func_190918_g(1);
                inventory.getSlot(i).setItemStack(stack.func_190926_b() ? ItemStack.field_190927_a : stack);
                fuelLeft += mark().energyPerNaquadah;
                return true;
            }
        }
        return false;
    }

    static boolean isNaquadah(ItemStack stack) {
        return !stack.func_190926_b() && stack.func_77973_b() == SGCraft.naquadah;
    }

    @Override
    public MalisisInventory getInventory() {
        return inventory;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public MalisisGui getGui(MalisisInventoryContainer container) {
        return new NaquadahGeneratorScreen(Minecraft.func_71410_x().field_71439_g, field_174879_c, container, inventory);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        switchedOn = nbt.func_74767_n("switchedOn");
        running = nbt.func_74767_n("running");
        energy = nbt.func_74769_h("energy");
        fuelLeft = nbt.func_74769_h("fuelLeft");
        inventory.readFromNBT(nbt);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("switchedOn", switchedOn);
        nbt.func_74757_a("running", running);
        nbt.func_74780_a("energy", energy);
        nbt.func_74780_a("fuelLeft", fuelLeft);
        inventory.writeToNBT(nbt);
        return nbt;
    }

    public static class NaquadahSlot extends MalisisSlot {
        @Override
        public boolean isItemValid(ItemStack itemStack) {
            return isNaquadah(itemStack);
        }
    }
}
