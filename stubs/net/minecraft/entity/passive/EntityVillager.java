// Stand-in for Minecraft 1.12.2's EntityVillager (with Forge's professions): only what this mod
// calls. A villager's trades are made, the first time a player asks, by its career's trade lists.
package net.minecraft.entity.passive;

import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IMerchant;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.VillagerRegistry;

public class EntityVillager extends EntityLivingBase implements IMerchant {
    /** Adds a career level's trades to a merchant's list. */
    public interface ITradeList {
        void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random); // addMerchantRecipe
    }

    private VillagerRegistry.VillagerProfession profession;
    private MerchantRecipeList recipes;

    public EntityVillager(World world) {
        super(world);
    }

    public void setProfession(VillagerRegistry.VillagerProfession profession) {
        this.profession = profession;
        recipes = null;
    }

    /** The trades of the first career level, made when first asked for. */
    @Override
    public MerchantRecipeList func_70934_b(EntityPlayer player) {
        // Only first-level trades are ever made; Minecraft adds the next level's trades as trading
        // goes on.
        if (recipes == null) {
            recipes = new MerchantRecipeList();
            VillagerRegistry.VillagerCareer career = profession == null ? null
                : profession.getCareer(field_70170_p.field_73012_v.nextInt(Math.max(1, profession.careerCount())));
            if (career != null)
                for (ITradeList trades : career.getTrades(1))
                    trades.func_190888_a(this, recipes, field_70170_p.field_73012_v);
        }
        return recipes;
    }
}
