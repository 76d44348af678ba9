/*
 * Builds the inventory container for a ring platform's fuel screen. The fuel slots are laid out in
 * a two-column grid, then the player's slots are added. The transfer range is always the fuel
 * slots, and each fuel slot accepts only stacks that RingPlatformTE.isFuel approves.
 */
package zalrodex.sg.features.rings;

import zalrodex.sg.BaseContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class RingFuelContainer extends BaseContainer {

    public static final int guiWidth = 256;
    public static final int guiHeight = 208;
    static final int fuelSlotColumns = 2;
    static final int fuelSlotsX = 174;
    static final int fuelSlotsY = 84;
    static final int playerSlotsX = 48;
    static final int playerSlotsY = 124;

    public final RingPlatformTE te;

    /**
     * Returns null when there is no platform at pos, so callers must cope with having no
     * container.
     */
    public static RingFuelContainer create(EntityPlayer player, World world, BlockPos pos) {
        RingPlatformTE te = RingTransports.platformAt(world, pos);
        return te != null ? new RingFuelContainer(player, te) : null;
    }

    public RingFuelContainer(EntityPlayer player, RingPlatformTE te) {
        super(guiWidth, guiHeight);
        this.te = te;

        for (int i = 0; i < RingPlatformTE.numFuelSlots; i++) {
            // Slots fill rows of fuelSlotColumns at 18 pixel spacing, so slot 3 lands at x
            // 174+18=192 and y 84+18=102.
            int x = fuelSlotsX + (i % fuelSlotColumns) * 18;
            int y = fuelSlotsY + (i / fuelSlotColumns) * 18;
            func_75146_a(new FuelSlot(te, i, x, y));
        }

        // The player slots are added after all the fuel slots, so the fuel slots come earlier in
        // this container's slot order.
        addPlayerSlots(player, playerSlotsX, playerSlotsY);
    }

    /**
     * The source slot and stack are ignored, so every transfer gets the same target: numFuelSlots
     * slots starting at 0.
     */
    protected SlotRange transferSlotRange(int srcSlotIndex, ItemStack stack) {
        SlotRange range = new SlotRange();
        range.firstSlot = 0;
        range.numSlots = RingPlatformTE.numFuelSlots;
        return range;
    }

    protected TileEntity tileEntity() {
        return te;
    }

    static class FuelSlot extends Slot {

        FuelSlot(IInventory inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return RingPlatformTE.isFuel(stack);
        }
    }
}
