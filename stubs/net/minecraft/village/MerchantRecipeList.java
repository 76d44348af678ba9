// Stand-in for Minecraft 1.12.2's MerchantRecipeList: only what this mod calls.
package net.minecraft.village;

import java.util.ArrayList;

/** A merchant's trades, in order. */
public class MerchantRecipeList extends ArrayList<MerchantRecipe> {
}
