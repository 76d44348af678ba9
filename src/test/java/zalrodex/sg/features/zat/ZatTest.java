/*
 * Tests the zat against a bare mob. A shot is an item use in the air, and the hit lands
 * Zat.chargeTicks later. Results are read from the mob's health and potion effects, the client's
 * particle log, the played sounds and a rendered frame. Zat's settings are static, so tests that
 * change them rely on defaults() or a reconfigure from SGCraft.config to put them back.
 */
package zalrodex.sg.features.zat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import zalrodex.sg.BaseConfiguration;
import zalrodex.sg.GLFrame;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;

/** The player at (0.5, 64, 0.5) faces south at a mob 10 blocks away and shoots it with the zat. */
public class ZatTest {
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;
    /**
     * Anonymous subclass with no overrides; the assertions expect it to start at 20 health.
     */
    final EntityLivingBase mob = new EntityLivingBase(world) {};

    public ZatTest() {
        mob.func_70012_b(0.5, 64, 10.5, 0, 0);
        world.func_72838_d(mob);
        // The zat goes in the main hand, the hand rightClick uses.
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(SGCraft.zat));
    }

    @After
    public void defaults() {
        // Static values shared by every test; 200 is the stun length the first test checks.
        Zat.stunTicks = 200;
        Zat.secondShotKills = true;
    }

    EnumActionResult rightClick() {
        // Uses the held item without targeting a block; SUCCESS means a shot was fired, PASS that
        // the zat refused, as during cooldown.
        return PlayerInteractionManager.func_187250_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND);
    }

    /** Pulls the trigger and waits out the charge. */
    void shoot() {
        assertEquals(EnumActionResult.SUCCESS, rightClick());
        ticks(Zat.chargeTicks);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++)
            host.server.tick();
    }

    /**
     * Counts only CRIT_MAGIC entries in the client world's particle log; a strike adds 5, a miss
     * none.
     */
    int sparks() {
        WorldClient client = Minecraft.func_71410_x().field_71441_e;
        return (int) client.particles.stream().filter(p -> p == EnumParticleTypes.CRIT_MAGIC).count();
    }

    @Test
    public void aFirstShotStunsAfterTheChargeAndASecondKills() {
        assertEquals(EnumActionResult.SUCCESS, rightClick());
        assertTrue(world.playedSounds.contains(Zat.fireSound));
        // Worked numbers: one tick before the charge ends the mob still has 20 health; on the last
        // tick it drops to 16, a stun hit of 4.
        ticks(Zat.chargeTicks - 1);
        assertEquals(20, mob.func_110143_aJ(), 0);
        ticks(1);
        assertEquals(16, mob.func_110143_aJ(), 0);
        PotionEffect slow = mob.func_70660_b(MobEffects.field_76421_d);
        assertEquals(5, slow.func_76458_c());
        assertEquals(Zat.stunTicks, slow.func_76459_b());
        assertNotNull(mob.func_70660_b(MobEffects.field_76437_t));
        assertNotNull(mob.func_70660_b(MobEffects.field_76419_f));
        assertEquals(100, mob.func_70660_b(MobEffects.field_76431_k).func_76459_b());
        assertEquals(5, sparks()); // the bolt reached the client, striking

        // Ticks since firing now total cooldownTicks - 1, one short, so the next use is refused;
        // after one more tick it fires.
        ticks(Zat.cooldownTicks - Zat.chargeTicks - 1);
        assertEquals(EnumActionResult.PASS, rightClick()); // still cooling down
        ticks(1);
        shoot();
        assertFalse(mob.func_70089_S());
    }

    @Test
    public void aWallStopsTheShot() {
        // Stone one block above the mob's feet, halfway along the line from the player's eye, so
        // the bolt strikes it first.
        world.func_175656_a(new BlockPos(0, 65, 5), Blocks.field_150348_b.func_176223_P());
        shoot();
        assertEquals(20, mob.func_110143_aJ(), 0);
        assertNull(mob.func_70660_b(MobEffects.field_76421_d));
        assertEquals(5, sparks()); // it struck the wall
    }

    @Test
    public void aShotAtNothingHitsNothing() {
        host.player.field_70177_z = 180; // north, away from the mob
        shoot();
        assertEquals(20, mob.func_110143_aJ(), 0);
        assertEquals(0, sparks());
    }

    @Test
    public void aSecondHitAfterTheStunOrWithoutKillingOnlyStunsAgain() throws Exception {
        Zat.stunTicks = 1; // 50 ms
        shoot();
        // Sleeping 60 ms outlasts the one-tick stun, so the second hit finds the mob no longer
        // stunned and only stuns it again: 16 to 12.
        Thread.sleep(60);
        ticks(Zat.cooldownTicks);
        shoot();
        assertEquals(12, mob.func_110143_aJ(), 0);
        // With secondShotKills off, even a hit during the 200-tick stun only stuns: 12 to 8.
        Zat.secondShotKills = false;
        Zat.stunTicks = 200;
        ticks(Zat.cooldownTicks);
        shoot();
        assertEquals(8, mob.func_110143_aJ(), 0);
    }

    @Test
    public void theConfigIsReadAndKeptInBounds() {
        // The file is deleted first so only the values set below exist; the negative range and
        // stunDamage must be raised to 1 and 0.
        File file = new File("zat-test.cfg");
        file.delete();
        BaseConfiguration config = new BaseConfiguration(file);
        config.get("zat", "range", 0.0, null).set("-3.0");
        config.get("zat", "stunDamage", 0.0, null).set("-1.0");
        config.get("zat", "secondShotKills", true, null).set("false");
        Zat.configure(config);
        try {
            assertEquals(1, Zat.range, 0);
            assertEquals(0, Zat.stunDamage, 0);
            assertFalse(Zat.secondShotKills);
            assertEquals(20, Zat.cooldownTicks); // not in the file: the default
        } finally {
            // Reconfiguring from the mod's config puts the settings back for the other tests.
            Zat.configure(SGCraft.config);
        }
    }

    @Test
    public void theBoltIsDrawnForItsShortLife() {
        shoot();
        GLFrame.begin(0, 1.62, 0, 0, 1.62, 10); // the player's view, relative to him
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(0));
        GLFrame.read();
        assertTrue(GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE) > 50);
        // Six ticks later nothing is drawn, so the bolt lasts fewer than six ticks after the hit.
        ticks(6);
        GLFrame.begin(0, 1.62, 0, 0, 1.62, 10);
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(0));
        GLFrame.read();
        assertEquals(0, GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE));
    }
}
