// Stand-in for Minecraft 1.12.2's Explosion: every block within its size of the centre breaks and
// every entity within twice its size takes damage falling off with distance, after Forge's
// Detonate event has had its say.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class Explosion {
    private final World world;
    private final double x, y, z;
    private final float size;
    private final List<BlockPos> affectedBlocks = new ArrayList<>();
    private final List<Entity> affectedEntities = new ArrayList<>();

    /**
     * Exploder, flaming and smoking are ignored; no fire is set, and block resistance never
     * shields anything, unlike the real Explosion.
     */
    public Explosion(World world, Entity exploder, double x, double y, double z, float size, boolean flaming, boolean smoking) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
    }

    public Vec3d getPosition() {
        return new Vec3d(x, y, z);
    }

    public List<BlockPos> func_180343_e() { // getAffectedBlockPositions
        return affectedBlocks;
    }

    /** Finds what it hits and lets the event bus trim the lists. */
    public void func_77278_a() { // doExplosionA
        int r = (int) Math.ceil(size);
        BlockPos c = new BlockPos(x, y, z);
        for (int i = -r; i <= r; i++)
            for (int j = -r; j <= r; j++)
                for (int k = -r; k <= r; k++) {
                    BlockPos p = c.func_177982_a(i, j, k);
                    double dx = p.func_177958_n() + 0.5 - x, dy = p.func_177956_o() + 0.5 - y, dz = p.func_177952_p() + 0.5 - z;
                    if (!world.func_175623_d(p) && dx * dx + dy * dy + dz * dz <= size * size)
                        affectedBlocks.add(p);
                }
        double reach = size * 2;
        affectedEntities.addAll(world.func_72839_b(null,
            new AxisAlignedBB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach)));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(world, this, affectedEntities));
    }

    /** Breaks the blocks and hurts the entities left on the lists. */
    public void func_77279_a(boolean spawnParticles) { // doExplosionB
        for (BlockPos p : affectedBlocks)
            world.func_175698_g(p);
        for (Entity e : affectedEntities) {
            double d = Math.sqrt(e.func_70092_e(x, y, z)) / (size * 2);
            if (d <= 1)
                e.func_70097_a(DamageSource.field_76377_j, (float) ((1 - d) * 7 * size));
        }
    }
}
