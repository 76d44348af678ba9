// Stand-in for Forge 1.12.2's UsernameCache: the names of players seen on this host.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UsernameCache {
    private static final Map<UUID, String> names = new HashMap<>();

    public static Map<UUID, String> getMap() {
        return Collections.unmodifiableMap(names);
    }

    public static String getLastKnownUsername(UUID id) {
        return names.get(id);
    }

    public static void setUsername(UUID id, String name) {
        names.put(id, name);
    }
}
