// Stand-in for Minecraft 1.12.2's PositionedSound: a sound by name, with its category and place.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class PositionedSound implements ISound {
    protected final ResourceLocation field_147664_a; // positionedSoundLocation
    protected final SoundCategory field_184368_g; // category
    protected float field_147662_b = 1, field_147663_c = 1; // volume, pitch
    protected float field_147660_d, field_147661_e, field_147658_f; // xPosF, yPosF, zPosF
    protected boolean field_147659_g; // repeat
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR; // attenuationType
    /**
     * The sound file's own values start at unit volume and pitch here, so getVolume and getPitch
     * work at once; in Minecraft this field stays null until the sound handler resolves the sound,
     * and those calls throw before then.
     */
    protected Sound field_184367_a = new Sound(1, 1); // sound: the sound file's own volume and pitch

    protected PositionedSound(ResourceLocation sound, SoundCategory category) {
        this.field_147664_a = sound;
        this.field_184368_g = category;
    }

    protected PositionedSound(SoundEvent sound, SoundCategory category) {
        this(sound.func_187503_a(), category);
    }

    @Override
    public ResourceLocation func_147650_b() {
        return field_147664_a;
    }

    @Override
    public boolean func_147657_c() {
        return field_147659_g;
    }

    @Override
    public float func_147653_e() {
        return field_147662_b * field_184367_a.func_188724_c();
    }

    @Override
    public float func_147655_f() {
        return field_147663_c * field_184367_a.func_188725_d();
    }

    @Override
    public float func_147649_g() {
        return field_147660_d;
    }

    @Override
    public float func_147654_h() {
        return field_147661_e;
    }

    @Override
    public float func_147651_i() {
        return field_147658_f;
    }
}
