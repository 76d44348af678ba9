/*
 * Adds two fixed villager trades: each takes a stack of one vanilla item plus a single other item
 * and gives back an SGCraft crystal.
 */
package zalrodex.sg.features.tokra;

import zalrodex.sg.SGCraft;

import java.util.Random;

import net.minecraft.entity.IMerchant;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;

public class SGTradeHandler implements EntityVillager.ITradeList {

	public void func_190888_a(IMerchant merchant, MerchantRecipeList trades, Random rand) {
		trades.add(new MerchantRecipe(new ItemStack(Items.field_151166_bC, 8), new ItemStack(Items.field_151045_i, 1), new ItemStack(SGCraft.sgCoreCrystal)));
		// Same second input as the core crystal trade, but twice the first item's count, 16
		// against 8.
		trades.add(new MerchantRecipe(new ItemStack(Items.field_151166_bC, 16), new ItemStack(Items.field_151045_i, 1), new ItemStack(SGCraft.sgControllerCrystal)));
	};
}
