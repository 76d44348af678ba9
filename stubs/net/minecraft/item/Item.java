// Stand-in for Minecraft 1.12.2's Item: its stack size, name and the hooks a player's use calls.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();

    protected int field_77777_bU = 64; // maxStackSize
    private String unlocalizedName = "null";

    /**
     * Here any minecraft block but air gets a made-up item, while Minecraft gives air for a block
     * with no item.
     */
    public static Item func_150898_a(Block block) { // getItemFromBlock
        Item item = BLOCK_TO_ITEM.get(block);
        // The game's own blocks, but air, have their item too.
        if (item == null && block != Blocks.field_150350_a && block.getRegistryName() != null
                && block.getRegistryName().func_110624_b().equals("minecraft"))
            item = new ItemBlock(block).setRegistryName(block.getRegistryName());
        return item != null ? item : Items.field_190931_a;
    }

    public Item func_77625_d(int max) { // setMaxStackSize
        field_77777_bU = max;
        return this;
    }

    public int getItemStackLimit(ItemStack stack) {
        return field_77777_bU;
    }

    public Item func_77655_b(String name) { // setUnlocalizedName
        unlocalizedName = name;
        return this;
    }

    /** The block metadata a stack of this damage stands for: none, unless an item with subtypes says otherwise. */
    public int func_77647_b(int damage) { // getMetadata
        return 0;
    }

    public String func_77658_a() { // getUnlocalizedName
        return "item." + unlocalizedName;
    }

    public String func_77667_c(ItemStack stack) { // getUnlocalizedName(stack)
        return func_77658_a();
    }

    public String func_77653_i(ItemStack stack) { // getItemStackDisplayName
        return I18n.func_135052_a(func_77667_c(stack) + ".name").trim();
    }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) { // onItemRightClick
        return new ActionResult<>(EnumActionResult.PASS, player.func_184586_b(hand));
    }

    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) { // onItemUse
        return EnumActionResult.PASS;
    }

    /** An item by its registry name: the mods' from the registry, the game's own from its blocks and Items. */
    public static Item func_111206_d(String id) { // getByNameOrId
        net.minecraft.util.ResourceLocation name = new net.minecraft.util.ResourceLocation(id);
        Item item = net.minecraftforge.fml.common.registry.ForgeRegistries.ITEMS.getValue(name);
        if (item != null)
            return item;
        for (Item blockItem : BLOCK_TO_ITEM.values())
            if (name.equals(blockItem.getRegistryName()))
                return blockItem;
        for (java.lang.reflect.Field f : Items.class.getFields())
            try {
                Object value = f.get(null);
                if (value instanceof Item && name.equals(((Item) value).getRegistryName()))
                    return (Item) value;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        return null;
    }

    @Override
    public String toString() {
        return "Item{" + getRegistryName() + "}";
    }
}
