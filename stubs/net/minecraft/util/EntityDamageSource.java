// Stand-in for Minecraft 1.12.2's EntityDamageSource: only what this mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** Damage dealt by an entity. */
public class EntityDamageSource extends DamageSource {
    protected final Entity field_76386_o; // damageSourceEntity

    public EntityDamageSource(String type, Entity source) {
        super(type);
        this.field_76386_o = source;
    }

}
