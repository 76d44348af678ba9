// Stand-in for Minecraft 1.12.2's Blocks: only the blocks this mod and the host name.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block field_150350_a = new BlockAir().setRegistryName("minecraft", "air"); // AIR
    public static final Block field_150348_b = new Block(Material.field_151576_e).setRegistryName("minecraft", "stone"); // STONE
}
