// Stand-in for Minecraft 1.12.2's MapColor: only the colours this mod names.
package net.minecraft.block.material;

public class MapColor {
    public static final MapColor field_151660_b = new MapColor(0); // AIR
    public static final MapColor field_151665_m = new MapColor(0x707070); // STONE
    /**
     * Vanilla BLACK is 0x191919.
     */
    public static final MapColor field_151670_w = new MapColor(0x1E1B1B); // BLACK

    public final int field_76291_p; // colorValue

    public MapColor(int color) {
        this.field_76291_p = color;
    }
}
