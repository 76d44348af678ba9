// Stand-in for Minecraft 1.12.2's StructureOceanMonumentPieces: only the monument's building, which
// here lays just its floor.
package net.minecraft.world.gen.structure;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class StructureOceanMonumentPieces {
    public static class MonumentBuilding extends StructureComponent {
        public MonumentBuilding(Random rand, int x, int z, EnumFacing facing) {
            func_186164_a(facing);
            field_74887_e = new StructureBoundingBox(x, 39, z, x + 57, 61, z + 57);
        }

        @Override
        public boolean func_74875_a(World world, Random rand, StructureBoundingBox box) {
            StructureBoundingBox b = field_74887_e;
            for (int x = Math.max(b.field_78897_a, box.field_78897_a); x <= Math.min(b.field_78893_d, box.field_78893_d); x++)
                for (int z = Math.max(b.field_78896_c, box.field_78896_c); z <= Math.min(b.field_78892_f, box.field_78892_f); z++)
                    world.func_180501_a(new BlockPos(x, b.field_78895_b, z), Blocks.field_150348_b.func_176223_P(), 2);
            return true;
        }
    }
}
