// Stand-in for Minecraft 1.12.2's MerchantRecipe: only what this mod calls.
package net.minecraft.village;

import net.minecraft.item.ItemStack;

/** One trade: what the merchant asks for (one or two stacks) and what it gives. */
public class MerchantRecipe {
    private final ItemStack buy, secondBuy, sell;

    public MerchantRecipe(ItemStack buy, ItemStack secondBuy, ItemStack sell) {
        this.buy = buy;
        this.secondBuy = secondBuy;
        this.sell = sell;
    }

    public ItemStack func_77394_a() { // getItemToBuy
        return buy;
    }

    public ItemStack func_77396_b() { // getSecondItemToBuy
        return secondBuy;
    }

    public ItemStack func_77397_d() { // getItemToSell
        return sell;
    }
}
