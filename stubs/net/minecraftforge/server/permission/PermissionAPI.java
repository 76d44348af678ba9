// Stand-in for Forge 1.12.2's PermissionAPI: only what this mod and the host call.
package net.minecraftforge.server.permission;

import net.minecraft.entity.player.EntityPlayer;

public class PermissionAPI {
    private static IPermissionHandler handler = DefaultPermissionHandler.INSTANCE;

    /**
     * A null handler is accepted in this stub, unlike Forge, which rejects it with a null check.
     */
    public static void setPermissionHandler(IPermissionHandler h) {
        handler = h;
    }

    public static IPermissionHandler getPermissionHandler() {
        return handler;
    }

    public static String registerNode(String node, DefaultPermissionLevel level, String desc) {
        handler.registerNode(node, level, desc);
        return node;
    }

    public static boolean hasPermission(EntityPlayer player, String node) {
        return handler.hasPermission(player.func_146103_bH(), node);
    }
}
