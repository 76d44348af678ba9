// Stand-in for Minecraft 1.12.2's EntityPlayer: profile, chat and the calls this mod makes.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public abstract class EntityPlayer extends EntityLivingBase {
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities(); // capabilities
    private final GameProfile profile;
    private final CooldownTracker cooldowns = new CooldownTracker();
    /** The chat this player has been sent, in order. */
    public final List<ITextComponent> receivedChat = new ArrayList<>();
    public InventoryPlayer field_71071_by = new InventoryPlayer(this); // inventory
    /**
     * Adds no slots and always allows interaction, where the game's player container holds the
     * inventory, armor and crafting slots.
     */
    public Container field_71069_bz = new Container() { // inventoryContainer: open while no GUI is
        @Override
        public boolean func_75145_c(EntityPlayer player) {
            return true;
        }
    };
    public Container field_71070_bA = field_71069_bz; // openContainer

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        this.field_96093_i = profile.getId();
        this.field_70131_O = 1.8F;
    }

    public GameProfile func_146103_bH() { // getGameProfile
        return profile;
    }

    @Override
    public String func_70005_c_() {
        return profile.getName();
    }

    @Override
    public float func_70047_e() {
        // Fixed here, where the game lowers the eye height while sneaking or sleeping.
        return 1.62F;
    }

    @Override
    public void func_145747_a(ITextComponent message) {
        receivedChat.add(message);
    }

    public CooldownTracker func_184811_cZ() { // getCooldownTracker
        return cooldowns;
    }

    @Override
    public void func_70071_h_() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent(
            net.minecraftforge.fml.common.gameevent.TickEvent.Phase.START, this));
        super.func_70071_h_();
        cooldowns.func_185144_a();
        if (!field_70170_p.field_72995_K && !field_71070_bA.func_75145_c(this))
            func_71053_j(); // out of the GUI's reach
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent(
            net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END, this));
    }

    /** Opens a mod's GUI through FML: its handler's container here, its screen on the client. */
    public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
        FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
    }

    public void func_71053_j() { // closeScreen
        if (field_71070_bA != field_71069_bz)
            field_71070_bA.func_75134_a(this);
        field_71070_bA = field_71069_bz;
    }

    // The main hand holds the inventory's current hotbar slot.
    @Override
    public ItemStack func_184614_ca() {
        return field_71071_by.func_70448_g();
    }

    @Override
    public ItemStack func_184586_b(EnumHand hand) {
        return hand == EnumHand.MAIN_HAND ? field_71071_by.func_70448_g() : super.func_184586_b(hand);
    }

    @Override
    public void func_184611_a(EnumHand hand, ItemStack stack) {
        if (hand == EnumHand.MAIN_HAND)
            field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        else
            super.func_184611_a(hand, stack);
    }

    public boolean func_184812_l_() { // isCreative
        return field_71075_bZ.field_75098_d;
    }

    public boolean func_175149_v() { // isSpectator
        // Always false here, where the game's server player reports spectator mode from its game
        // type.
        return false;
    }
}
