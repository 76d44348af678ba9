// Stand-in for MalisisCore's MalisisInventoryContainer: only what this mod calls. A player's open
// container over a provider's inventories and the player's own 36 slots; usable while the
// provider's tile entity stands within 8 blocks.
package net.malisis.core.inventory;

import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class MalisisInventoryContainer extends Container {
    private final IInventoryProvider provider;
    private final List<MalisisInventory> inventories;
    private final MalisisInventory playerInventory;

    public MalisisInventoryContainer(EntityPlayer player, IInventoryProvider provider) {
        this.provider = provider;
        this.inventories = Arrays.asList(provider.getInventories());
        this.playerInventory = new MalisisInventory(null, () -> new MalisisSlot() {
            @Override
            public ItemStack getItemStack() {
                return player.field_71071_by.func_70301_a(slotNumber);
            }

            @Override
            public void setItemStack(ItemStack stack) {
                player.field_71071_by.func_70299_a(slotNumber, stack);
            }
        }, player.field_71071_by.func_70302_i_());
    }

    public List<MalisisInventory> getInventories() {
        return inventories;
    }

    public MalisisInventory getPlayerInventory() {
        return playerInventory;
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) { // canInteractWith
        if (!(provider instanceof TileEntity))
            return true;
        TileEntity te = (TileEntity) provider;
        BlockPos p = te.func_174877_v();
        return !te.func_145837_r() && player.func_70092_e(p.func_177958_n() + 0.5, p.func_177956_o() + 0.5, p.func_177952_p() + 0.5) <= 64;
    }
}
