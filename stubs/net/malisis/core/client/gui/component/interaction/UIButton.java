// Stand-in for MalisisCore's UIButton: only what this mod calls. A labelled button that runs its
// action when clicked while enabled.
package net.malisis.core.client.gui.component.interaction;

import net.malisis.core.client.gui.component.UIComponent;

public class UIButton extends UIComponent {
    protected String text;
    protected Runnable onClick;

    public UIButton(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setOnClick(Runnable onClick) {
        this.onClick = onClick;
    }

    @Override
    protected void onClick() {
        if (onClick != null)
            onClick.run();
    }
}
