// Stand-in for Minecraft 1.12.2's client I18n: the lang files' text for a key.
package net.minecraft.client.resources;

import net.minecraft.util.text.translation.LanguageMap;

public class I18n {
    public static String func_135052_a(String key, Object... args) {
        return LanguageMap.format(key, args);
    }

}
