package zalrodex.sg.features.dynmap;

import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraftforge.fml.common.Loader;

import org.apache.logging.log4j.LogManager;

/**
 * Shows each stargate on Dynmap, if it's installed. Gates can also opt out, and show their address instead of just
 * "Stargate". Safe to call everywhere - it does nothing when Dynmap isn't there.
 */
public final class DynmapMarkers {

    /**
     * Set only after registering succeeds. A failed hook leaves it false, so a later init() tries
     * again.
     */
    private static boolean available;

    private DynmapMarkers() {}

    /** Hooks Dynmap's API if Dynmap is loaded. */
    public static void init() {
        // The available check stops a second call from registering a second listener.
        if (!available && Loader.isModLoaded("dynmap")) try {
            // A class of its own, so none of Dynmap's API gets loaded whenever it isn't installed
            DynmapBridge.register();
            available = true;
        }
        catch (Throwable e) {
            // A failing hook must not take SGCraft down with it
            LogManager.getLogger()
                .warn("SGCraft - couldn't hook into Dynmap, gates won't be shown on it", e);
        }
    }

    /** Adds, moves, labels, or removes a gate's marker to match the gate's current state. */
    public static void update(SGBaseTE te) {
        // Skips gates without a world, and worlds whose field_72995_K flag is set.
        if (available && te.func_145831_w() != null && !te.func_145831_w().field_72995_K)
            DynmapBridge.update(te);
    }
}
