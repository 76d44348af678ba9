// Stand-in for FML 1.12.2's FMLNetworkHandler: opening a mod's GUI, as FML does it. The server's
// player gets the server container; the client, here in the same JVM, shows the screen over it.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class FMLNetworkHandler {
    private static int windowId;

    public static void openGui(EntityPlayer player, Object mod, int id, World world, int x, int y, int z) {
        Minecraft mc = Minecraft.func_71410_x();
        if (player instanceof EntityPlayerMP) {
            Container container = (Container) NetworkRegistry.INSTANCE.getRemoteGuiContainer(mod, player, id, world, x, y, z);
            if (container == null)
                return;
            player.func_71053_j(); // closeScreen: the last container closes
            // Shared by all players here; FML counts window ids per player.
            windowId = windowId % 100 + 1;
            container.field_75152_c = windowId;
            // Unlike FML, no listener is added to the container.
            player.field_71070_bA = container;
            // The open-window packet reaches the client of this player, if it has one here.
            if (mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(player.func_110124_au())
                    && world instanceof WorldServer) {
                Object screen = NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, mc.field_71439_g, id,
                    ((WorldServer) world).clientWorld, x, y, z);
                if (screen instanceof GuiContainer) {
                    mc.field_71439_g.field_71070_bA = ((GuiContainer) screen).field_147002_h;
                    mc.field_71439_g.field_71070_bA.field_75152_c = windowId;
                }
                mc.func_147108_a((GuiScreen) screen);
            }
        } else if (world.field_72995_K) {
            // A client-only screen, with no container on the server.
            mc.func_147108_a((GuiScreen) NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, player, id, world, x, y, z));
        }
    }
}
