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
    public int field_71443_c = 854, field_71440_d = 480; // displayWidth, displayHeight

    public static Minecraft func_71410_x() {
        return INSTANCE;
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
        if (field_71462_r != null && field_71462_r != screen)
            field_71462_r.func_146281_b(); // onGuiClosed
        field_71462_r = screen;
        if (screen != null)
            screen.func_146280_a(this, 320, 240); // setWorldAndResolution
    }

    /** One client tick: the client's player follows the server's, then the client ticks. */
    public void tick() {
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
        if (field_71441_e != null)
            field_71441_e.tick();
        if (field_71462_r != null)
            field_71462_r.func_73876_c(); // updateScreen
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
