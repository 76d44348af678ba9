// Stand-in for MalisisCore's UILabel: only what this mod calls. A line of text, as wide as the
// client's font draws it at its scale.
package net.malisis.core.client.gui.component.decoration;

import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.renderer.font.FontOptions;
import net.minecraft.client.Minecraft;

public class UILabel extends UIComponent {
    protected String text;
    protected FontOptions fontOptions = FontOptions.builder().build();

    public UILabel(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        setSize((int) Math.ceil(Minecraft.func_71410_x().field_71466_p.func_78256_a(text) * fontOptions.getFontScale()),
            (int) Math.ceil(9 * fontOptions.getFontScale()));
    }

    public String getText() {
        return text;
    }

    public void setFontOptions(FontOptions options) {
        fontOptions = options;
        setText(text);
    }
}
