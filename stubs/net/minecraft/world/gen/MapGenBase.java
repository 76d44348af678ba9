// Stand-in for Minecraft 1.12.2's MapGenBase: a generator run over the world's chunks.
package net.minecraft.world.gen;

import java.util.Random;

import net.minecraft.world.World;

public class MapGenBase {
    protected Random field_75038_b = new Random(); // rand
    protected World field_75039_c; // world
}
