// Stand-in for Minecraft 1.12.2's IMerchant: only what this mod calls.
package net.minecraft.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.village.MerchantRecipeList;

/** Something a player trades with. */
public interface IMerchant {
    MerchantRecipeList func_70934_b(EntityPlayer player); // getRecipes
}
