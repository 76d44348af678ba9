// Stand-in for Minecraft 1.12.2's IProjectile: only what this mod calls (it tells projectiles apart).
package net.minecraft.entity;

public interface IProjectile {
}
