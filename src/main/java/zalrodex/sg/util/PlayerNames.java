package zalrodex.sg.util;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.UsernameCache;

/**
 * Resolves player names to profiles without a Web lookup: online players from
 * the server, everyone else from the {@link UsernameCache}.
 */
public final class PlayerNames {

    private final MinecraftServer server;
    private Map<String, GameProfile> known;

    public PlayerNames(MinecraftServer server) {
        this.server = server;
    }

    /** Profile of an online or previously-seen player, or null. */
    @Nullable
    public GameProfile find(String name) {
        // Null or empty names and no server give null without any lookup.
        if (server == null || name == null || name.isEmpty()) return null;
        EntityPlayerMP online = server.func_184103_al().func_152612_a(name);
        if (online != null) return online.func_146103_bH();
        // The cache is read once on first miss; players who join later are only found while
        // online.
        if (known == null) {
            known = new HashMap<>();
            for (Map.Entry<UUID, String> entry : UsernameCache.getMap().entrySet())
                known.put(entry.getValue().toLowerCase(Locale.ROOT),
                    new GameProfile(entry.getKey(), entry.getValue()));
        }
        return known.get(name.toLowerCase(Locale.ROOT));
    }
}
