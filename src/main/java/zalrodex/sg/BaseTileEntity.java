package zalrodex.sg;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * A tile entity that saves itself and sends its state to the client copy when it changes. A
 * subclass that declares IInventory gets its methods here, over the slots of getInventory().
 */
public class BaseTileEntity extends TileEntity {

    /** Saved and sent to the client when changed. */
    public void markChanged() {
        func_70296_d();
        if (field_145850_b != null) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /** What the client copy gets: everything saved, unless a subclass leaves some out. */
    protected NBTTagCompound writeToClientNBT(NBTTagCompound data) {
        return func_189515_b(data);
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() { // getUpdatePacket
        return new SPacketUpdateTileEntity(field_174879_c, 0, writeToClientNBT(new NBTTagCompound()));
    }

    @Override
    public NBTTagCompound func_189517_E_() { // getUpdateTag
        return writeToClientNBT(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }

    // IInventory, for a subclass that declares it

    /** The inventory whose slots a subclass that is an IInventory offers. */
    protected IInventory getInventory() {
        return null;
    }

    public int func_70302_i_() { return getInventory().func_70302_i_(); } // getSizeInventory
    public boolean func_191420_l() { return getInventory().func_191420_l(); } // isEmpty
    public ItemStack func_70301_a(int index) { return getInventory().func_70301_a(index); } // getStackInSlot
    public ItemStack func_70298_a(int index, int count) { return getInventory().func_70298_a(index, count); } // decrStackSize
    public ItemStack func_70304_b(int index) { return getInventory().func_70304_b(index); } // removeStackFromSlot
    public void func_70299_a(int index, ItemStack stack) { getInventory().func_70299_a(index, stack); } // setInventorySlotContents
    public boolean func_94041_b(int index, ItemStack stack) { return getInventory().func_94041_b(index, stack); } // isItemValidForSlot
    public void func_174888_l() { getInventory().func_174888_l(); } // clear
    public String func_70005_c_() { return getInventory().func_70005_c_(); } // getName
    public int func_70297_j_() { return 64; } // getInventoryStackLimit
    public void func_174889_b(EntityPlayer player) {} // openInventory
    public void func_174886_c(EntityPlayer player) {} // closeInventory
    public int func_174887_a_(int id) { return 0; } // getField
    public void func_174885_b(int id, int value) {} // setField
    public int func_174890_g() { return 0; } // getFieldCount
    public boolean func_145818_k_() { return false; } // hasCustomName
    public ITextComponent func_145748_c_() { return new TextComponentTranslation(func_70005_c_()); } // getDisplayName

    /** Usable while this tile entity is in place and the player within 8 blocks of it. */
    public boolean func_70300_a(EntityPlayer player) { // isUsableByPlayer
        return field_145850_b.func_175625_s(field_174879_c) == this && player.func_70092_e(field_174879_c.func_177958_n() + 0.5,
            field_174879_c.func_177956_o() + 0.5, field_174879_c.func_177952_p() + 0.5) <= 64;
    }
}
