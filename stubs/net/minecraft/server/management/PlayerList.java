// Stand-in for Minecraft 1.12.2's PlayerList: the players online and the operators.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {
    private final List<EntityPlayerMP> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<EntityPlayerMP> func_181057_v() { // getPlayers
        return players;
    }

    public EntityPlayerMP func_152612_a(String name) { // getPlayerByUsername
        for (EntityPlayerMP p : players)
            if (p.func_70005_c_().equalsIgnoreCase(name))
                return p;
        return null;
    }

    public EntityPlayerMP func_177451_a(UUID id) { // getPlayerByUUID
        for (EntityPlayerMP p : players)
            if (p.func_110124_au().equals(id))
                return p;
        return null;
    }

    public void func_152605_a(GameProfile profile) { // addOp
        ops.add(profile.getId());
    }

    public boolean func_152596_g(GameProfile profile) { // canSendCommands
        return canSendCommands(profile);
    }

    public boolean canSendCommands(GameProfile profile) {
        // Only operators pass here, unlike Minecraft, which also admits the single-player owner
        // when cheats are on.
        return ops.contains(profile.getId());
    }

    public void add(EntityPlayerMP player) {
        players.add(player);
    }

    public void remove(EntityPlayerMP player) {
        players.remove(player);
    }
}
