// Stand-in for Forge 1.12.2's Configuration: categories of typed properties read from and written
// to a text file in Forge's layout ("category {", "    I:name=value", "}").
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class Configuration {
    public static final String CATEGORY_GENERAL = "general";

    private final File file;
    private final Map<String, ConfigCategory> categories = new TreeMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        load();
    }

    public File getConfigFile() {
        return file;
    }

    public void load() {
        categories.clear();
        if (file == null || !file.exists())
            return;
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            ConfigCategory category = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                if (line.endsWith("{")) {
                    category = getCategory(unquote(line.substring(0, line.length() - 1).trim()));
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.contains("=")) {
                    int eq = line.indexOf('=');
                    String name = unquote(line.substring(2, eq));
                    category.put(name, new Property(name, line.substring(eq + 1), Property.Type.of(line.charAt(0))));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Can't read " + file, e);
        }
        changed = false;
    }

    public void save() {
        try {
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
                out.println("# Configuration file");
                for (ConfigCategory category : categories.values()) {
                    out.println();
                    if (category.getComment() != null)
                        out.println("# " + category.getComment());
                    out.println(quote(category.getName()) + " {");
                    for (Property p : category.values()) {
                        if (p.getComment() != null)
                            out.println("    # " + p.getComment());
                        out.println("    " + p.getType().id + ":" + quote(p.getName()) + "=" + p.getString());
                    }
                    out.println("}");
                }
            }
        } catch (IOException e) {
            // Forge logs a failed write instead of throwing.
            throw new RuntimeException("Can't write " + file, e);
        }
        changed = false;
    }

    public boolean hasChanged() {
        // Set only when a category or property is added, and cleared by load and save; Forge also
        // reports a category whose properties changed value.
        return changed;
    }

    public boolean hasCategory(String category) {
        return categories.containsKey(category);
    }

    public boolean hasKey(String category, String key) {
        ConfigCategory c = categories.get(category);
        return c != null && c.containsKey(key);
    }

    public ConfigCategory getCategory(String category) {
        // A dotted name stays one flat category here, where Forge nests it under its parent
        // category.
        return categories.computeIfAbsent(category, name -> {
            changed = true;
            return new ConfigCategory(name);
        });
    }

    public void setCategoryComment(String category, String comment) {
        getCategory(category).setComment(comment);
    }

    public Property get(String category, String key, String defaultValue, String comment) {
        return get(category, key, defaultValue, comment, Property.Type.STRING);
    }

    public Property get(String category, String key, int defaultValue, String comment) {
        return get(category, key, Integer.toString(defaultValue), comment, Property.Type.INTEGER);
    }

    public Property get(String category, String key, double defaultValue, String comment) {
        return get(category, key, Double.toString(defaultValue), comment, Property.Type.DOUBLE);
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, Boolean.toString(defaultValue), comment, Property.Type.BOOLEAN);
    }

    public Property get(String category, String key, String defaultValue, String comment, Property.Type type) {
        ConfigCategory c = getCategory(category);
        Property p = c.get(key);
        if (p == null) {
            p = new Property(key, defaultValue, type);
            c.put(key, p);
            changed = true;
        }
        if (comment != null)
            p.setComment(comment);
        return p;
    }

    private static String quote(String name) {
        return name.matches("[A-Za-z0-9_.-]+") ? name : "\"" + name + "\"";
    }

    private static String unquote(String name) {
        name = name.trim();
        return name.length() > 1 && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1) : name;
    }
}
