// Stand-in for the Dynmap API's DynmapCommonAPIListener: only what this mod calls.
package org.dynmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Mods register a listener to hear when Dynmap's API is up; a listener registered after it came up
 * hears at once. Dynmap itself (here, the host) calls apiInitialized and apiTerminated.
 */
public abstract class DynmapCommonAPIListener {
    private static final List<DynmapCommonAPIListener> listeners = new ArrayList<>();
    private static DynmapCommonAPI api;

    public abstract void apiEnabled(DynmapCommonAPI api);

    public void apiDisabled(DynmapCommonAPI api) {
    }

    public static void register(DynmapCommonAPIListener listener) {
        listeners.add(listener);
        if (api != null)
            listener.apiEnabled(api);
    }

    public static void apiInitialized(DynmapCommonAPI started) {
        api = started;
        for (DynmapCommonAPIListener l : new ArrayList<>(listeners))
            l.apiEnabled(started);
    }

    public static void apiTerminated() {
        DynmapCommonAPI stopped = api;
        api = null;
        if (stopped != null)
            for (DynmapCommonAPIListener l : new ArrayList<>(listeners))
                l.apiDisabled(stopped);
    }
}
