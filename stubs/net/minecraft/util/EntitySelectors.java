// Stand-in for Minecraft 1.12.2's EntitySelectors: only what this mod calls.
package net.minecraft.util;

import com.google.common.base.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public final class EntitySelectors {
    /** Any entity but a spectating player. */
    public static final Predicate<Entity> field_180132_d = // NOT_SPECTATING
        e -> !(e instanceof EntityPlayer) || !((EntityPlayer) e).func_175149_v();
}
