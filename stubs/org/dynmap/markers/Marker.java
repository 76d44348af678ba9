// Stand-in for the Dynmap API's Marker: only what this mod calls.
package org.dynmap.markers;

/** A point on the map in a marker set: its label, world and place. */
public class Marker {
    private final MarkerSet set;
    private final String id;
    private String label, world;
    private double x, y, z;

    Marker(MarkerSet set, String id, String label) {
        this.set = set;
        this.id = id;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public void setLocation(String world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void deleteMarker() {
        set.markers.remove(id);
    }
}
