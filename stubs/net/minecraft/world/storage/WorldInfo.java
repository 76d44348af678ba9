// Stand-in for Minecraft 1.12.2's WorldInfo: the world's name.
package net.minecraft.world.storage;

public class WorldInfo {
    private String name;

    public WorldInfo(String name) {
        this.name = name;
    }

    public String func_76065_j() { // getWorldName
        return name;
    }

}
