// Stand-in for Minecraft 1.12.2's StructureStart: a structure's pieces, generated chunk by chunk.
package net.minecraft.world.gen.structure;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import net.minecraft.world.World;

public class StructureStart {
    protected LinkedList<StructureComponent> field_75075_a = new LinkedList<>(); // components
    protected StructureBoundingBox field_75074_b; // boundingBox
    private int chunkPosX, chunkPosZ;

    public StructureStart() {
    }

    public StructureStart(int chunkX, int chunkZ) {
        this.chunkPosX = chunkX;
        this.chunkPosZ = chunkZ;
    }

    public StructureBoundingBox func_75071_a() { // getBoundingBox
        return field_75074_b;
    }

    public LinkedList<StructureComponent> func_186161_c() { // getComponents
        return field_75075_a;
    }

    /** Each piece in the box puts its blocks down; a piece that fails is dropped. */
    public void func_75068_a(World world, Random rand, StructureBoundingBox box) { // generateStructure
        Iterator<StructureComponent> it = field_75075_a.iterator();
        while (it.hasNext()) {
            StructureComponent piece = it.next();
            if (piece.func_74874_b().func_78884_a(box) && !piece.func_74875_a(world, rand, box))
                it.remove();
        }
    }

    protected void func_75072_c() { // updateBoundingBox
        // With no pieces the box stays null, so MapGenStructure passes over this start; Minecraft
        // instead begins from an inverted empty box and expands it by each piece.
        field_75074_b = null;
        for (StructureComponent piece : field_75075_a) {
            StructureBoundingBox b = piece.func_74874_b();
            if (field_75074_b == null)
                field_75074_b = new StructureBoundingBox(b.field_78897_a, b.field_78895_b, b.field_78896_c,
                    b.field_78893_d, b.field_78894_e, b.field_78892_f);
            else
                field_75074_b.func_78888_b(b);
        }
    }

    public int func_143019_e() { // getChunkPosX
        return chunkPosX;
    }

    public int func_143018_f() { // getChunkPosZ
        return chunkPosZ;
    }
}
