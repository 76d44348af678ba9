// Stand-in for MalisisCore's UIRadioButton: only what this mod calls. One choice of a named group:
// selecting it clears the others of the group and, when that changes it, posts a SelectEvent.
package net.malisis.core.client.gui.component.interaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.malisis.core.client.gui.component.UIComponent;

public class UIRadioButton extends UIComponent {
    private static final Map<String, Set<UIRadioButton>> groups = new HashMap<>();
    protected final String group;
    protected final String text;
    protected boolean selected;

    public UIRadioButton(String group, String text) {
        this.group = group;
        this.text = text;
        groups.computeIfAbsent(group, g -> Collections.newSetFromMap(new WeakHashMap<>())).add(this);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected() {
        if (selected)
            return;
        for (UIRadioButton other : groups.get(group))
            other.selected = false;
        selected = true;
        fireEvent(new SelectEvent(this));
    }

    @Override
    protected void onClick() {
        setSelected();
    }

    public static class SelectEvent extends UIComponent.ComponentEvent<UIRadioButton> {
        public SelectEvent(UIRadioButton component) {
            super(component);
        }
    }
}
