// Stand-in for MalisisCore's MalisisInventory: only what this mod calls. A named set of slots made
// by a slot factory for its provider, saved in NBT as an "Items" list, and opened to a player: the
// server's player gets a container, and the client, here in the same JVM, shows the provider's
// screen over its own copy of the provider.
package net.malisis.core.inventory;

import java.util.function.Supplier;

import net.malisis.core.client.gui.MalisisGui;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class MalisisInventory implements IInventory {
    private final IInventoryProvider provider;
    private final MalisisSlot[] slots;
    private String name = "";

    public MalisisInventory(IInventoryProvider provider, Supplier<? extends MalisisSlot> slotFactory, int size) {
        this.provider = provider;
        slots = new MalisisSlot[size];
        for (int i = 0; i < size; i++) {
            slots[i] = slotFactory.get();
            slots[i].slotNumber = i;
        }
    }

    public IInventoryProvider getProvider() {
        return provider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return slots.length;
    }

    public MalisisSlot getSlot(int index) {
        return slots[index];
    }

    public ItemStack getItemStack(int index) {
        return slots[index].getItemStack();
    }

    // IInventory: the host's view of the same slots; a change marks the provider's tile entity.
    public int func_70302_i_() { return slots.length; } // getSizeInventory
    public ItemStack func_70301_a(int index) { return getItemStack(index); } // getStackInSlot
    public void func_70299_a(int index, ItemStack stack) { slots[index].setItemStack(stack); func_70296_d(); } // setInventorySlotContents
    public boolean func_94041_b(int index, ItemStack stack) { return slots[index].isItemValid(stack); } // isItemValidForSlot
    public int func_70297_j_() { return 64; } // getInventoryStackLimit
    public boolean func_70300_a(EntityPlayer player) { return true; } // isUsableByPlayer
    public void func_174889_b(EntityPlayer player) {} // openInventory
    public void func_174886_c(EntityPlayer player) {} // closeInventory
    public int func_174887_a_(int id) { return 0; } // getField
    public void func_174885_b(int id, int value) {} // setField
    public int func_174890_g() { return 0; } // getFieldCount
    public String func_70005_c_() { return name; } // getName
    public boolean func_145818_k_() { return false; } // hasCustomName
    public ITextComponent func_145748_c_() { return new TextComponentTranslation(name); } // getDisplayName

    public void func_70296_d() { // markDirty
        if (provider instanceof TileEntity)
            ((TileEntity) provider).func_70296_d();
    }

    public boolean func_191420_l() { // isEmpty
        for (MalisisSlot slot : slots)
            if (!slot.getItemStack().func_190926_b())
                return false;
        return true;
    }

    public ItemStack func_70298_a(int index, int count) { // decrStackSize
        ItemStack taken = getItemStack(index).func_77979_a(count);
        func_70296_d();
        return taken;
    }

    public ItemStack func_70304_b(int index) { // removeStackFromSlot
        ItemStack stack = getItemStack(index);
        func_70299_a(index, ItemStack.field_190927_a);
        return stack;
    }

    public void func_174888_l() { // clear
        for (int i = 0; i < slots.length; i++)
            func_70299_a(i, ItemStack.field_190927_a);
    }

    public void readFromNBT(NBTTagCompound nbt) {
        for (MalisisSlot slot : slots)
            slot.setItemStack(ItemStack.field_190927_a);
        NBTTagList items = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound tag = items.func_150305_b(i);
            int index = tag.func_74771_c("Slot") & 255;
            if (index < slots.length)
                slots[index].setItemStack(new ItemStack(tag));
        }
    }

    public void writeToNBT(NBTTagCompound nbt) {
        NBTTagList items = new NBTTagList();
        for (MalisisSlot slot : slots)
            if (!slot.getItemStack().func_190926_b()) {
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74774_a("Slot", (byte) slot.slotNumber);
                slot.getItemStack().func_77955_b(tag);
                items.func_74742_a(tag);
            }
        nbt.func_74782_a("Items", items);
    }

    public static void open(EntityPlayerMP player, IInventoryProvider provider) {
        Minecraft mc = Minecraft.func_71410_x();
        boolean client = mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(player.func_110124_au());
        if (client)
            mc.func_147108_a(null); // the screen shown before closes first
        player.func_71053_j(); // closeScreen
        player.field_71070_bA = new MalisisInventoryContainer(player, provider);
        // A player on another client gets only the server container: unlike MalisisCore, which
        // sends that client a message to open the screen, nothing here tells it.
        if (!client)
            return;
        IInventoryProvider local = provider;
        if (provider instanceof TileEntity && mc.field_71441_e != null) {
            TileEntity copy = mc.field_71441_e.func_175625_s(((TileEntity) provider).func_174877_v());
            if (copy instanceof IInventoryProvider)
                local = (IInventoryProvider) copy;
        }
        MalisisInventoryContainer container = new MalisisInventoryContainer(mc.field_71439_g, local);
        mc.field_71439_g.field_71070_bA = container;
        MalisisGui gui = local.getGui(container);
        if (gui != null)
            gui.display();
    }
}
