// Stand-in for Minecraft 1.12.2's MapGenStructure: structures started in the chunks that allow one
// and generated as chunks are populated. The host starts one with startAt, as chunk generation
// would, and populates a chunk with func_175794_a.
package net.minecraft.world.gen.structure;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.gen.MapGenBase;

public abstract class MapGenStructure extends MapGenBase {
    protected final Map<Long, StructureStart> structureMap = new HashMap<>();

    protected abstract boolean func_75047_a(int chunkX, int chunkZ); // canSpawnStructureAtCoords

    protected abstract StructureStart func_75049_b(int chunkX, int chunkZ); // getStructureStart

    /** The structure starting in a chunk, made when the chunk is first generated; null if none. */
    public StructureStart startAt(World world, int chunkX, int chunkZ) {
        field_75039_c = world;
        long key = ((long) chunkX << 32) | (chunkZ & 0xffffffffL);
        if (!structureMap.containsKey(key) && func_75047_a(chunkX, chunkZ))
            structureMap.put(key, func_75049_b(chunkX, chunkZ));
        return structureMap.get(key);
    }

    /** Populates a chunk: each structure crossing it generates its pieces there. */
    public boolean func_175794_a(World world, Random rand, ChunkPos chunk) { // generateStructure
        // The box is the chunk's own columns here; Minecraft shifts it 8 blocks along x and z.
        int x = chunk.field_77276_a << 4, z = chunk.field_77275_b << 4;
        StructureBoundingBox box = new StructureBoundingBox(x, 1, z, x + 15, 255, z + 15);
        boolean any = false;
        for (StructureStart start : structureMap.values())
            if (start.func_75071_a() != null && start.func_75071_a().func_78884_a(box)) {
                start.func_75068_a(world, rand, box);
                any = true;
            }
        return any;
    }
}
