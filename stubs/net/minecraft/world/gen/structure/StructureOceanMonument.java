// Stand-in for Minecraft 1.12.2's StructureOceanMonument: the ocean monument generator. The
// stand-in world is all ocean, so a monument may start in any chunk.
package net.minecraft.world.gen.structure;

import java.util.Random;

import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

public class StructureOceanMonument extends MapGenStructure {
    @Override
    protected boolean func_75047_a(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    protected StructureStart func_75049_b(int chunkX, int chunkZ) {
        return new StartMonument(field_75039_c, field_75038_b, chunkX, chunkZ);
    }

    public static class StartMonument extends StructureStart {
        /** False for a start read back from a save: it rebuilds its pieces when next generated. */
        public boolean wasCreated;

        public StartMonument(World world, Random rand, int chunkX, int chunkZ) {
            super(chunkX, chunkZ);
            create(rand, chunkX, chunkZ);
        }

        private void create(Random rand, int chunkX, int chunkZ) {
            // Minecraft first reseeds rand from the world seed and chunk; this stub does not.
            int x = chunkX * 16 + 8 - 29, z = chunkZ * 16 + 8 - 29;
            field_75075_a.add(new StructureOceanMonumentPieces.MonumentBuilding(rand, x, z,
                EnumFacing.Plane.HORIZONTAL.func_179516_a()[rand.nextInt(4)]));
            func_75072_c();
            wasCreated = true;
        }

        @Override
        public void func_75068_a(World world, Random rand, StructureBoundingBox box) {
            if (!wasCreated) {
                field_75075_a.clear();
                create(rand, func_143019_e(), func_143018_f());
            }
            super.func_75068_a(world, rand, box);
        }
    }
}
