// Stand-in for MalisisCore's UIPlayerInventory: only what this mod calls. The player's own slots,
// nine to a line.
package net.malisis.core.client.gui.component.container;

import net.malisis.core.inventory.MalisisInventory;

public class UIPlayerInventory extends UIInventory {
    public UIPlayerInventory(MalisisInventory playerInventory) {
        super("", playerInventory, 9);
    }
}
