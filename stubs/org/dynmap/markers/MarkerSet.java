// Stand-in for the Dynmap API's MarkerSet: only what this mod calls.
package org.dynmap.markers;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A set of markers, by id. */
public class MarkerSet {
    final Map<String, Marker> markers = new LinkedHashMap<>();

    public Marker findMarker(String id) {
        return markers.get(id);
    }

    public Collection<Marker> getMarkers() {
        return Collections.unmodifiableCollection(markers.values());
    }

    /** A new marker, or null when the id is taken. */
    public Marker createMarker(String id, String label, boolean markup, String world, double x, double y, double z,
            MarkerIcon icon, boolean persistent) {
        if (markers.containsKey(id))
            return null;
        // Icon, markup and persistence are dropped here.
        Marker marker = new Marker(this, id, label);
        marker.setLocation(world, x, y, z);
        markers.put(id, marker);
        return marker;
    }
}
