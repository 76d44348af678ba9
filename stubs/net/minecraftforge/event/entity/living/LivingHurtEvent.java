// Stand-in for Forge 1.12.2's LivingHurtEvent: a living entity is about to take damage; cancelling spares it.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class LivingHurtEvent extends LivingEvent {
    /**
     * Unlike Forge's, this carries no damage source or amount.
     */
    public LivingHurtEvent(EntityLivingBase entity) {
        super(entity);
    }
}
