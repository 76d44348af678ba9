// Stand-in for Minecraft 1.12.2's LanguageMap: the en_us.lang files of every namespace on the
// class path, read once; a key with no entry stands for itself.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class LanguageMap {
    private static Map<String, String> entries;

    private static synchronized Map<String, String> entries() {
        if (entries == null) {
            entries = new HashMap<>();
            try {
                for (String dir : namespaces()) {
                    URL url = LanguageMap.class.getResource("/assets/" + dir + "/lang/en_us.lang");
                    if (url == null)
                        continue;
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = in.readLine()) != null) {
                            int eq = line.indexOf('=');
                            // Values are kept as written, while Minecraft's loader rewrites %d and
                            // %f placeholders to %s, so here a number placeholder given a string
                            // argument ends as the format error text.
                            if (!line.startsWith("#") && eq > 0)
                                entries.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return entries;
    }

    private static Iterable<String> namespaces() throws IOException {
        java.util.Set<String> names = new java.util.TreeSet<>();
        names.add("minecraft");
        Enumeration<URL> roots = LanguageMap.class.getClassLoader().getResources("assets");
        for (URL root : Collections.list(roots))
            if ("file".equals(root.getProtocol())) {
                String[] list = new java.io.File(root.getPath()).list();
                if (list != null)
                    Collections.addAll(names, list);
            }
        return names;
    }

    public static boolean has(String key) {
        return entries().containsKey(key);
    }

    public static String format(String key, Object... args) {
        String pattern = entries().getOrDefault(key, key);
        try {
            return args.length == 0 ? pattern : String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
