// Stand-in for Minecraft 1.12.2's DamageSource: a named kind of damage.
package net.minecraft.util;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic"); // GENERIC
    /**
     * No creative-mode flag here, unlike Minecraft.
     */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h(); // OUT_OF_WORLD
    public static final DamageSource field_76376_m = new DamageSource("magic").func_76348_h(); // MAGIC

    public final String field_76373_n; // damageType
    private boolean unblockable;

    public DamageSource(String type) {
        this.field_76373_n = type;
    }

    public DamageSource func_76348_h() { // setDamageBypassesArmor
        unblockable = true;
        return this;
    }

}
