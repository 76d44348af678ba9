// Stand-in for Forge 1.12.2's VillagerRegistry: only what this mod calls. A profession, registered
// in ForgeRegistries.VILLAGER_PROFESSIONS, has careers; a career has trade lists by level.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class VillagerRegistry {
    public static class VillagerProfession extends IForgeRegistryEntry.Impl<VillagerProfession> {
        private final List<VillagerCareer> careers = new ArrayList<>();

        public VillagerProfession(String name, String texture, String zombie) {
            setRegistryName(new ResourceLocation(name)); // the skins are the client's
        }

        public VillagerCareer getCareer(int id) {
            // Forge returns the first career for an unknown id; this stub returns null.
            return id < careers.size() ? careers.get(id) : null;
        }

        public int careerCount() {
            return careers.size();
        }
    }

    public static class VillagerCareer {
        private final List<List<EntityVillager.ITradeList>> trades = new ArrayList<>();

        public VillagerCareer(VillagerProfession parent, String name) {
            parent.careers.add(this);
        }

        /** Adds trade lists at a level (1 is a new villager's). */
        public VillagerCareer addTrade(int level, EntityVillager.ITradeList... lists) {
            while (trades.size() < level)
                trades.add(new ArrayList<>());
            trades.get(level - 1).addAll(Arrays.asList(lists));
            return this;
        }

        public List<EntityVillager.ITradeList> getTrades(int level) {
            return level >= 1 && level <= trades.size() ? trades.get(level - 1) : Collections.emptyList();
        }
    }
}
