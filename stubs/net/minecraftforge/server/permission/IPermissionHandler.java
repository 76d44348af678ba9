// Stand-in for Forge 1.12.2's IPermissionHandler: only what this mod and the host call.
package net.minecraftforge.server.permission;

import com.mojang.authlib.GameProfile;

public interface IPermissionHandler {
    void registerNode(String node, DefaultPermissionLevel level, String desc);

    boolean hasPermission(GameProfile profile, String node);
}
