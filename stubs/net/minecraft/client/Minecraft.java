// Stand-in for Minecraft 1.12.2's client: its world, its player and its current screen. The
// client's world follows its player's world; the client's player follows the server's player.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public EntityPlayerSP field_71439_g; // player
    public WorldClient field_71441_e; // world
    public GuiScreen field_71462_r; // currentScreen
    public final net.minecraft.client.gui.FontRenderer field_71466_p = new net.minecraft.client.gui.FontRenderer(); // fontRenderer
    public int field_71443_c = 854, field_71440_d = 480; // displayWidth, displayHeight
    public final net.minecraft.client.settings.GameSettings field_71474_y = new net.minecraft.client.settings.GameSettings(); // gameSettings

    public final net.minecraft.client.renderer.EntityRenderer field_71460_t = new net.minecraft.client.renderer.EntityRenderer(this); // entityRenderer
    private final net.minecraft.client.audio.SoundHandler soundHandler = new net.minecraft.client.audio.SoundHandler();

    public net.minecraft.client.audio.SoundHandler func_147118_V() { // getSoundHandler
        return soundHandler;
    }

    private final net.minecraft.client.renderer.BlockRendererDispatcher blockRenderer =
        new net.minecraft.client.renderer.BlockRendererDispatcher();

    public net.minecraft.client.renderer.BlockRendererDispatcher func_175602_ab() { // getBlockRendererDispatcher
        return blockRenderer;
    }

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    private net.minecraft.client.renderer.texture.TextureManager textures;

    public net.minecraft.client.renderer.texture.TextureManager func_110434_K() { // getTextureManager
        if (textures == null)
            textures = new net.minecraft.client.renderer.texture.TextureManager();
        return textures;
    }

    /** The entity the view is drawn from: the client's player. */
    public net.minecraft.entity.Entity func_175606_aa() { // getRenderViewEntity
        return field_71439_g;
    }

    public void setPlayer(EntityPlayerSP player) {
        field_71439_g = player;
        field_71441_e = (WorldClient) player.field_70170_p;
    }

    /** Runs a task on the client thread: this host has one thread, so now. */
    public void func_152344_a(Runnable task) {
        task.run();
    }

    public void func_147108_a(GuiScreen screen) { // displayGuiScreen
        // The old screen is no longer current while it hears it closed, so closing it cannot reenter here.
        GuiScreen old = field_71462_r;
        field_71462_r = screen;
        if (old != null && old != screen)
            old.func_146281_b(); // onGuiClosed
        if (screen != null)
            screen.func_146280_a(this, 320, 240); // setWorldAndResolution
    }

    /** One client tick: the client's player follows the server's, then the client ticks. */
    public void tick() {
        // The real client learns its player's position and world from packets, not by reading the
        // server's player.
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (field_71439_g != null && server != null) {
            EntityPlayerMP self = server.func_184103_al().func_177451_a(field_71439_g.func_110124_au());
            if (self != null) {
                WorldServer world = DimensionManager.getWorld(self.field_71093_bK);
                if (world != null && world.clientWorld != field_71441_e) {
                    field_71441_e.func_72900_e(field_71439_g);
                    world.clientWorld.func_72838_d(field_71439_g);
                    field_71439_g.field_70128_L = false;
                    field_71441_e = (WorldClient) world.clientWorld;
                }
                field_71439_g.func_70012_b(self.field_70165_t, self.field_70163_u, self.field_70161_v,
                    self.field_70177_z, self.field_70125_A);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71439_g != null)
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputUpdateEvent(field_71439_g.field_71158_b));
        if (field_71441_e != null)
            field_71441_e.tick();
        if (field_71462_r != null)
            field_71462_r.func_73876_c(); // updateScreen
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
