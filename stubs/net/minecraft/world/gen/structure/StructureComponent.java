// Stand-in for Minecraft 1.12.2's StructureComponent: one piece of a structure, with its box and
// the way it faces; it puts its blocks down inside the box being generated.
package net.minecraft.world.gen.structure;

import java.util.Random;

import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

public abstract class StructureComponent {
    protected StructureBoundingBox field_74887_e; // boundingBox
    private EnumFacing coordBaseMode;

    protected StructureComponent() {
    }

    public abstract boolean func_74875_a(World world, Random rand, StructureBoundingBox box); // addComponentParts

    public StructureBoundingBox func_74874_b() { // getBoundingBox
        return field_74887_e;
    }

    public EnumFacing func_186165_e() { // getCoordBaseMode
        return coordBaseMode;
    }

    public void func_186164_a(EnumFacing facing) { // setCoordBaseMode
        coordBaseMode = facing;
    }
}
