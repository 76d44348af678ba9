// Stand-in for Forge 1.12.2's LivingDeathEvent: a living entity has died.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class LivingDeathEvent extends LivingEvent {
    /**
     * Unlike Forge's, this carries no damage source.
     */
    public LivingDeathEvent(EntityLivingBase entity) {
        super(entity);
    }
}
