/*
 * Drives Asgard obelisks on a host that start() creates anew for each test. Blocks are placed and
 * used through simulated right-clicks, and server ticks move beams forward. Results are read from
 * chat messages, the client's playing sounds, the client's screen and a captured GL frame. A link
 * takes two empty-handed sneak-clicks, one on each obelisk. A beam starts with a click on the
 * north face of the upper half and lands after beamDelayTicks. The tests cover links across
 * dimensions, cancelling by moving, a partner removed during the charge, the configurator's access
 * list, remembered world names and the glow drawn while charging.
 */
package zalrodex.sg;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicContainer;
import net.malisis.core.client.gui.component.interaction.UIRadioButton;
import net.malisis.core.client.gui.component.interaction.UITextField;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import zalrodex.sg.features.obelisk.AsgardObeliskBlock;
import zalrodex.sg.features.obelisk.AsgardObeliskTE;
import zalrodex.sg.features.obelisk.AsgardObelisks;
import zalrodex.sg.features.obelisk.ObeliskNetworkHandler;
import zalrodex.sg.util.WorldNames;

public class ObeliskTest {
    TestHost h;
    WorldServer w;
    EntityPlayerMP p;
    /**
     * a and b stand 6 blocks apart along x, on the same row at z 2.
     */
    final BlockPos a = new BlockPos(0, 64, 2), b = new BlockPos(6, 64, 2);

    @Before
    public void start() {
        h = new TestHost();
        w = h.server.func_71218_a(0);
        p = h.player;
        // The client is one object shared by every test, so its screen is closed and its sounds
        // are cleared to stop an earlier test's leftovers from passing an assertion.
        Minecraft.func_71410_x().func_147108_a(null);
        sounds().clear();
    }

    static List<ISound> sounds() {
        return Minecraft.func_71410_x().func_147118_V().playing();
    }

    /**
     * Right-clicks the given side of pos with stack in the main hand, sneaking only for this one
     * click; hitY sets the height of the hit point on the face.
     */
    static void use(EntityPlayer by, World world, BlockPos pos, ItemStack stack, boolean sneak, EnumFacing side, float hitY) {
        by.func_184611_a(EnumHand.MAIN_HAND, stack);
        by.func_70095_a(sneak);
        PlayerInteractionManager.func_187251_a(by, world, stack, EnumHand.MAIN_HAND, pos, side, 0.5f, hitY, 0);
        by.func_70095_a(false);
    }

    AsgardObeliskTE place(World world, BlockPos pos) {
        use(p, world, pos, new ItemStack(Item.func_150898_a(SGCraft.asgardObelisk)), false, EnumFacing.UP, 0);
        // Returns the tile entity at pos, where the obelisk's lower half now stands.
        return (AsgardObeliskTE) world.func_175625_s(pos);
    }

    static String said(EntityPlayer who) {
        // Returns the key of the last chat message with the mod's prefix removed, or an empty
        // string when the player has received none.
        return who.receivedChat.isEmpty() ? "" : ((TextComponentTranslation) who.receivedChat.get(who.receivedChat.size() - 1)).func_150268_i().replace("message.sgcraft:", "");
    }

    static void link(EntityPlayer by, World world, BlockPos pos) {
        // The first of these clicks starts a link and the second, on another obelisk, completes
        // it; both ends then record each other.
        use(by, world, pos, ItemStack.field_190927_a, true, EnumFacing.UP, 0);
    }

