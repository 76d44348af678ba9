package zalrodex.sg;

import static org.junit.Assert.*;
import static zalrodex.sg.ObeliskTest.said;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.MovementInput;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import zalrodex.sg.features.obelisk.ObeliskAccess;
import zalrodex.sg.features.obelisk.client.ObeliskConfiguratorScreen;
import zalrodex.sg.features.rings.RingPlatformMalisisTE;
import zalrodex.sg.features.rings.RingPlatformTE;
import zalrodex.sg.features.rings.RingTransports;
import zalrodex.sg.features.rings.client.RingFuelMalisisScreen;
import zalrodex.sg.features.rings.client.RingFuelScreen;

public class RingsTest {
    TestHost h;
    WorldServer w;
    EntityPlayerMP p;
    final BlockPos a = new BlockPos(0, 63, 0), b = new BlockPos(10, 63, 0);

    @Before
    public void start() {
        h = new TestHost();
        w = h.server.func_71218_a(0);
        p = h.player;
        Minecraft.func_71410_x().func_147108_a(null);
    }

    RingPlatformTE place(BlockPos pos) {
        w.func_175656_a(pos.func_177977_b(), Blocks.field_150348_b.func_176223_P());
        ObeliskTest.use(p, w, pos.func_177977_b(), new ItemStack(Item.func_150898_a(SGCraft.ringPlatform)), false, EnumFacing.UP, 1);
        return (RingPlatformTE) w.func_175625_s(pos);
    }

    void sneak(EntityPlayer by, BlockPos pos) {
        ObeliskTest.use(by, w, pos, ItemStack.field_190927_a, true, EnumFacing.UP, 1);
    }

