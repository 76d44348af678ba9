// Stand-in for Minecraft 1.12.2's text Style: its colour and boldness.
package net.minecraft.util.text;

public class Style {
    private TextFormatting color;

    public Style func_150238_a(TextFormatting color) {
        this.color = color;
        return this;
    }

    public TextFormatting func_150215_a() {
        return color;
    }

    private Boolean bold;

    public Style func_150227_a(Boolean bold) { // setBold
        this.bold = bold;
        return this;
    }

    public boolean func_150223_b() { // getBold
        // Unset is false, not inherited.
        return bold == Boolean.TRUE;
    }
}