    static void gem(EntityPlayer by, World world, BlockPos pos) {
        // Clicks the north face of the block above pos, at height 0.3, with an empty hand: this is
        // the click that starts a beam.
        use(by, world, pos.func_177984_a(), ItemStack.field_190927_a, false, EnumFacing.NORTH, 0.3f);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++)
            h.server.tick();
    }

    @Test
    public void placeLinkAcrossWorldsAndBeam() {
        // The client's player (p) never finishes a beam in these tests, so the cooldown holds no one.
        EntityPlayerMP other = h.server.addPlayer("Other", false, 1.5, 64, 0.5);
        // Dimension -1, so the link crosses between worlds.
        WorldServer nether = h.server.createWorld(-1, "Nether");
        AsgardObeliskTE from = place(w, a), to = place(nether, b);
        assertEquals(EnumFacing.NORTH, w.func_180495_p(a).func_177229_b(AsgardObeliskBlock.FACING));
        assertTrue(w.func_180495_p(a.func_177984_a()).func_177229_b(AsgardObeliskBlock.UPPER));
        // The player who places it becomes the owner.
        assertEquals(p.func_110124_au(), from.owner);
        link(p, w, a);
        assertEquals("obeliskLinkStart", said(p));
        link(p, nether, b);
        assertEquals("obeliskLinked", said(p));
        assertTrue(from.linked && from.linkDimension == -1 && from.linkPos.equals(b) && to.linked && to.linkPos.equals(a));

        gem(other, w, a); // anyone may use it by default
        ticks(AsgardObelisks.beamDelayTicks);
        assertSame(nether, other.field_70170_p);
        // x 6.5 is b's x of 6 plus half a block, and z 0.5 is a block and a half north of b's z of
        // 2.
        assertEquals(6.5, other.field_70165_t, 1e-9);
        assertEquals(0.5, other.field_70161_v, 1e-9);
        assertEquals(0, other.field_70177_z, 0); // looks south, at the obelisk

        // The cooldown holds: a click right after is ignored without a word.
        gem(other, nether, b);
        ticks(AsgardObelisks.beamDelayTicks);
        assertSame(nether, other.field_70170_p);
        assertTrue(other.receivedChat.isEmpty());

        // Breaking the upper half takes both and drops one obelisk.
        PlayerInteractionManager.func_180237_b(other, nether, b.func_177984_a());
        assertTrue(nether.func_175623_d(b) && nether.func_175623_d(b.func_177984_a()));
        // Counts the item entities within 2 blocks of b.
        assertEquals(1, nether.func_72872_a(EntityItem.class, new AxisAlignedBB(b).func_186662_g(2)).size());
    }

    @Test
    public void movingCancelsAndABrokenLinkStopsTheBeam() {
        place(w, a);
        place(w, b);
        link(p, w, a);
        link(p, w, b);
        gem(p, w, a);
        // The client starts the beam sound as soon as the gem is clicked.
        assertEquals("sgcraft:obelisk_beam", sounds().get(0).func_147650_b().toString());
        ticks(10);
        // Half a block of movement 10 ticks into the charge is enough to cancel it and stop the
        // sound.
        p.func_70107_b(p.field_70165_t + 0.5, p.field_70163_u, p.field_70161_v);
        ticks(1);
        assertEquals("obeliskBeamCancelled", said(p));
        assertTrue(sounds().isEmpty());

        gem(p, w, a);
        assertEquals(1, sounds().size());
        // Once the delay runs out, the beam finds no partner there.
        w.func_175698_g(b); // the partner goes while the player charges
        ticks(AsgardObelisks.beamDelayTicks);
        assertEquals("obeliskLinkBroken", said(p));
        assertTrue("the client's beam is cancelled", sounds().isEmpty());
        // x 1.0 is where the earlier half-block move left the player, so no beam has moved it.
        assertEquals(1.0, p.field_70165_t, 1e-9);
        // The failed beam also clears the link on a.
        assertFalse(((AsgardObeliskTE) w.func_175625_s(a)).linked);
    }

    /**
     * Returns the nth direct child that is a type, counting from 0, or null if there are fewer;
     * nth is counted down only on matches.
     */
    static UIComponent child(BasicContainer in, Class<?> type, int nth) {
        for (UIComponent c : in.getComponents())
            if (type.isInstance(c) && nth-- == 0)
                return c;
        return null;
    }

    @Test
    public void configuratorSavesAccessAndUnlinks() {
        boolean had = Loader.isModLoaded("malisiscore");
        // The finally block removes the id only if it was missing before, so the loader is left as
        // it was for other tests.
        Loader.instance().addModId("malisiscore");
        try {
            EntityPlayerMP other = h.server.addPlayer("Other", false, 1.5, 64, 0.5);
            AsgardObeliskTE te = place(w, a);
            place(w, b);
            link(p, w, a);
            link(p, w, b);
            ItemStack tool = new ItemStack(SGCraft.configurator);
            use(other, w, a, tool, false, EnumFacing.UP, 0);
            // other is not the owner and has no access entry yet.
            assertEquals("obeliskNoConfigure", said(other));

            use(p, w, a, tool, false, EnumFacing.UP, 0);
            MalisisGui screen = (MalisisGui) Minecraft.func_71410_x().field_71462_r;
            BasicContainer list = (BasicContainer) screen.getComponent("button.obelisk.add").getParent();
            ((UITextField) child(list, UITextField.class, 0)).setText("other");
            screen.getComponent("button.obelisk.add").click();
            // The second BasicContainer child of the list's parent holds the entry's options, and
            // the radio buttons are picked by their index.
            BasicContainer options = (BasicContainer) child((BasicContainer) list.getParent(), BasicContainer.class, 1);
            child(options, UIRadioButton.class, 1).click(); // use: deny
            child(options, UIRadioButton.class, 2).click(); // admin: allow
            screen.getComponent("button.obelisk.save").click();
            assertEquals("changesSaved", said(p));
            // The entry stores the player's own capitalisation, Other, along with the UUID, even
            // though the name was typed as other.
            assertEquals("Other", te.access.get(0).name);
            assertEquals(other.func_110124_au(), te.access.get(0).uuid);
            assertFalse(te.mayUse(other));
            assertTrue(te.mayConfigure(other));

            // Unlinking clears both ends but leaves the screen open, with the unlink button
            // disabled.
            screen.getComponent("button.obelisk.unlink").click();
            assertFalse(te.linked || ((AsgardObeliskTE) w.func_175625_s(b)).linked);
            assertSame(screen, Minecraft.func_71410_x().field_71462_r);
            assertFalse(screen.getComponent("button.obelisk.unlink").isEnabled());
        } finally {
            if (!had)
                Loader.instance().removeModId("malisiscore");
        }
    }

    @Test
    public void loadedWorldNamesAreRemembered() {
        // nanoTime gives a name that no earlier run can have stored.
        String name = "Far Lands " + System.nanoTime(); // not in the record a past run left
        h.server.createWorld(1, name);
        // With the world unregistered, the name has to come from the remembered record.
        DimensionManager.setWorld(1, null);
        assertEquals(name, WorldNames.nameOf(1));
    }

    /**
     * Renders the client tile entity into a captured frame and counts the lit pixels across the
     * whole frame.
     */
    static int drawn(AsgardObeliskTE client) {
        GLFrame.begin(0.5, 65.3, 1, 0.5, 65.3, 2);
        TileEntityRendererDispatcher.field_147556_a.render(client, 0);
        GLFrame.read();
        return GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE);
    }

    @Test
    public void gemGlowsWhileCharging() {
        place(w, a);
        place(w, b);
        link(p, w, a);
        link(p, w, b);
        // The renderer draws the client world's copy of obelisk a.
        AsgardObeliskTE client = (AsgardObeliskTE) w.clientWorld.func_175625_s(a);
        assertEquals(0, drawn(client));
        gem(p, w, a);
        ticks(25);
        // 25 ticks into the charge, more than 100 pixels are lit.
        assertTrue(drawn(client) > 100);
        int centre = GLFrame.pixel(GLFrame.SIZE / 2, GLFrame.SIZE / 2);
        // The byte at bits 16 to 23 of the centre pixel is above 60 and greater than the byte at
        // bits 8 to 15.
        assertTrue((centre >> 16 & 255) > 60 && (centre >> 16 & 255) > (centre >> 8 & 255));
        // The client's white wash, driven by keyframes from the server, drawn after the frame.
        ObeliskNetworkHandler.screenFadeOnClient(p, new int[] {0, 60000}, new float[] {1, 1}, new float[] {1, 1});
        GLFrame.begin(0, 0, 0, 0, 0, 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0));
        GLFrame.read();
        // Posting the end-of-frame render tick draws the wash, and every pixel of the frame comes
        // out lit.
        assertEquals(GLFrame.SIZE * GLFrame.SIZE, GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE));
        p.func_70107_b(p.field_70165_t + 1, p.field_70163_u, p.field_70161_v); // cancels, clearing the wash
        // One tick carries out the cancel, so neither the wash nor the beam is left over.
        ticks(1);
    }
}
