/*
 * Ring platform tile entity that keeps its fuel in a MalisisInventory of numFuelSlots FuelSlot
 * slots, with the base class's getFuel and setFuel redirected to it. It is its own inventory
 * provider for MalisisInventory.open, and on the client it builds a RingFuelMalisisScreen around
 * the given container and this inventory.
 */
package zalrodex.sg.features.rings;

import zalrodex.sg.features.rings.client.RingFuelMalisisScreen;

import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.inventory.IInventoryProvider;
import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.malisis.core.inventory.MalisisSlot;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class RingPlatformMalisisTE extends RingPlatformTE implements IInventoryProvider.IDirectInventoryProvider {

    private final MalisisInventory inventory = new MalisisInventory(this, FuelSlot::new, numFuelSlots);

    public RingPlatformMalisisTE() {
        inventory.setName("tile.sgcraft:ring_platform.name");
    }

    @Override
    protected ItemStack getFuel(int slot) {
        return inventory.getItemStack(slot);
    }

    @Override
    protected void setFuel(int slot, ItemStack stack) {
        inventory.getSlot(slot).setItemStack(stack);
    }

    public MalisisInventory getInventory() {
        return inventory;
    }

    @SideOnly(Side.CLIENT)
    public MalisisGui getGui(MalisisInventoryContainer container) {
        return new RingFuelMalisisScreen(Minecraft.func_71410_x().field_71439_g, this, container, inventory);
    }

    public static class FuelSlot extends MalisisSlot {

        /**
         * Uses the same isFuel rule as the plain container's slot, so both screens accept the same
         * items.
         */
        public boolean isItemValid(ItemStack itemStack) {
            return RingPlatformTE.isFuel(itemStack);
        }
    }
}
