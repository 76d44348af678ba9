// Stand-in for MalisisCore's FontColors: only what this mod calls. Font options in the chat
// colours.
package net.malisis.core.util;

import net.malisis.core.renderer.font.FontOptions;

public class FontColors {
    public static final FontOptions WHITE_FO = FontOptions.builder().color(0xFFFFFF).build();
    public static final FontOptions BLUE_FO = FontOptions.builder().color(0x5555FF).build();
    public static final FontOptions GRAY_FO = FontOptions.builder().color(0xAAAAAA).build();
}
