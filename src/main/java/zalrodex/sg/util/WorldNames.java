package zalrodex.sg.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/**
 * SGCraft's memory of world (dimension) names, taken from each world's
 * WorldInfo name. Kept in config/, keyed by dimension id, so that worlds
 * not currently loaded can still be named.
 */
public final class WorldNames {

    /** The record, in config/ (relative to wherever run from). */
    private static final Path FILE = Paths.get(".", "config", "SGCraft", "world-names.properties");

    /** The names remembered so far, loaded from the file on first use. */
    private static Map<Integer, String> known;

    private WorldNames() {
    }

    /**
     * Notes a world's name, server-side only, saving the record when the name
     * is new or has changed.
     */
    public static void record(final World world) {
        // Client worlds are skipped so the record is only written by the server.
        if (world != null && !world.field_72995_K) {
            String name = world.func_72912_H().func_76065_j();
            int dimension = world.field_73011_w.getDimension();
            // put returns the previous name, so the file is rewritten only when the name is new or
            // differs; an unchanged name costs no disk write.
            if (name != null && !name.equals(known().put(dimension, name))) save();
        }
    }

    /**
     * The given dimension's name: the loaded world's name, or else the one
     * remembered for it. For dimensions other than 0, a name equal to the
     * overworld's is not used. Failing that, the registered dimension type's
     * name, or "dimension N".
     */
    public static String nameOf(int dimension) {
        final WorldServer world = DimensionManager.getWorld(dimension), defaultWorld = DimensionManager.getWorld(0);
        String name =
            // A loaded world names itself.
            world != null ? world.func_72912_H().func_76065_j() :
               // Otherwise use the remembered name, if any.
               known().get(dimension);
        // When the overworld isn't loaded, its remembered name is compared instead.
        String defaultName = defaultWorld != null ? defaultWorld.func_72912_H().func_76065_j() : known().get(0);
        // Dimension 0 always keeps its name; for others, a name equal to the overworld's is passed
        // over and the type name is used instead.
        if (name != null && (dimension == 0 || defaultName == null || !name.equals(defaultName))) return name;
        // Otherwise the dimension type's name, if the dimension is registered.
        return DimensionManager.isDimensionRegistered(dimension)
            ? DimensionManager.getProviderType(dimension).func_186065_b() : "dimension " + dimension;
    }


    /** The remembered names, loading them from disk the first time asked. */
    private static Map<Integer, String> known() {
        // Loaded once and cached; later changes to the file on disk are not seen.
        if (known == null) {
            known = new HashMap<>();
            // A missing file leaves an empty map; a file that fails partway still yields whatever
            // entries were loaded before the error.
            if (Files.exists(FILE)) {
                Properties entries = new Properties();
                try (InputStream in = Files.newInputStream(FILE)) {
                    entries.load(in);
                } catch (IOException e) {
                    System.err.println("SGCraft: couldn't read " + FILE + ": " + e);
                }
                // Keys that aren't integers are skipped one by one rather than discarding the
                // whole file.
                for (String key : entries.stringPropertyNames()) try {
                    known.put(Integer.parseInt(key.trim()), entries.getProperty(key));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return known;
    }

    /** Writes the remembered names back out, whole. */
    private static void save() {
        Properties entries = new Properties();
        // The whole map is written each time, replacing the file, so entries for unloaded worlds
        // must stay in the map.
        for (Map.Entry<Integer,String> e : known.entrySet()) entries.setProperty(e.getKey().toString(), e.getValue());
        try {
            // Creates config/SGCraft on first save.
            Files.createDirectories(FILE.getParent());
            try (OutputStream out = Files.newOutputStream(FILE)) {
                entries.store(out, "SGCraft: each world's name by dimension, to name worlds not loaded");
            }
        } catch (IOException e) {
            System.err.println("SGCraft: couldn't save " + FILE + ": " + e);
        }
    }
}
