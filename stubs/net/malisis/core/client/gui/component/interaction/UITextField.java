// Stand-in for MalisisCore's UITextField: only what this mod calls. An editable line of text:
// clicking gives it the focus, typed characters are added at its end, Backspace takes the last.
package net.malisis.core.client.gui.component.interaction;

import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.renderer.font.FontOptions;
import org.lwjgl.input.Keyboard;

public class UITextField extends UIComponent {
    protected String text;
    protected FontOptions fontOptions = FontOptions.builder().build();

    public UITextField(String text) {
        this.text = text;
        setSize(100, 12);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontOptions(FontOptions options) {
        fontOptions = options;
    }

    @Override
    protected void onClick() {
        setFocused(true);
    }

    @Override
    public boolean onKeyTyped(char keyChar, int keyCode) {
        // MalisisCore's field also keeps a cursor and selection; here only Backspace edits.
        if (keyCode == Keyboard.KEY_BACK) {
            if (!text.isEmpty())
                text = text.substring(0, text.length() - 1);
            return true;
        }
        if (keyChar < 32 || keyChar == 127 || keyChar == '\u00a7')
            return false;
        text += keyChar;
        return true;
    }
}
