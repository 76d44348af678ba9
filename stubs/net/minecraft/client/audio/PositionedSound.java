// Stand-in for Minecraft 1.12.2's PositionedSound: a sound by name, with its category and place.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public abstract class PositionedSound implements ISound {
    protected final ResourceLocation field_147664_a; // positionedSoundLocation
    protected final SoundCategory field_184368_g; // category
    protected float field_147662_b = 1, field_147663_c = 1; // volume, pitch
    protected float field_147660_d, field_147661_e, field_147658_f; // xPosF, yPosF, zPosF
    protected boolean field_147659_g; // repeat
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR; // attenuationType

    protected PositionedSound(ResourceLocation sound, SoundCategory category) {
        this.field_147664_a = sound;
        this.field_184368_g = category;
    }

    @Override
    public ResourceLocation func_147650_b() {
        return field_147664_a;
    }
}
