/*
 * Structure piece list that keeps FeatureStargate pieces behind the others: add inserts a
 * non-stargate piece before the first stargate piece, and clear removes only non-stargate pieces.
 */
package zalrodex.sg.generator;

import java.util.Collection;
import java.util.LinkedList;

import net.minecraft.world.gen.structure.StructureComponent;

class MonumentPieces extends LinkedList<StructureComponent> {

    MonumentPieces(Collection<StructureComponent> pieces) {
        super(pieces);
    }

    @Override
    public void clear() {
        removeIf(piece -> !(piece instanceof FeatureStargate));
    }

    @Override
    public boolean add(StructureComponent piece) {
        if (!(piece instanceof FeatureStargate)) {
            // E.g. [A, S] plus B gives [A, B, S]; a stargate piece, or any piece when no stargate
            // is present, is appended.
            for (int i = 0, n = size(); i < n; i++) {
                if (get(i) instanceof FeatureStargate) {
                    add(i, piece);
                    return true;
                }
            }
        }
        return super.add(piece);
    }
}
