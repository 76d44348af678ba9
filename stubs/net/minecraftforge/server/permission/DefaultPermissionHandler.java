// Stand-in for Forge 1.12.2's DefaultPermissionHandler: a node is granted by the level it was
// registered with (OP: the player is an operator of the running server); unknown nodes are denied.
package net.minecraftforge.server.permission;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class DefaultPermissionHandler implements IPermissionHandler {
    public static final DefaultPermissionHandler INSTANCE = new DefaultPermissionHandler();
    private final Map<String, DefaultPermissionLevel> nodes = new HashMap<>();

    @Override
    public void registerNode(String node, DefaultPermissionLevel level, String desc) {
        // The description is dropped here; Forge keeps it.
        nodes.put(node, level);
    }

    @Override
    public boolean hasPermission(GameProfile profile, String node) {
        DefaultPermissionLevel level = nodes.getOrDefault(node, DefaultPermissionLevel.NONE);
        if (level == DefaultPermissionLevel.ALL)
            return true;
        if (level == DefaultPermissionLevel.NONE)
            return false;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        return server != null && server.func_184103_al().canSendCommands(profile);
    }
}
