// Stand-in for MalisisCore's UIInventory: only what this mod calls. A titled grid of an
// inventory's slots, 18 pixels each, so many to a line.
package net.malisis.core.client.gui.component.container;

import net.malisis.core.inventory.MalisisInventory;

public class UIInventory extends BasicContainer {
    protected final String title;
    protected final MalisisInventory inventory;

    public UIInventory(String title, MalisisInventory inventory, int numPerLine) {
        super(Math.min(numPerLine, inventory.getSize()) * 18,
            (inventory.getSize() + numPerLine - 1) / numPerLine * 18 + (title.isEmpty() ? 0 : 11));
        this.title = title;
        this.inventory = inventory;
    }

    public MalisisInventory getInventory() {
        return inventory;
    }
}
