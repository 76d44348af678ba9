// Stand-in for Minecraft 1.12.2's ScaledResolution: the window's size in GUI units.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int width, height;

    /** The largest whole scale that leaves at least 320 by 240 units. */
    public ScaledResolution(Minecraft mc) {
        // The GUI scale setting is ignored; Minecraft honours it.
        int scale = 1;
        while (mc.field_71443_c / (scale + 1) >= 320 && mc.field_71440_d / (scale + 1) >= 240)
            scale++;
        width = mc.field_71443_c / scale;
        height = mc.field_71440_d / scale;
    }

    public int func_78326_a() { // getScaledWidth
        return width;
    }

    public int func_78328_b() { // getScaledHeight
        return height;
    }
}
