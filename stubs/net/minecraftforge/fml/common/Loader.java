// Stand-in for Forge 1.12.2's FML Loader: the host's mod list, and loading a mod as FML does it
// (finds the @Mod class among the classes on the class path, makes it, fills its @Instance field
// and calls its @Mod.EventHandler methods with the lifecycle events).
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

public class Loader {
    private static final Loader INSTANCE = new Loader();

    /** Ids of the mods in the host's mod list, loaded or named by the host. */
    private final Set<String> modIds = new LinkedHashSet<>();
    private final List<Object> mods = new ArrayList<>();
    private File configDir = new File("config");

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modId) {
        return INSTANCE.modIds.contains(modId);
    }

    /** The host names another mod as present (MalisisCore, Dynmap, ComputerCraft...). */
    public void addModId(String modId) {
        modIds.add(modId);
    }

    public void removeModId(String modId) {
        modIds.remove(modId);
    }

    public File getConfigDir() {
        return configDir;
    }

    public List<Object> getMods() {
        return mods;
    }

    /** Finds the @Mod classes under the class path's directories and loads each. Done once. */
    public List<Object> loadMods(File configDir) {
        if (!mods.isEmpty())
            return mods;
        this.configDir = configDir;
        // Mods are made in the order the class path's directories and files are walked, not sorted
        // by declared dependencies as FML sorts them.
        for (Class<?> type : findModClasses())
            load(type);
        // FML also posts a construction event before pre-initialization and a load-complete event
        // after post-initialization; this stub posts only these three phases, each to every mod
        // before the next phase starts.
        for (Object mod : mods)
            call(mod, new FMLPreInitializationEvent(FMLCommonHandler.instance().getSide(), configDir,
                mod.getClass().getAnnotation(Mod.class).modid()));
        for (Object mod : mods)
            call(mod, new FMLInitializationEvent(FMLCommonHandler.instance().getSide()));
        for (Object mod : mods)
            call(mod, new FMLPostInitializationEvent(FMLCommonHandler.instance().getSide()));
        return mods;
    }

    /** The server is starting: each mod's handler gets the event. */
    public void serverStarting(MinecraftServer server) {
        for (Object mod : mods)
            call(mod, new FMLServerStartingEvent(server));
    }

    private void load(Class<?> type) {
        try {
            Object mod = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields())
                if (field.isAnnotationPresent(Mod.Instance.class) && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, mod);
                }
            mods.add(mod);
            modIds.add(type.getAnnotation(Mod.class).modid());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't load mod " + type.getName(), e);
        }
    }

    private static void call(Object mod, FMLEvent event) {
        for (Method method : mod.getClass().getMethods()) {
            if (!method.isAnnotationPresent(Mod.EventHandler.class) || method.getParameterCount() != 1
                    || !method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                method.invoke(mod, event);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException)
                    throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            }
        }
    }

    /** Classes whose class file names the @Mod annotation, in the class path's directories. */
    private static List<Class<?>> findModClasses() {
        // FML also reads jars from the mods folder; this covers only class files in directories on
        // the class path whose bytes name @Mod, loaded without initialising and kept only when
        // annotated.
        byte[] marker = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.US_ASCII);
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("")))
                if ("file".equals(url.getProtocol()))
                    roots.add(Paths.get(url.toURI()));
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        }
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    if (!contains(Files.readAllBytes(file), marker))
                        continue;
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    if (type.isAnnotationPresent(Mod.class))
                        found.add(type);
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return found;
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i + marker.length <= data.length; i++) {
            for (int j = 0; j < marker.length; j++)
                if (data[i + j] != marker[j])
                    continue outer;
            return true;
        }
        return false;
    }
}
