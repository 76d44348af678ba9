// Stand-in for MalisisCore's IInventoryProvider: only what this mod calls. Something with
// inventories that a player may open, and the client screen that shows them.
package net.malisis.core.inventory;

import net.malisis.core.client.gui.MalisisGui;

public interface IInventoryProvider {
    MalisisInventory[] getInventories();

    MalisisGui getGui(MalisisInventoryContainer container);

    /** A provider of a single inventory. */
    interface IDirectInventoryProvider extends IInventoryProvider {
        MalisisInventory getInventory();

        @Override
        default MalisisInventory[] getInventories() {
            return new MalisisInventory[] { getInventory() };
        }
    }
}
