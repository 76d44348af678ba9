// Stand-in for the Dynmap API's MarkerAPI: only what this mod calls.
package org.dynmap.markers;

import java.util.LinkedHashMap;
import java.util.Map;

/** Dynmap's marker sets and icons by id, in memory; the built-in icons "default" and "portal". */
public class MarkerAPI {
    private final Map<String, MarkerSet> sets = new LinkedHashMap<>();
    private final Map<String, MarkerIcon> icons = new LinkedHashMap<>();

    /**
     * Just two built-in icons here; Dynmap ships many more.
     */
    public MarkerAPI() {
        icons.put("default", new MarkerIcon());
        icons.put("portal", new MarkerIcon());
    }

    public MarkerSet getMarkerSet(String id) {
        return sets.get(id);
    }

    /** A new set, or null when the id is taken. */
    public MarkerSet createMarkerSet(String id, String label, java.util.Set<MarkerIcon> icons, boolean persistent) {
        if (sets.containsKey(id))
            return null;
        MarkerSet set = new MarkerSet();
        sets.put(id, set);
        return set;
    }

    public MarkerIcon getMarkerIcon(String id) {
        return icons.get(id);
    }
}
