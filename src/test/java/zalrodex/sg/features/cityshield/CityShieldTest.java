/*
 * Drives a city shield generator on a test server. Each test places the generator at g by a
 * simulated right-click and, if asked, puts a ZPM in its slot 0. It then advances server ticks and
 * reads the result from the tile entity, the open client screen, chat, the world's sound log,
 * forced chunks or a rendered frame. Every helper uses the player's main hand, so each click
 * replaces what the player holds. The tests cover the status screen with raising, lowering and
 * per-tick drain; refusal for lack of power or permission; the dome's effect on entities and
 * explosions; chunk tickets across a save and load; and drawing of the raised dome.
 */
package zalrodex.sg.features.cityshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicContainer;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.malisis.core.client.gui.component.interaction.UITextField;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.server.permission.DefaultPermissionHandler;
import net.minecraftforge.server.permission.PermissionAPI;
import zalrodex.sg.GLFrame;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;
import zalrodex.sg.features.cityshield.client.gui.CityShieldScreen;
import zalrodex.sg.features.zpm.ZpmItem;
import zalrodex.sg.util.TimeFormat;

/** The city shield: its screen, energy, dome, explosion protection, chunk keeping and drawing. */
public class CityShieldTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own host, world and
     * chat log.
     */
    final TestHost host = new TestHost();
    final EntityPlayerMP player = host.player;
    /**
     * Cast to WorldServer because later tests use its clientWorld and hand it to
     * ForgeChunkManager.
     */
    final WorldServer world = (WorldServer) player.field_70170_p;
    /**
     * The generator's position; the other positions are picked around it, e.g. the stone at z 7
     * and z 9 sits just inside and just outside the dome that setSize(8, 8, 3) raises.
     */
    final BlockPos g = new BlockPos(3, 64, 0);

    /**
     * Bare living entity with nothing beyond the base class, used to see how the dome treats mobs.
     */
    public static class Mob extends EntityLivingBase {
        public Mob(World w) { super(w); }
    }

    /**
     * Minimal entity marked as IProjectile so the dome handles it as one; its overridden methods
     * are empty, so it keeps no extra data and its NBT methods read and write nothing.
     */
    public static class Arrow extends Entity implements IProjectile {
        public Arrow(World w) { super(w); }
        protected void func_70088_a() {}
        protected void func_70037_a(NBTTagCompound nbt) {}
        protected void func_70014_b(NBTTagCompound nbt) {}
    }

    /**
     * Puts held in the main hand and passes the same stack to the server's right-click-on-block
     * handling, aimed at the centre of pos's top face; whether this places a block, opens a screen
     * or inserts an item depends on held.
     */
    void click(World w, BlockPos pos, ItemStack held) {
        player.func_184611_a(EnumHand.MAIN_HAND, held);
        PlayerInteractionManager.func_187251_a(player, w, held, EnumHand.MAIN_HAND, pos, EnumFacing.UP, .5F, .5F, .5F);
    }

    /**
     * Places the generator by right-click so its tile entity ends up at g; with zpm true a ZPM
     * goes straight into slot 0, the slot the tests later read with func_70301_a(0).
     */
    CityShieldTE generator(boolean zpm) {
        click(world, g, new ItemStack(SGCraft.cityShieldGenerator));
        CityShieldTE te = (CityShieldTE) world.func_175625_s(g);
        if (zpm) te.func_70299_a(0, new ItemStack(SGCraft.zpm));
        return te;
    }

    /**
     * Each host.server.tick() is one game tick; tests rely on exact counts, such as 209 and then
     * 2.
     */
    void ticks(int n) {
        for (int i = 0; i < n; i++) host.server.tick();
    }

    /**
     * Casts whatever the client currently shows, so it throws ClassCastException when a
     * non-Malisis screen is open.
     */
    MalisisGui screen() {
        return (MalisisGui) Minecraft.func_71410_x().field_71462_r;
    }

    /**
     * Looks only among the direct siblings of the apply button and strips each section-sign
     * formatting pair before matching, so coloured labels compare and return as plain text; null
     * when no label starts with start.
     */
    String label(String start) {
        for (UIComponent c : ((BasicContainer) screen().getComponent("button.cityshield.apply").getParent()).getComponents())
            if (c instanceof UILabel && ((UILabel) c).getText().replaceAll("\u00a7.", "").startsWith(start))
                return ((UILabel) c).getText().replaceAll("\u00a7.", "");
        return null;
    }

    @Test
    public void screenShowsStatusAndRaisesAndLowers() {
        CityShieldTE te = generator(true);
        // The device is placed 12 blocks south of the generator and filled by the next click with
        // a ZPM, giving a second source besides the generator's own ZPM.
        click(world, new BlockPos(3, 64, 12), new ItemStack(SGCraft.zpmDevice)); // a ZPM device in range
        click(world, new BlockPos(3, 64, 12), new ItemStack(SGCraft.zpm));
        // An empty-handed click on the generator opens its screen.
        click(world, g, ItemStack.field_190927_a);
        assertTrue(screen() instanceof CityShieldScreen);
        ticks(1); // the screen polls its status
        assertEquals("Energy: 2,000,000,000", label("Energy"));
        // The expected run time is 2e8 divided by the per-tick cost and formatted by
        // TimeFormat.runTime, so the check follows any change to energyPerTick.
        assertEquals("Run time: " + TimeFormat.runTime(2e8 / te.energyPerTick()), label("Run time"));
        ((UITextField) screen().getComponent("field.cityshield.width")).setText("1");
        // The width field was just set below the minimum, so applying it has to clamp.
        screen().getComponent("button.cityshield.apply").click();
        assertEquals(3, te.width); // clamped to the smallest radius
        screen().getComponent("button.cityshield.activate").click();
        assertTrue(te.active);
        // While raised, one tick costs exactly energyPerTick; the 1e-6 tolerance only absorbs
        // floating-point rounding.
        double before = te.availableEnergy();
        ticks(1);
        assertEquals(before - te.energyPerTick(), te.availableEnergy(), 1e-6);
        screen().getComponent("button.cityshield.deactivate").click();
        assertFalse(te.active);
        // Lowering must leave lowerSound as the most recent entry in the world's sound log.
        assertEquals(CityShieldTE.lowerSound, world.playedSounds.get(world.playedSounds.size() - 1));
        // Its ZPM slots take ZPMs from hoppers and never give them up.
        assertTrue(te.func_180462_a(1, new ItemStack(SGCraft.zpm), EnumFacing.UP));
        // A block item that is not a ZPM is refused by the slot.
        assertFalse(te.func_180462_a(1, new ItemStack(Blocks.field_150348_b), EnumFacing.UP));
        // Slot 0 refuses extraction even though it holds the ZPM that generator(true) put there.
        assertFalse(te.func_180461_b(0, te.func_70301_a(0), EnumFacing.DOWN));
    }

    @Test
    public void powerRulesAndPermission() {
        // No ZPM was fitted, so activation is expected to fail with the chat message checked
        // below.
        CityShieldTE te = generator(false);
        click(world, g, ItemStack.field_190927_a);
        screen().getComponent("button.cityshield.activate").click();
        assertFalse(te.active);
        assertEquals("Not enough power to raise the city shield", player.receivedChat.get(0).func_150260_c());
        // Enough for 210 ticks raises it (200 are needed), and it drops when that runs out.
        te.func_70299_a(0, new ItemStack(SGCraft.zpm));
        // ZpmItem energy is in ZPM units, so 210 ticks of shield cost in gate units is multiplied
        // by ZPMEnergyPerSGEnergyUnit.
        ZpmItem.setEnergy(te.func_70301_a(0), 210 * te.energyPerTick() * SGCraft.ZPMEnergyPerSGEnergyUnit);
        screen().getComponent("button.cityshield.activate").click();
        assertTrue(te.active);
        // After 209 ticks one tick's worth is still stored and the shield stays up; the next two
        // ticks pass the 210th, when the energy is spent and the shield drops.
        ticks(209);
        assertTrue(te.active);
        ticks(2);
        assertFalse(te.active);
        // A handler other than DefaultPermissionHandler.INSTANCE is expected to deny the player;
        // the finally block puts INSTANCE back so a failure here cannot reach other tests.
        PermissionAPI.setPermissionHandler(new DefaultPermissionHandler());
        try {
            click(world, g, ItemStack.field_190927_a);
            assertEquals("You don't have permission to use the city shield",
                player.receivedChat.get(player.receivedChat.size() - 1).func_150260_c());
        } finally {
            PermissionAPI.setPermissionHandler(DefaultPermissionHandler.INSTANCE);
        }
    }

    @Test
    public void domeKeepsOutMobsArrowsAndOutsideExplosions() {
        CityShieldTE te = generator(true);
        // Width 8: the mob starts 13 blocks east heading west at 0.5 per tick, inside starts 2
        // blocks east heading out, and the arrow starts 8 blocks north flying south at 1.5 per
        // tick.
        te.setSize(8, 8, 3);
        te.setActive(true);
        Mob mob = new Mob(world), inside = new Mob(world);
        Arrow arrow = new Arrow(world);
        mob.func_70107_b(16, 64, 0.5);
        mob.field_70159_w = -0.5;
        inside.func_70107_b(5, 64, 0.5);
        inside.field_70159_w = 0.1;
        arrow.func_70107_b(3.5, 65, -8);
        arrow.field_70179_y = 1.5;
        world.func_72838_d(mob);
        world.func_72838_d(inside);
        world.func_72838_d(arrow);
        ticks(30);
        // The point tested is 0.9 above the mob's feet, so its body and not just its feet must be
        // outside.
        assertFalse(te.contains(mob.field_70165_t, mob.field_70163_u + 0.9, mob.field_70161_v));
        assertTrue(mob.field_70159_w > 0); // bounced back
        assertTrue(arrow.field_70128_L);
        assertTrue(inside.field_70165_t > 7.5); // going out is free
        // An explosion outside spares the blocks inside; one inside is left alone.
        BlockPos in = new BlockPos(3, 64, 7), out = new BlockPos(3, 64, 9);
        world.func_175656_a(in, Blocks.field_150348_b.func_176223_P());
        world.func_175656_a(out, Blocks.field_150348_b.func_176223_P());
        // Worked case: this strength-4 blast at z 10.5 lies outside the dome, 1.5 blocks from the
        // stone at z 9 and 3.5 from the one at z 7, yet only the outside stone may go; the two
        // calls run its stages in turn.
        Explosion blast = new Explosion(world, null, 3.5, 64.5, 10.5, 4, false, true);
        blast.func_77278_a();
        blast.func_77279_a(true);
        assertFalse(world.func_175623_d(in));
        assertTrue(world.func_175623_d(out));
        // A weaker blast at z 5.5, inside the dome and 1.5 blocks from the stone at z 7, gets no
        // protection and removes it.
        blast = new Explosion(world, null, 3.5, 64.5, 5.5, 2.5F, false, true);
        blast.func_77278_a();
        blast.func_77279_a(true);
        assertTrue(world.func_175623_d(in));
    }

    @Test
    public void chunksAreKeptAndTheirTicketsComeBackWithTheWorld() {
        CityShieldTE te = generator(true);
        // Width 20 is also the radius passed to CityShieldChunks.covered, and a single tick is
        // enough for the shield to force exactly that set of chunks.
        te.setSize(20, 8, 3);
        te.setActive(true);
        ticks(1);
        HashSet<Object> covered = new HashSet<>(CityShieldChunks.covered(g, 20));
        assertEquals(covered, ForgeChunkManager.forcedChunks(world));
        // Saved and loaded: a world read back gets the shield and, through the mod's callback, its tickets.
        WorldServer loaded = host.server.createWorld(1, "loaded");
        loaded.func_175656_a(g, SGCraft.cityShieldGenerator.func_176223_P());
        CityShieldTE copy = (CityShieldTE) loaded.func_175625_s(g);
        copy.func_145839_a(te.func_189515_b(new NBTTagCompound()));
        assertTrue(copy.active && copy.width == 20 && !copy.func_70301_a(0).func_190926_b());
        // reloadTickets hands te's tickets over to the loaded world, so the same chunks are forced
        // there before the copy has ticked.
        ForgeChunkManager.reloadTickets(world, loaded);
        assertEquals(covered, ForgeChunkManager.forcedChunks(loaded));
        ticks(1);
        assertEquals(null, CityShieldChunks.adopt(loaded, g)); // the shield took its tickets back
        // Lowering the copy must release every forced chunk within one tick.
        copy.setActive(false);
        ticks(1);
        assertTrue(ForgeChunkManager.forcedChunks(loaded).isEmpty());
    }

    @Test
    public void raisedDomeIsDrawn() {
        CityShieldTE te = generator(true);
        te.setSize(6, 6, 3);
        World client = world.clientWorld;
        // Camera at (3.5, 66, -14) looking at the generator's block centre from 14.5 blocks north;
        // with the shield still lowered no pixel may be lit.
        GLFrame.begin(3.5, 66, -14, 3.5, 64.5, 0.5);
        TileEntityRendererDispatcher.field_147556_a.renderWorld(client, 0);
        GLFrame.read();
        assertEquals(0, GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE));
        te.setActive(true);
        // The frame is taken again after 120 ticks of the shield being active, from the same
        // camera so the two frames compare directly.
        ticks(120);
        GLFrame.begin(3.5, 66, -14, 3.5, 64.5, 0.5);
        TileEntityRendererDispatcher.field_147556_a.renderWorld(client, 0);
        GLFrame.read();
        assertTrue(GLFrame.lit(64, 64, 192, 192) > 6000); // the dome, seen from 14 blocks
        assertEquals(0, GLFrame.lit(0, 0, 20, 20)); // the corners stay clear
    }
}
