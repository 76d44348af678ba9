package zalrodex.sg.features.cityshield;

import zalrodex.sg.SGCraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.ForgeChunkManager.Ticket;
import net.minecraftforge.common.ForgeChunkManager.Type;

/**
 * Helpers for the chunk-loading tickets that keep the chunks around a city shield generator loaded.
 */
public final class CityShieldChunks {

	public static final String TICKET_TYPE = "CityShield";

	// Tickets restored on world load, per world and generator position, waiting to be adopted.
	private static final Map<World, Map<BlockPos, List<Ticket>>> waiting = new WeakHashMap<>();
	private static boolean warned = false;

	private CityShieldChunks() {
	}

	/**
	 * The chunks any part of which lies within radius (in blocks) of pos, measured horizontally from
	 * the centre of the generator block. A rectangle search suffices; the distance to the radius
	 * circle is verified per chunk.
	 */
	public static List<ChunkPos> covered(BlockPos pos, int radius) {
		List<ChunkPos> chunks = new ArrayList<>();
		double x0 = pos.func_177958_n() + 0.5D;
		double z0 = pos.func_177952_p() + 0.5D;
		// floor, not a cast, so negative coordinates round down. With block x 0 and radius 20, x0
		// is 0.5, and chunk columns run from floor(-19.5/16) = -2 to floor(20.5/16) = 1.
		final int cx1 = (int) Math.floor((x0 - radius) / 16D);
		final int cx2 = (int) Math.floor((x0 + radius) / 16D);
		final int cz1 = (int) Math.floor((z0 - radius) / 16D);
		final int cz2 = (int) Math.floor((z0 + radius) / 16D);
		for (int cx = cx1; cx <= cx2; cx++) {
			for (int cz = cz1; cz <= cz2; cz++) {
				// Distance from the generator to the nearest point of the chunk rectangle; a partial
				// overlap means part of the chunk lies within the radius, so it is covered.
				double dx = Math.max(cx * 16, Math.min(x0, cx * 16 + 16)) - x0;
				double dz = Math.max(cz * 16, Math.min(z0, cz * 16 + 16)) - z0;
				// The double cast keeps radius * radius from overflowing int.
				if (dx * dx + dz * dz <= (double) radius * radius) {
					chunks.add(new ChunkPos(cx, cz));
				}
			}
		}
		return chunks;
	}

	/**
	 * Request tickets forcing the chunks within radius of pos. Stops with a one-time warning when no
	 * more tickets are available.
	 */
	public static List<Ticket> force(World world, BlockPos pos, int radius) {
		List<Ticket> tickets = new ArrayList<>();
		List<ChunkPos> chunks = covered(pos, radius);
		// Ensure that the generator's own chunk is part of the first ticket.
		ChunkPos own = new ChunkPos(pos);
		// Removing before inserting avoids a duplicate. The own chunk is also forced when a
		// negative radius leaves the list empty.
		chunks.remove(own);
		chunks.add(0, own);
		int next = 0;
		while (next < chunks.size()) {
			Ticket ticket = ForgeChunkManager.requestTicket(SGCraft.mod, world, Type.NORMAL);
			if (ticket == null) {
				if (!warned) {
					// The flag is static, so only the first shortfall in the process is reported,
					// across all worlds and generators.
					warned = true;
					System.err.printf("SGCraft: Out of chunk-loading tickets: a city shield at %s keeps"
						+ " %s of its %s chunks loaded. Raise maximumTicketCount or"
						+ " maximumChunksPerTicket in forgeChunkLoading.cfg\n", pos, next, chunks.size());
				}
				break;
			}
			// Each ticket takes up to its own chunk limit. With a limit of 25, 30 chunks need two
			// tickets (25 + 5).
			int count = Math.min(ticket.getMaxChunkListDepth(), chunks.size() - next);
			int[] coords = new int[count * 2];
			for (int i = 0; i < count; i++) {
				ChunkPos chunk = chunks.get(next + i);
				coords[2 * i] = chunk.field_77276_a;
				coords[2 * i + 1] = chunk.field_77275_b;
			}
			// Mod data is saved with the ticket, so ticketLoaded can re-force its chunks after a reload.
			NBTTagCompound data = ticket.getModData();
			data.func_74778_a("type", TICKET_TYPE);
			data.func_74768_a("xCoord", pos.func_177958_n());
			data.func_74768_a("yCoord", pos.func_177956_o());
			data.func_74768_a("zCoord", pos.func_177952_p());
			data.func_74783_a("chunks", coords);
			forceChunks(ticket);
			tickets.add(ticket);
			next += count;
		}
		return tickets;
	}

	private static void forceChunks(Ticket ticket) {
		int[] coords = ticket.getModData().func_74759_k("chunks");
		// A trailing odd value is skipped.
		for (int i = 0; i + 1 < coords.length; i += 2) {
			ForgeChunkManager.forceChunk(ticket, new ChunkPos(coords[i], coords[i + 1]));
		}
	}

	/**
	 * Release the given tickets; null is ignored.
	 */
	public static void release(List<Ticket> tickets) {
		if (tickets != null) {
			for (Ticket ticket : tickets) {
				ForgeChunkManager.releaseTicket(ticket);
			}
		}
	}

	/**
	 * Handle a ticket restored from disk: if the generator is still there its chunks are re-forced and
	 * the ticket is kept for adopt(), otherwise the ticket is released.
	 */
	public static void ticketLoaded(Ticket ticket, World world) {
		NBTTagCompound data = ticket.getModData();
		BlockPos pos = new BlockPos(data.func_74762_e("xCoord"), data.func_74762_e("yCoord"),
			data.func_74762_e("zCoord"));
		// The check is on the block type, not a tile entity. The null check covers a generator
		// block that was never set.
		if (SGCraft.cityShieldGenerator != null
			&& world.func_180495_p(pos).func_177230_c() == SGCraft.cityShieldGenerator) {
			forceChunks(ticket);
			// Tickets gather per position, so a generator that needed several tickets gets them
			// all back.
			waiting.computeIfAbsent(world, w -> new HashMap<>())
				.computeIfAbsent(pos, p -> new ArrayList<>()).add(ticket);
		} else {
			ForgeChunkManager.releaseTicket(ticket);
		}
	}

	/**
	 * Take the tickets restored for the generator at pos, or null if there are none.
	 */
	public static List<Ticket> adopt(World world, BlockPos pos) {
		Map<BlockPos, List<Ticket>> forWorld = waiting.get(world);
		// Removal hands each list out once, and a later call for the same pos returns null.
		// Tickets never adopted stay forced.
		return forWorld == null ? null : forWorld.remove(pos);
	}

}
