/*
 * A structure piece placed on top of another structure's bounding box, facing the same way, that
 * builds a standard Milky Way gate at its base and records the new gate's home address in
 * GeneratorAddressRegistry. Its bounding box has the size of the gate.
 */
package zalrodex.sg.generator;

import zalrodex.sg.SGCraft;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateBuilder;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.GateType;

import java.util.Random;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.gen.structure.StructureBoundingBox;
import net.minecraft.world.gen.structure.StructureComponent;

/** A stargate standing on the roof of a structure, facing the way the structure does. */
public class FeatureStargate extends StructureComponent {

    public FeatureStargate(StructureComponent structure) {
        StructureBoundingBox s = structure.func_74874_b();
        // A structure with no facing falls back to SOUTH.
        EnumFacing facing = structure.func_186165_e() != null ? structure.func_186165_e() : EnumFacing.SOUTH;
        func_186164_a(facing);
        // The base sits one block above the structure's top, at the integer midpoint in X and Z;
        // for example, minX 10 and maxX 15 give x 12.
        int x = (s.field_78897_a + s.field_78893_d) / 2, y = s.field_78894_e + 1, z = (s.field_78896_c + s.field_78892_f) / 2;
        int h = GateShape.STANDARD.halfWidth, top = y + GateShape.STANDARD.height - 1;
        // The box is one block thick: facing north or south it spans x - h to x + h along X, and
        // facing east or west it spans that width along Z.
        field_74887_e = facing.func_176740_k() == EnumFacing.Axis.Z
            ? new StructureBoundingBox(x - h, y, z, x + h, top, z)
            : new StructureBoundingBox(x, y, z - h, x, top, z + h);
    }

    public BlockPos getBasePos() {
        StructureBoundingBox b = field_74887_e;
        return new BlockPos((b.field_78897_a + b.field_78893_d) / 2, b.field_78895_b, (b.field_78896_c + b.field_78892_f) / 2);
    }

    /** Builds the gate when the chunk holding its base is generated, and records its address. */
    @Override
    public boolean func_74875_a(World world, Random rand, StructureBoundingBox box) {
        BlockPos base = getBasePos();
        // The base must be inside the chunk being generated and have no gate yet, so a piece that
        // spans several chunks builds only once.
        if (box.func_175898_b(base) && SGBaseTE.at(world, base) == null) {
            SGBaseTE gate = GateBuilder.build(world, base, func_186165_e(), SGCraft.sgBaseBlock,
                GateShape.STANDARD, GateType.MILKY_WAY);
            if (gate != null)
                GeneratorAddressRegistry.addAddress(world, gate.homeAddress);
        }
        return true;
    }
}
