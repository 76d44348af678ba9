// Stand-in for Minecraft 1.12.2's StructureBoundingBox: a box of blocks, corners included.
package net.minecraft.world.gen.structure;

import net.minecraft.util.math.Vec3i;

public class StructureBoundingBox {
    public int field_78897_a, field_78895_b, field_78896_c; // minX, minY, minZ
    public int field_78893_d, field_78894_e, field_78892_f; // maxX, maxY, maxZ

    /**
     * Swapped corners are sorted into minimum and maximum here, whereas Minecraft's constructor
     * stores the first three values as the minimum and the last three as the maximum, as given.
     */
    public StructureBoundingBox(int x1, int y1, int z1, int x2, int y2, int z2) {
        field_78897_a = Math.min(x1, x2);
        field_78895_b = Math.min(y1, y2);
        field_78896_c = Math.min(z1, z2);
        field_78893_d = Math.max(x1, x2);
        field_78894_e = Math.max(y1, y2);
        field_78892_f = Math.max(z1, z2);
    }

    public boolean func_78884_a(StructureBoundingBox b) { // intersectsWith
        return field_78893_d >= b.field_78897_a && field_78897_a <= b.field_78893_d && field_78892_f >= b.field_78896_c
            && field_78896_c <= b.field_78892_f && field_78894_e >= b.field_78895_b && field_78895_b <= b.field_78894_e;
    }

    public boolean func_175898_b(Vec3i v) { // isVecInside
        return v.func_177958_n() >= field_78897_a && v.func_177958_n() <= field_78893_d && v.func_177952_p() >= field_78896_c
            && v.func_177952_p() <= field_78892_f && v.func_177956_o() >= field_78895_b && v.func_177956_o() <= field_78894_e;
    }

    public void func_78888_b(StructureBoundingBox b) { // expandTo
        field_78897_a = Math.min(field_78897_a, b.field_78897_a);
        field_78895_b = Math.min(field_78895_b, b.field_78895_b);
        field_78896_c = Math.min(field_78896_c, b.field_78896_c);
        field_78893_d = Math.max(field_78893_d, b.field_78893_d);
        field_78894_e = Math.max(field_78894_e, b.field_78894_e);
        field_78892_f = Math.max(field_78892_f, b.field_78892_f);
    }
}
