package zalrodex.sg;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

/**
 * A container laid out on a screen of the given size: slots of a tile entity's inventory in a
 * grid, then the player's inventory. It stays usable while its tile entity is in place and the
 * player within maxDistance() of it.
 */
public class BaseContainer extends Container {

    public final int xSize, ySize;

    public BaseContainer(int width, int height) {
        xSize = width;
        ySize = height;
    }

    /** Slots firstSlot.. of the inventory, count of them in rows, 18 pixels apart, each made from slotClass. */
    public void addSlots(IInventory inventory, int firstSlot, int count, int x, int y, int rows,
            Class<? extends Slot> slotClass) {
        int columns = (count + rows - 1) / rows;
        for (int i = 0; i < count; i++) {
            int sx = x + (i % columns) * 18, sy = y + (i / columns) * 18;
            try {
                func_75146_a(slotClass.getConstructor(IInventory.class, int.class, int.class, int.class)
                    .newInstance(inventory, firstSlot + i, sx, sy));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot make slot " + slotClass, e);
            }
        }
    }

    /** The player's inventory centred at the bottom of the screen. */
    public void addPlayerSlots(EntityPlayer player) {
        addPlayerSlots(player, (xSize - 160) / 2, ySize - 84);
    }

    /** Three rows of the player's main inventory at (x, y), the hotbar 58 pixels below. */
    public void addPlayerSlots(EntityPlayer player, int x, int y) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                func_75146_a(new Slot(player.field_71071_by, 9 + row * 9 + col, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++)
            func_75146_a(new Slot(player.field_71071_by, col, x + col * 18, y + 58));
    }

    /** The tile entity this container shows, or null if it is not tied to one. */
    protected TileEntity tileEntity() {
        return null;
    }

    /** Reach, in blocks from the tile entity's centre. */
    protected double maxDistance() {
        return 8.0;
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) { // canInteractWith
        TileEntity te = tileEntity();
        if (te == null)
            return true;
        BlockPos pos = te.func_174877_v();
        double reach = maxDistance();
        return te.func_145831_w().func_175625_s(pos) == te && player.func_70092_e(pos.func_177958_n() + 0.5,
            pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5) <= reach * reach;
    }

    /** The slots a shift-click moves a stack to. */
    public static class SlotRange {
        public int firstSlot, numSlots;
    }

    /** Where a shift-click on the slot sends its stack; null moves nothing. */
    protected SlotRange transferSlotRange(int srcSlotIndex, ItemStack stack) {
        return null;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) { // transferStackInSlot
        Slot slot = field_75151_b.get(index);
        if (!slot.func_75216_d())
            return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c(), result = stack.func_77946_l();
        SlotRange range = transferSlotRange(index, stack);
        // A stack already in the range stays where it is.
        if (range == null || index >= range.firstSlot && index < range.firstSlot + range.numSlots
                || !func_75135_a(stack, range.firstSlot, range.firstSlot + range.numSlots, false))
            return ItemStack.field_190927_a;
        if (stack.func_190926_b())
            slot.func_75215_d(ItemStack.field_190927_a);
        else
            slot.func_75218_e();
        return result;
    }
}
