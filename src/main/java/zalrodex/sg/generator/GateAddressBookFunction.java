/*
 * Loot function that replaces the generated item with a written book holding one random stargate
 * address, taken from GeneratorAddressRegistry for the loot context's world. The nested Serializer
 * registers it under sgcraft:gate_address_book and has no JSON fields of its own, so loot tables
 * supply only conditions.
 */
package zalrodex.sg.generator;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import zalrodex.sg.util.SGAddressing;

import java.util.Random;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;

public class GateAddressBookFunction extends LootFunction {

    public GateAddressBookFunction(LootCondition[] conditions) {
        super(conditions);
    }

    @Override
    public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) {
        World world = context.getWorld();
        // Without a world, or when the registry returns null, the drop becomes the empty stack, so
        // the entry yields nothing rather than a blank book.
        String address = world == null ? null :
            GeneratorAddressRegistry.randomAddress(world, "", rand);
        if (address == null)
            return ItemStack.field_190927_a;
        ItemStack book = new ItemStack(Items.field_151164_bB);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("title", "Stargate Address");
        tag.func_74778_a("author", "Unknown");
        tag.func_74768_a("generation", 3);
        // The single page is a translated heading, two line breaks, then the address in bold with
        // dash separators; it is stored as serialized JSON text, the form written book pages use.
        ITextComponent page = new TextComponentTranslation("sgcraft.book.gateAddress.page")
            .func_150258_a("\n\n")
            .func_150257_a(new TextComponentString(SGAddressing.formatAddress(address, "-", "-"))
                .func_150255_a(new Style().func_150227_a(true)));
        NBTTagList pages = new NBTTagList();
        pages.func_74742_a(new NBTTagString(ITextComponent.Serializer.func_150696_a(page)));
        tag.func_74782_a("pages", pages);
        // resolved true tells the game the page text needs no further resolving when the book is
        // opened.
        tag.func_74757_a("resolved", true);
        book.func_77982_d(tag);
        return book;
    }

    public static class Serializer extends LootFunction.Serializer<GateAddressBookFunction> {

        public Serializer() {
            super(new ResourceLocation("sgcraft", "gate_address_book"), GateAddressBookFunction.class);
        }

        @Override
        public void func_186532_a(JsonObject object, GateAddressBookFunction function, JsonSerializationContext context) {
        }

        @Override
        public GateAddressBookFunction func_186530_b(JsonObject object, JsonDeserializationContext context,
                LootCondition[] conditions) {
            return new GateAddressBookFunction(conditions);
        }
    }
}
