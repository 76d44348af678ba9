// Stand-in for Minecraft 1.12.2's EntityItem: a dropped stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack stack;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        this.field_70130_N = this.field_70131_O = 0.25F;
        this.stack = stack;
        func_70107_b(x, y, z);
    }

    public ItemStack func_92059_d() { // getItem
        return stack;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        // Reads only the stack, and keeps an empty one where the game would set the item dead.
        stack = new ItemStack(nbt.func_74775_l("Item"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        nbt.func_74782_a("Item", stack.func_77955_b(new NBTTagCompound()));
    }
}
