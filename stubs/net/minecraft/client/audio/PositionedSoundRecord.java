// Stand-in for Minecraft 1.12.2's PositionedSoundRecord: a sound played once with fixed settings.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public class PositionedSoundRecord extends PositionedSound {
    /**
     * delay is ignored here; Minecraft keeps it as the repeat delay.
     */
    public PositionedSoundRecord(ResourceLocation sound, SoundCategory category, float volume, float pitch,
            boolean repeat, int delay, ISound.AttenuationType attenuation, float x, float y, float z) {
        super(sound, category);
        field_147662_b = volume;
        field_147663_c = pitch;
        field_147659_g = repeat;
        field_147666_i = attenuation;
        field_147660_d = x;
        field_147661_e = y;
        field_147658_f = z;
    }
}
