// Stand-in for MalisisCore's BasicContainer: only what this mod calls. A component holding child
// components, with its padding, borders and background.
package net.malisis.core.client.gui.component.container;

import java.util.ArrayList;
import java.util.List;

import net.malisis.core.client.gui.component.UIComponent;

public class BasicContainer extends UIComponent {
    protected final List<UIComponent> components = new ArrayList<>();
    protected int topPadding, bottomPadding, leftPadding, rightPadding;
    protected int borderColor, borderAlpha, backgroundAlpha = 255;
    protected int[] borders = new int[4]; // top, bottom, left, right

    public BasicContainer(int width, int height) {
        setSize(width, height);
    }

    public void add(UIComponent... children) {
        for (UIComponent c : children) {
            c.setParent(this);
            components.add(c);
        }
    }

    public void remove(UIComponent child) {
        if (components.remove(child))
            child.setParent(null);
    }

    public void removeAll() {
        for (UIComponent c : new ArrayList<>(components))
            remove(c);
    }

    public List<UIComponent> getComponents() {
        return components;
    }

    /** The component of that name here or in a child container, or null. */
    public UIComponent getComponent(String name) {
        for (UIComponent c : components) {
            if (name.equals(c.getName()))
                return c;
            UIComponent inner = c instanceof BasicContainer ? ((BasicContainer) c).getComponent(name) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    public void setPadding(int horizontal, int vertical) {
        leftPadding = rightPadding = horizontal;
        topPadding = bottomPadding = vertical;
    }

    public void setPadding(int padding) {
        setPadding(padding, padding);
    }

    public void setTopPadding(int p) {
        topPadding = p;
    }

    public void setBottomPadding(int p) {
        bottomPadding = p;
    }

    public void setLeftPadding(int p) {
        leftPadding = p;
    }

    public void setRightPadding(int p) {
        rightPadding = p;
    }

    public void setBorder(int color, int size, int alpha) {
        setBorders(color, alpha, size, size, size, size);
    }

    public void setBorders(int color, int alpha, int top, int bottom, int left, int right) {
        borderColor = color;
        borderAlpha = alpha;
        borders = new int[] { top, bottom, left, right };
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
    }
}
