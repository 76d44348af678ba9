// Stand-in for Minecraft 1.12.2's RayTraceResult: only what this mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class RayTraceResult {
    public enum Type {
        MISS, BLOCK, ENTITY
    }

    public Type field_72313_a; // typeOfHit
    public Vec3d field_72307_f; // hitVec
    public EnumFacing field_178784_b; // sideHit
    public Entity field_72308_g; // entityHit
    /**
     * No getter is offered for this here, unlike Minecraft's getBlockPos.
     */
    private BlockPos blockPos;

    public RayTraceResult(Vec3d hit, EnumFacing side, BlockPos pos) {
        this(Type.BLOCK, hit, side, pos);
    }

    public RayTraceResult(Vec3d hit, EnumFacing side) {
        this(Type.BLOCK, hit, side, BlockPos.field_177992_a);
    }

    public RayTraceResult(Type type, Vec3d hit, EnumFacing side, BlockPos pos) {
        this.field_72313_a = type;
        this.field_72307_f = hit;
        this.field_178784_b = side;
        this.blockPos = pos;
    }

    public RayTraceResult(Entity entity, Vec3d hit) {
        this.field_72313_a = Type.ENTITY;
        this.field_72308_g = entity;
        this.field_72307_f = hit;
    }

}
