// Stand-in for Minecraft 1.12.2's SoundHandler: the client's sounds now playing.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

public class SoundHandler {
    private final List<ISound> playing = new ArrayList<>();

    public void func_147682_a(ISound sound) { // playSound
        if (sound != null && !playing.contains(sound))
            playing.add(sound);
    }

    public void func_147683_b(ISound sound) { // stopSound
        playing.remove(sound);
    }

    /** The sounds playing, for the host. */
    public List<ISound> playing() {
        return playing;
    }
}
