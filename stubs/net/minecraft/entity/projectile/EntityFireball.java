// Stand-in for Minecraft 1.12.2's EntityFireball: only what this mod calls (it tells fireballs apart).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public abstract class EntityFireball extends Entity {
    public EntityFireball(World world) {
        super(world);
    }
}
