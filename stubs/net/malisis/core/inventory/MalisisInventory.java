// Stand-in for MalisisCore's MalisisInventory: only what this mod calls. A named set of slots made
// by a slot factory for its provider, saved in NBT as an "Items" list, and opened to a player: the
// server's player gets a container, and the client, here in the same JVM, shows the provider's
// screen over its own copy of the provider.
package net.malisis.core.inventory;

import java.util.function.Supplier;

import net.malisis.core.client.gui.MalisisGui;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;

public class MalisisInventory {
    private final IInventoryProvider provider;
    private final MalisisSlot[] slots;
    private String name = "";

    public MalisisInventory(IInventoryProvider provider, Supplier<? extends MalisisSlot> slotFactory, int size) {
        this.provider = provider;
        slots = new MalisisSlot[size];
        for (int i = 0; i < size; i++) {
            slots[i] = slotFactory.get();
            slots[i].inventory = this;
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
