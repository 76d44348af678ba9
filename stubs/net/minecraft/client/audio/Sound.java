// Stand-in for Minecraft 1.12.2's client Sound: a sound file's own volume and pitch.
package net.minecraft.client.audio;

public class Sound {
    private final float volume, pitch;

    public Sound(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    public float func_188724_c() { // getVolume
        return volume;
    }

    public float func_188725_d() { // getPitch
        return pitch;
    }
}
