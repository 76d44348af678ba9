// Stand-in for MalisisCore's UIComponent: only what this mod calls. A component holds its place,
// anchor, size, name and state, sits in its parent, and posts its events to the listeners
// registered on it (Guava @Subscribe methods). click() is the player clicking it.
package net.malisis.core.client.gui.component;

import com.google.common.eventbus.EventBus;

import net.malisis.core.client.gui.MalisisGui;

public abstract class UIComponent {
    protected UIComponent parent;
    protected MalisisGui gui;
    protected int x, y, width, height, anchor;
    protected String name;
    protected boolean enabled = true;
    private final EventBus bus = new EventBus();

    public UIComponent getParent() {
        return parent;
    }

    public void setParent(UIComponent parent) {
        this.parent = parent;
    }

    /** The screen this component is on, or null while it is on none. */
    public MalisisGui getGui() {
        return parent != null ? parent.getGui() : gui;
    }

    public void setGui(MalisisGui gui) {
        this.gui = gui;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(int x, int y, int anchor) {
        setPosition(x, y);
        setAnchor(anchor);
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Enabled when it and every parent are. */
    public boolean isEnabled() {
        return enabled && (parent == null || parent.isEnabled());
    }

    public boolean isFocused() {
        MalisisGui g = getGui();
        return g != null && g.getFocusedComponent() == this;
    }

    public void setFocused(boolean focused) {
        MalisisGui g = getGui();
        if (g != null && focused)
            g.setFocusedComponent(this);
        else if (g != null && isFocused())
            g.setFocusedComponent(null);
    }

    public void register(Object listener) {
        bus.register(listener);
    }

    protected void fireEvent(ComponentEvent<?> event) {
        bus.post(event);
    }

    /** The player clicks this component: nothing happens while it is disabled. */
    public void click() {
        if (isEnabled())
            onClick();
    }

    protected void onClick() {
    }

    /** A key typed while this component has the focus; true when it used the key. */
    public boolean onKeyTyped(char keyChar, int keyCode) {
        return false;
    }

    public static class ComponentEvent<T extends UIComponent> {
        protected final T component;

        public ComponentEvent(T component) {
            this.component = component;
        }

        public T getComponent() {
            return component;
        }
    }
}
