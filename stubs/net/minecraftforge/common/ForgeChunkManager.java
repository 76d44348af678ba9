// Stand-in for Forge 1.12.2's ForgeChunkManager: only what this mod calls, plus the host's reload.
// A mod gets tickets only once it has set its loading callback, up to a count per world; each
// ticket forces up to its depth of chunks (the oldest drops out). Tickets outlive a world's
// unload, and on its reload go back to the mod's callback.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class ForgeChunkManager {
    public static int maxTicketCount = 200, maxChunksPerTicket = 25;

    private static final Map<Object, LoadingCallback> callbacks = new HashMap<>();
    private static final Map<World, List<Ticket>> tickets = new HashMap<>();

    public enum Type { NORMAL, ENTITY }

    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    public static class Ticket {
        private final Object mod;
        private final World world;
        private final Type type;
        private NBTTagCompound modData = new NBTTagCompound();
        private final Set<ChunkPos> chunks = new LinkedHashSet<>();

        Ticket(Object mod, World world, Type type) {
            this.mod = mod;
            this.world = world;
            this.type = type;
        }

        public NBTTagCompound getModData() {
            return modData;
        }

        public int getMaxChunkListDepth() {
            return maxChunksPerTicket;
        }

        public Set<ChunkPos> getChunkList() {
            // Gives the live set, so changes to it skip forceChunk's depth limit; Forge returns an
            // immutable copy.
            return chunks;
        }

        public World getWorld() {
            return world;
        }
    }

    public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
        callbacks.put(mod, callback);
    }

    /** Null when the mod has no loading callback or has used up its tickets in this world. */
    public static Ticket requestTicket(Object mod, World world, Type type) {
        List<Ticket> held = tickets.computeIfAbsent(world, w -> new ArrayList<>());
        if (!callbacks.containsKey(mod) || held.stream().filter(t -> t.mod == mod).count() >= maxTicketCount)
            return null;
        Ticket ticket = new Ticket(mod, world, type);
        held.add(ticket);
        return ticket;
    }

    public static void forceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket.chunks.add(chunk) && ticket.chunks.size() > ticket.getMaxChunkListDepth())
            ticket.chunks.remove(ticket.chunks.iterator().next());
    }

    public static void releaseTicket(Ticket ticket) {
        List<Ticket> held = tickets.get(ticket.world);
        if (held != null)
            held.remove(ticket);
    }

    /** The host's view: every chunk some ticket keeps loaded in the world. */
    public static Set<ChunkPos> forcedChunks(World world) {
        Set<ChunkPos> forced = new LinkedHashSet<>();
        for (Ticket ticket : tickets.getOrDefault(world, new ArrayList<>()))
            forced.addAll(ticket.chunks);
        return forced;
    }

    /**
     * The host reloads a world's tickets (as after a restart, into the world given): each mod's
     * callback gets copies of its tickets with their mod data, and forces their chunks again itself.
     */
    public static void reloadTickets(World from, World world) {
        List<Ticket> saved = tickets.remove(from);
        if (saved == null)
            return;
        tickets.computeIfAbsent(world, w -> new ArrayList<>());
        for (Map.Entry<Object, LoadingCallback> e : callbacks.entrySet()) {
            List<Ticket> loaded = new ArrayList<>();
            for (Ticket old : saved)
                if (old.mod == e.getKey()) {
                    Ticket ticket = new Ticket(old.mod, world, old.type);
                    ticket.modData = old.modData.func_74737_b();
                    tickets.get(world).add(ticket);
                    loaded.add(ticket);
                }
            if (!loaded.isEmpty())
                e.getValue().ticketsLoaded(loaded, world);
        }
    }
}
