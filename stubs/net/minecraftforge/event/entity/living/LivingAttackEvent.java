// Stand-in for Forge 1.12.2's LivingAttackEvent: a living entity is attacked; cancelling stops it.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class LivingAttackEvent extends LivingEvent {
    /**
     * Unlike Forge's, this carries no damage source or amount.
     */
    public LivingAttackEvent(EntityLivingBase entity) {
        super(entity);
    }
}