    void remote(EntityPlayer by) {
        ItemStack stack = new ItemStack(SGCraft.ringRemote);
        by.func_184611_a(EnumHand.MAIN_HAND, stack);
        PlayerInteractionManager.func_187250_a(by, w, stack, EnumHand.MAIN_HAND);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++)
            h.server.tick();
    }

    /** How many channel messages of that name the player was sent. */
    static int sent(EntityPlayerMP to, String message) throws IOException {
        int n = 0;
        for (Object o : to.field_71135_a.sentPackets)
            if (o instanceof FMLProxyPacket && new DataInputStream(new ByteArrayInputStream(
                    ((FMLProxyPacket) o).payload().array())).readUTF().equals(message))
                n++;
        return n;
    }

    @Test
    public void fuelLinkAndTransportTwoPlayers() throws IOException {
        EntityPlayerMP other = h.server.addPlayer("Other", false, 10.5, 64, 0.5);
        RingPlatformTE from = place(a), to = place(b);
        assertEquals(p.func_110124_au(), from.owner);
        assertTrue(from.func_180462_a(0, new ItemStack(SGCraft.naquadah), EnumFacing.UP));
        assertFalse(from.func_180462_a(0, new ItemStack(SGCraft.zpm), EnumFacing.UP));
        from.func_70299_a(0, new ItemStack(SGCraft.naquadah)); // as a hopper puts it in
        assertEquals(RingTransports.energyCapacity,
            to.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(Integer.MAX_VALUE, false));
        sneak(p, a);
        sneak(p, b);
        assertEquals("ringLinked", said(p));

        remote(p);
        int cost = RingTransports.cost(a, b);
        assertEquals(20000 + 20 * 10, cost);
        assertEquals(RingTransports.energyPerNaquadah - cost, from.energy);
        assertEquals(0, from.naquadahCount());
        assertEquals(RingTransports.energyCapacity, to.energy); // only the activating platform pays

        ticks(68);
        assertEquals(0, sent(p, "RingScreen"));
        ticks(1);
        assertEquals(1, sent(p, "RingScreen"));
        assertEquals(1, sent(p, "RingHold"));
        MovementInput keys = Minecraft.func_71410_x().field_71439_g.field_71158_b;
        keys.field_192832_b = 1;
        ticks(1);
        assertEquals(0, keys.field_192832_b, 0);
        assertFalse(p.func_70097_a(DamageSource.field_76377_j, 5));
        p.func_70107_b(3, 64, 0.5); // walks off: held in place
        ticks(1);
        assertEquals(0.5, p.field_70165_t, 1e-9);
        ticks(126 - 71);
        assertEquals(0, sent(other, "RingScreen"));
        ticks(1);
        assertEquals(1, sent(other, "RingScreen"));
        ticks(141 - 127);
        assertEquals(10.5, p.field_70165_t, 1e-9);
        assertEquals(0.5, other.field_70165_t, 1e-9);
        assertTrue(from.isActive() && to.isActive());
        ticks(282 - 141);
        assertFalse(from.isActive() || to.isActive());
        assertEquals(2, sent(p, "RingHold"));
        keys.field_192832_b = 1;
        ticks(1);
        assertEquals(1, keys.field_192832_b, 0);
        assertEquals(10.5, p.field_70165_t, 1e-9);
    }

    @Test
    public void activationErrorsAndRules() {
        EntityPlayerMP other = h.server.addPlayer("Other", false, 0.5, 64, 4);
        p.func_70107_b(0.5, 64, 4); // near the platform, not on it
        remote(p);
        assertEquals("ringNoPlatform", said(p));
        RingPlatformTE from = place(a), to = place(new BlockPos(0, 63, 8));
        remote(p);
        assertEquals("ringNotLinked", said(p));
        sneak(other, a);
        assertEquals("ringNoConfigure", said(other));
        sneak(p, a);
        sneak(p, to.func_174877_v());
        remote(p);
        assertEquals("ringNoPower", said(p));
        from.setTransportAccess(false, java.util.Collections.<ObeliskAccess>emptyList());
        remote(other);
        assertEquals("ringNoAccess", said(other));
        from.energy = RingTransports.energyCapacity;
        remote(p);
        assertTrue(from.isActive() && to.isActive());
        RingPlatformTE third = place(new BlockPos(6, 63, 4));
        sneak(p, third.func_174877_v());
        sneak(p, a);
        assertEquals("ringPartnerBusy", said(p));
    }

    @Test
    public void fuelScreensAndBreaking() {
        boolean had = Loader.isModLoaded("malisiscore");
        Loader.instance().removeModId("malisiscore");
        try {
            RingPlatformTE plain = place(a), partner = place(b);
            ObeliskTest.use(p, w, a, ItemStack.field_190927_a, false, EnumFacing.UP, 1);
            assertTrue(Minecraft.func_71410_x().field_71462_r instanceof RingFuelScreen);
            Loader.instance().addModId("malisiscore");
            BlockPos c = new BlockPos(4, 63, 4);
            RingPlatformTE malisis = place(c);
            assertTrue(malisis instanceof RingPlatformMalisisTE);
            ObeliskTest.use(p, w, c, ItemStack.field_190927_a, false, EnumFacing.UP, 1);
            assertTrue(Minecraft.func_71410_x().field_71462_r instanceof RingFuelMalisisScreen);
            ((RingFuelMalisisScreen) Minecraft.func_71410_x().field_71462_r).keyTyped((char) 27, Keyboard.KEY_ESCAPE);
            ObeliskTest.use(p, w, a, new ItemStack(SGCraft.configurator), false, EnumFacing.UP, 1);
            assertTrue(Minecraft.func_71410_x().field_71462_r instanceof ObeliskConfiguratorScreen);
            sneak(p, a);
            sneak(p, b);
            plain.func_70299_a(2, new ItemStack(SGCraft.naquadah, 3));
            PlayerInteractionManager.func_180237_b(p, w, a);
            assertFalse(partner.linked);
            boolean fuel = false;
            for (EntityItem e : w.func_72872_a(EntityItem.class, new AxisAlignedBB(a).func_186662_g(1)))
                fuel |= e.func_92059_d().func_77973_b() == SGCraft.naquadah && e.func_92059_d().func_190916_E() == 3;
            assertTrue(fuel);
        } finally {
            if (!had)
                Loader.instance().removeModId("malisiscore");
        }
    }

    @Test
    public void ringsDrawnAtRestAndMoving() {
        RingPlatformTE from = place(a);
        place(b);
        RingPlatformTE client = (RingPlatformTE) w.clientWorld.func_175625_s(a);
        GLFrame.begin(0.5, 65, -5, 0.5, 65, 0.5);
        TileEntityRendererDispatcher.field_147556_a.render(client, 0);
        GLFrame.read();
        int c = GLFrame.SIZE / 2;
        int rest = GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE);
        assertTrue(rest > 1000); // one ring, low down
        assertEquals(0, GLFrame.lit(c - 10, c - 10, c + 10, c + 10));
        sneak(p, a);
        sneak(p, b);
        from.func_70299_a(0, new ItemStack(SGCraft.naquadah));
        p.func_70107_b(0.5, 64, 4); // off the platform, so no one is held
        remote(p);
        ticks(90); // stacked, the light column on
        GLFrame.begin(0.5, 65, -5, 0.5, 65, 0.5);
        TileEntityRendererDispatcher.field_147556_a.render(client, 0);
        GLFrame.read();
        assertTrue(GLFrame.lit(0, 0, GLFrame.SIZE, GLFrame.SIZE) > 3 * rest); // five rings up
        assertTrue(GLFrame.lit(c - 10, c - 10, c + 10, c + 10) > 100);
    }
}
