// Stand-in for Minecraft 1.12.2's Material: only the materials this mod names.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false); // AIR
    public static final Material field_151576_e = new Material(true); // ROCK
    public static final Material field_151573_f = new Material(true); // IRON
    public static final Material field_151592_s = new Material(true); // GLASS

    private final boolean solid;

    public Material(boolean solid) {
        this.solid = solid;
    }

    public boolean func_76222_j() { // isReplaceable
        return this == field_151579_a;
    }
}
