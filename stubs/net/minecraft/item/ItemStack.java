// Stand-in for Minecraft 1.12.2's ItemStack: an item, a count, a damage value and a tag.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null); // EMPTY

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    /**
     * Keeps a negative damage as given, where the game's ItemStack raises it to zero.
     */
    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
    }

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int count) {
        this(Item.func_150898_a(block), count);
    }

    /** Reads a stack written by func_77955_b. */
    public ItemStack(NBTTagCompound nbt) {
        this.item = Item.func_111206_d(nbt.func_74779_i("id"));
        this.count = nbt.func_74771_c("Count");
        // Damage is read as stored, negative too, where the game's ItemStack takes at least zero.
        this.damage = nbt.func_74765_d("Damage");
        this.tag = nbt.func_74764_b("tag") ? nbt.func_74775_l("tag") : null;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) { // writeToNBT
        nbt.func_74778_a("id", item == null || item.getRegistryName() == null ? "minecraft:air" : item.getRegistryName().toString());
        nbt.func_74774_a("Count", (byte) count);
        nbt.func_74777_a("Damage", (short) damage);
        if (tag != null)
            nbt.func_74782_a("tag", tag.func_74737_b());
        return nbt;
    }

    public boolean func_190926_b() { // isEmpty
        // A damage outside -32768 to 65535 leaves a stack non-empty here, where the game's
        // ItemStack counts it as empty.
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public Item func_77973_b() { // getItem
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() { // getCount
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) { // setCount
        this.count = count;
    }

    public void func_190917_f(int n) { // grow
        count += n;
    }

    public void func_190918_g(int n) { // shrink
        count -= n;
    }

    public int func_77960_j() { // getMetadata
        return damage;
    }

    public int func_77976_d() { // getMaxStackSize
        return func_190926_b() ? 64 : item.getItemStackLimit(this);
    }

    public ItemStack func_77946_l() { // copy
        if (func_190926_b())
            return field_190927_a;
        ItemStack copy = new ItemStack(item, count, damage);
        if (tag != null)
            copy.tag = tag.func_74737_b();
        return copy;
    }

    public ItemStack func_77979_a(int n) { // splitStack
        int taken = Math.min(n, count);
        ItemStack part = func_77946_l();
        part.func_190920_e(taken);
        func_190918_g(taken);
        return part;
    }

    public boolean func_77942_o() { // hasTagCompound
        return tag != null;
    }

    public NBTTagCompound func_77978_p() { // getTagCompound
        return tag;
    }

    public void func_77982_d(NBTTagCompound tag) { // setTagCompound
        this.tag = tag;
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) { // areItemsEqual
        return a.func_77973_b() == b.func_77973_b() && a.damage == b.damage;
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) { // areItemStackTagsEqual
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    @Override
    public String toString() {
        return func_190916_E() + "x" + func_77973_b();
    }
}
