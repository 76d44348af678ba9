// Stand-in for Forge 1.12.2's ForgeHooks: only the loot table loading, which lets handlers replace a
// built-in table (not a custom one) and freezes what it returns.
package net.minecraftforge.common;

import com.google.gson.Gson;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.event.LootTableLoadEvent;

public class ForgeHooks {
    public static LootTable loadLootTable(Gson gson, ResourceLocation name, String data, boolean custom,
            LootTableManager lootTableManager) {
        LootTable table = gson.fromJson(data, LootTable.class);
        if (!custom) {
            LootTableLoadEvent event = new LootTableLoadEvent(name, table, lootTableManager);
            table = MinecraftForge.EVENT_BUS.post(event) ? LootTable.field_186464_a : event.getTable();
        }
        if (table != null)
            table.freeze();
        return table;
    }
}
