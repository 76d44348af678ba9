// Stand-in for Minecraft 1.12.2's GameSettings: only what this mod calls.
package net.minecraft.client.settings;

public class GameSettings {
    /** 0 first person, 1 third person from behind, 2 from the front. */
    public int field_74320_O; // thirdPersonView
}
