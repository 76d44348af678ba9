// Stand-in for Minecraft 1.12.2's ISound: only what this mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
    ResourceLocation func_147650_b(); // getSoundLocation

    boolean func_147657_c(); // canRepeat

    float func_147653_e(); // getVolume

    float func_147655_f(); // getPitch

    float func_147649_g(); // getXPosF

    float func_147654_h(); // getYPosF

    float func_147651_i(); // getZPosF

    enum AttenuationType {
        NONE, LINEAR
    }
}
