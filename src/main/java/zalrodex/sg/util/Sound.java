/*
 * A client sound that defers to a SoundSource for everything that can change while it plays:
 * position, pitch, volume, repetition and when to stop. Each getter asks the source afresh on
 * every call, so the sound follows a moving or changing source. The update method forwards each
 * tick to the source, and the event passed to the source is always re-derived from the sound's
 * stored resource location.
 */
package zalrodex.sg.util;

import zalrodex.sg.interfaces.SoundSource;

import net.minecraft.client.audio.ITickableSound;
import net.minecraft.client.audio.PositionedSound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Sound extends PositionedSound implements ITickableSound {

    /**
     * The single source that every query is forwarded to; both constructors set it and it is never
     * replaced.
     */
    private final SoundSource source;

    public Sound(SoundSource source, SoundEvent sound, SoundCategory category) {
        super(sound, category);
        this.source = source;
    }

    @SuppressWarnings("deprecation")
    public Sound(SoundSource source, ResourceLocation sound, SoundCategory category) {
        super(sound, category);
        this.source = source;
    }

    @Override
    public boolean func_147657_c() { // isSoundRepeatable
        return source.isSoundRepeatable(getEvent());
    }

    public World getWorld() {
        return source.getSoundWorld();
    }

    public BlockPos getPos() {
        return source.getSoundPos();
    }

    @Override
    public boolean func_147667_k() { // donePlaying
        // Playback ends when either the world's check on the source position returns false or the
        // source reports this event inactive.
        return !getWorld().func_175667_e(getPos())
            || !source.isSoundActive(getEvent());
    }

    @Override
    public void func_73660_a() { // update
        source.updateSound(getEvent());
    }

    @Override
    public float func_147649_g() { // getX
        return (float) source.getSoundOrigin().field_72450_a;
    }

    @Override
    public float func_147654_h() { // getY
        return (float) source.getSoundOrigin().field_72448_b;
    }

    @Override
    public float func_147651_i() { // getZ
        return (float) source.getSoundOrigin().field_72449_c;
    }

    @Override
    public float func_147655_f() { // getPitch
        return source.getSoundPitch(getEvent()) * field_184367_a.func_188725_d(); // pitch * getMasterPitch
    }

    @Override
    public float func_147653_e() { // getVolume
        return source.getSoundVolume(getEvent()) * field_184367_a.func_188724_c(); // volume * getMasterVolume
    }

    public SoundEvent getEvent() {
        // Re-derived on every call, so each forwarding method performs one registry lookup.
        return SoundEvent.field_187505_a.func_82594_a(field_147664_a); // REGISTRY.getObject(soundLocation)
    }
}
