package zalrodex.sg.generator;

import zalrodex.sg.BaseReflectionUtils;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.world.gen.structure.StructureComponent;
import net.minecraft.world.gen.structure.StructureOceanMonument;
import net.minecraft.world.gen.structure.StructureStart;
import net.minecraftforge.event.terraingen.InitMapGenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The ocean monument generator with a stargate on each monument: the stargate piece is added to the
 * monument's pieces, which go into a MonumentPieces so a monument rebuilding them keeps it.
 */
public class SGOceanMonument extends StructureOceanMonument {

    private static final Field COMPONENTS_FIELD = BaseReflectionUtils.getFieldDef(
        StructureStart.class, "components", "field_75075_a");

    @SubscribeEvent
    public static void onInitMapGen(InitMapGenEvent event) {
        // Only an exact vanilla monument generator is replaced. A generator of any other class,
        // subclasses included, stays.
        if (event.getType() == InitMapGenEvent.EventType.OCEAN_MONUMENT
                && event.getNewGen().getClass() == StructureOceanMonument.class)
            event.setNewGen(new SGOceanMonument());
    }

    @Override
    protected StructureStart func_75049_b(int chunkX, int chunkZ) {
        StructureStart start = super.func_75049_b(chunkX, chunkZ);
        List<StructureComponent> pieces = start.func_186161_c();
        // A start with no pieces gets no gate. The first piece gives the gate its position and
        // facing.
        if (!pieces.isEmpty()) {
            MonumentPieces kept = new MonumentPieces(pieces);
            kept.add(new FeatureStargate(pieces.get(0)));
            // The pieces list is swapped for the MonumentPieces that also holds the gate, so the
            // gate is built with the monument.
            BaseReflectionUtils.setField(start, COMPONENTS_FIELD, kept);
        }
        return start;
    }
}
