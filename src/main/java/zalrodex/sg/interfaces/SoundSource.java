package zalrodex.sg.interfaces;

import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Something a looping client sound ({@link zalrodex.sg.util.Sound}) follows: where it is, and per
 * sound event whether it plays, loops, and how loud and high.
 */
public interface SoundSource {

    World getSoundWorld();

    BlockPos getSoundPos();

    Vec3d getSoundOrigin();

    boolean isSoundActive(SoundEvent sound);

    boolean isSoundRepeatable(SoundEvent sound);

    float getSoundPitch(SoundEvent sound);

    float getSoundVolume(SoundEvent sound);

    void updateSound(SoundEvent sound);
}
