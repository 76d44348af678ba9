// Stand-in for Forge 1.12.2's InitMapGenEvent: a chunk generator's map generator, which a handler
// may replace.
package net.minecraftforge.event.terraingen;

import net.minecraft.world.gen.MapGenBase;
import net.minecraftforge.fml.common.eventhandler.Event;

public class InitMapGenEvent extends Event {
    /**
     * Forge lists many map generator types here; this stub has only the ocean monument.
     */
    public enum EventType { OCEAN_MONUMENT }

    private final EventType type;
    private final MapGenBase originalGen;
    private MapGenBase newGen;

    public InitMapGenEvent(EventType type, MapGenBase original) {
        this.type = type;
        this.originalGen = original;
        this.newGen = original;
    }

    public EventType getType() {
        return type;
    }

    public MapGenBase getOriginalGen() {
        return originalGen;
    }

    public MapGenBase getNewGen() {
        return newGen;
    }

    public void setNewGen(MapGenBase newGen) {
        this.newGen = newGen;
    }
}
