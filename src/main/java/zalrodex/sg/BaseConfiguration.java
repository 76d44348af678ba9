package zalrodex.sg;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * The mod's configuration file, with typed getters that add a missing key with its default.
 */
public class BaseConfiguration extends Configuration {

    public BaseConfiguration(File file) {
        super(file);
    }

    public int getInteger(String category, String key, int defaultValue) {
        return get(category, key, defaultValue, null).getInt();
    }

    public double getDouble(String category, String key, double defaultValue) {
        return get(category, key, defaultValue, null).getDouble();
    }

    public boolean getBoolean(String category, String key, boolean defaultValue) {
        return get(category, key, defaultValue, null).getBoolean();
    }

    /** Writes the file when it is new or a key was added since it was read. */
    public void saveIfChanged() {
        if (hasChanged() || !getConfigFile().exists())
            save();
    }
}
