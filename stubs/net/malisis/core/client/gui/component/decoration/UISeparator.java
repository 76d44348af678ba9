// Stand-in for MalisisCore's UISeparator: only what this mod calls. A line across or down.
package net.malisis.core.client.gui.component.decoration;

import net.malisis.core.client.gui.component.UIComponent;

public class UISeparator extends UIComponent {
    protected final boolean vertical;

    public UISeparator(boolean vertical) {
        this.vertical = vertical;
        setSize(vertical ? 1 : 0, vertical ? 0 : 1);
    }
}
