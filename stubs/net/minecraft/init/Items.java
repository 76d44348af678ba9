// Stand-in for Minecraft 1.12.2's Items: only the items this mod names, and gold ingots, which the
// game's own desert pyramid table holds.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_190931_a = new Item().setRegistryName("minecraft", "air"); // AIR
    public static final Item field_151045_i = new Item().setRegistryName("minecraft", "diamond"); // DIAMOND
    public static final Item field_151166_bC = new Item().setRegistryName("minecraft", "emerald"); // EMERALD
    public static final Item field_151043_k = new Item().setRegistryName("minecraft", "gold_ingot"); // GOLD_INGOT
    public static final Item field_151164_bB = new Item().func_77625_d(16).setRegistryName("minecraft", "written_book"); // WRITTEN_BOOK
}
