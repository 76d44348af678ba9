// Stand-in for MalisisCore's UIButtonBuilder: only what this mod calls. Collects a button's
// settings, then builds it under a name.
package net.malisis.core.client.gui.component.interaction.button.builder;

import net.malisis.core.client.gui.component.interaction.UIButton;

public class UIButtonBuilder {
    private int width = 60, height = 20, anchor, x, y;
    private String text = "";
    private Runnable onClick;
    private Object listener;

    public UIButtonBuilder width(int width) {
        this.width = width;
        return this;
    }

    public UIButtonBuilder size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public UIButtonBuilder anchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public UIButtonBuilder position(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public UIButtonBuilder text(String text) {
        this.text = text;
        return this;
    }

    public UIButtonBuilder onClick(Runnable onClick) {
        this.onClick = onClick;
        return this;
    }

    public UIButtonBuilder listener(Object listener) {
        this.listener = listener;
        return this;
    }

    public UIButton build(String name) {
        UIButton button = new UIButton(text);
        button.setName(name);
        button.setSize(width, height);
        button.setPosition(x, y, anchor);
        button.setOnClick(onClick);
        if (listener != null)
            button.register(listener);
        return button;
    }
}
