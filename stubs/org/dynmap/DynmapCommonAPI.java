// Stand-in for the Dynmap API's DynmapCommonAPI: only what this mod calls.
package org.dynmap;

import org.dynmap.markers.MarkerAPI;

/** The running Dynmap, handed to the listeners when it starts; its markers live in memory. */
public class DynmapCommonAPI {
    private final MarkerAPI markers = new MarkerAPI();

    public MarkerAPI getMarkerAPI() {
        return markers;
    }
}
