// Stand-in for MalisisCore's Anchor: only what this mod calls. Where a component sits in its
// parent, as flags to combine.
package net.malisis.core.client.gui;

public class Anchor {
    public static final int NONE = 0, LEFT = 1, RIGHT = 2, CENTER = 4, TOP = 8, BOTTOM = 16, MIDDLE = 32;
}
