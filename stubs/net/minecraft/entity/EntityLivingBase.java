// Stand-in for Minecraft 1.12.2's EntityLivingBase: health, held items and the calls this mod makes.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public float field_70760_ar, field_70761_aq; // prevRenderYawOffset, renderYawOffset
    public float field_70759_as, field_70758_at; // rotationYawHead, prevRotationYawHead
    private float health;
    private final Map<Potion, PotionEffect> effects = new HashMap<>();
    private ItemStack mainHand = ItemStack.field_190927_a, offHand = ItemStack.field_190927_a;

    public EntityLivingBase(World world) {
        super(world);
        health = func_110138_aP();
    }

    public float func_110138_aP() { // getMaxHealth
        // Fixed at 20 here; the game reads the max health attribute, which defaults to 20 but can
        // be changed.
        return 20;
    }

    public float func_110143_aJ() { // getHealth
        return health;
    }

    public void func_70606_j(float health) { // setHealth
        this.health = Math.max(0, Math.min(func_110138_aP(), health));
        if (this.health <= 0)
            func_70106_y();
    }

    @Override
    public boolean func_70089_S() {
        return !field_70128_L && health > 0;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70170_p.field_72995_K || !func_70089_S()
                || net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingAttackEvent(this)))
            return false;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingHurtEvent(this)))
            return false;
        // The full amount comes off health, with no armor, effects, invulnerability ticks or
        // knockback as in the game, and the posted events carry no source or amount to change.
        func_70606_j(health - amount);
        if (health <= 0)
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this));
        return true;
    }

    @Override
    public boolean func_70067_L() {
        return !field_70128_L;
    }

    public void func_70690_d(PotionEffect effect) { // addPotionEffect
        // Replaces any effect of the same potion, where the game combines the new effect into the
        // active one.
        effects.put(effect.func_188419_a(), effect);
    }

    public PotionEffect func_70660_b(Potion potion) { // getActivePotionEffect
        return effects.get(potion);
    }

    /** One tick: the effects run down. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        effects.values().removeIf(e -> !e.tick());
    }

    public ItemStack func_184614_ca() { // getHeldItemMainhand
        return mainHand;
    }

    public ItemStack func_184586_b(EnumHand hand) { // getHeldItem
        return hand == EnumHand.MAIN_HAND ? mainHand : offHand;
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) { // setHeldItem
        if (hand == EnumHand.MAIN_HAND)
            mainHand = stack;
        else
            offHand = stack;
    }

    public EnumHandSide func_184591_cq() { // getPrimaryHand
        return EnumHandSide.RIGHT;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        health = nbt.func_74764_b("Health") ? nbt.func_74760_g("Health") : func_110138_aP();
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        nbt.func_74776_a("Health", health);
    }
}
