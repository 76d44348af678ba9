// Stand-in for Minecraft 1.12.2's MovementInput: the client player's movement keys this frame.
package net.minecraft.util;

public class MovementInput {
    public float field_78902_a; // moveStrafe
    public float field_192832_b; // moveForward
    public boolean field_187255_c, field_187256_d, field_187257_e, field_187258_f; // forward, back, left, right key down
    public boolean field_78901_c; // jump
    public boolean field_78899_d; // sneak
}
