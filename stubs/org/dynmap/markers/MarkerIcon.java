// Stand-in for the Dynmap API's MarkerIcon: only what this mod calls.
package org.dynmap.markers;

/** An icon markers are drawn with. */
public class MarkerIcon {
}
