// Stand-in for Minecraft 1.12.2's SoundType: only the types this mod names.
package net.minecraft.block;

public class SoundType {
    public static final SoundType field_185851_d = new SoundType("stone"); // STONE
    public static final SoundType field_185852_e = new SoundType("metal"); // METAL

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
