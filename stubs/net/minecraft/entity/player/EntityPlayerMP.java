// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, its connection and rights.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b; // server
    public NetHandlerPlayServer field_71135_a; // connection
    private boolean disconnected;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
        super(world, profile);
        this.field_71133_b = server;
        this.field_71135_a = new NetHandlerPlayServer(this);
    }

    /** Closes the container, and the client's screen with it (the close-window packet). */
    @Override
    public void func_71053_j() {
        super.func_71053_j();
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(func_110124_au())
                && mc.field_71462_r != null) {
            mc.func_147108_a(null);
            mc.field_71439_g.func_71053_j();
        }
    }

    @Override
    public MinecraftServer func_184102_h() {
        return field_71133_b;
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        // Anyone passes level 0 or below, and any player the list lets send commands passes every
        // level; the game compares the level with that player's own op level and always allows a
        // few commands.
        return level <= 0 || field_71133_b.func_184103_al().canSendCommands(func_146103_bH());
    }

    public boolean func_193105_t() { // hasDisconnected
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }
}
