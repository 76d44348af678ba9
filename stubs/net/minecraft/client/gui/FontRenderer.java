// Stand-in for Minecraft 1.12.2's FontRenderer: only what this mod calls. Widths of the default
// font: most glyphs 5 pixels plus 1 of spacing, a few narrower; formatting codes take no room.
// It keeps the strings it was asked to draw, in order, for the host to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    /** The strings drawn, in order. */
    public final List<String> drawn = new ArrayList<>();

    public int func_78256_a(String text) { // getStringWidth
        // Null text throws here; Minecraft gives 0.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
                continue;
            }
            width += "!',.:;i|".indexOf(c) >= 0 ? 2 : "`l".indexOf(c) >= 0 ? 3 : " It[]".indexOf(c) >= 0 ? 4
                : "\"()*<>fk{}".indexOf(c) >= 0 ? 5 : 6;
        }
        return width;
    }

    public int func_78276_b(String text, int x, int y, int color) { // drawString
        drawn.add(text);
        return x + func_78256_a(text);
    }
}
