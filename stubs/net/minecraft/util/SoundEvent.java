// Stand-in for Minecraft 1.12.2's SoundEvent: a named sound.
package net.minecraft.util;

import net.minecraftforge.registries.IForgeRegistryEntry;

public class SoundEvent extends IForgeRegistryEntry.Impl<SoundEvent> {
    /** The registered sounds by name. */
    public static final Registry field_187505_a = new Registry(); // REGISTRY

    private final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    public ResourceLocation func_187503_a() { // getSoundName
        return soundName;
    }

    @Override
    public String toString() {
        return soundName.toString();
    }

    public static class Registry {
        public SoundEvent func_82594_a(ResourceLocation name) { // getObject
            return net.minecraftforge.fml.common.registry.ForgeRegistries.SOUND_EVENTS.getValue(name);
        }
    }
}
