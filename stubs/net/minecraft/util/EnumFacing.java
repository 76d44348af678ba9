// Stand-in for Minecraft 1.12.2's EnumFacing: only what this mod calls.
package net.minecraft.util;

import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.util.math.Vec3i;

public enum EnumFacing {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    private final int index, opposite, horizontalIndex;
    private final String name;
    private final Axis axis;
    private final Vec3i direction;

    EnumFacing(int index, int opposite, int horizontalIndex, String name, Axis axis, int x, int y, int z) {
        this.index = index;
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.axis = axis;
        this.direction = new Vec3i(x, y, z);
    }

    private static final EnumFacing[] HORIZONTALS = {SOUTH, WEST, NORTH, EAST};

    public int func_176736_b() {
        return horizontalIndex;
    }

    public float func_185119_l() { // getHorizontalAngle
        return (horizontalIndex & 3) * 90;
    }

    public EnumFacing func_176734_d() {
        return values()[opposite];
    }

    public int func_82601_c() {
        return direction.func_177958_n();
    }

    public int func_96559_d() {
        return direction.func_177956_o();
    }

    public int func_82599_e() {
        return direction.func_177952_p();
    }

    public Axis func_176740_k() {
        return axis;
    }

    public String func_176610_l() {
        return name;
    }

    public static EnumFacing func_176731_b(int horizontalIndex) {
        return HORIZONTALS[Math.abs(horizontalIndex % 4)];
    }

    /** The horizontal facing of a yaw angle in degrees. */
    public static EnumFacing func_176733_a(double angle) {
        return func_176731_b((int) Math.floor(angle / 90.0 + 0.5) & 3);
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis implements Predicate<EnumFacing> {
        X, Y, Z;

        @Override
        public boolean test(EnumFacing facing) {
            return facing != null && facing.axis == this;
        }
    }

    public enum Plane implements Predicate<EnumFacing> {
        HORIZONTAL, VERTICAL;

        public EnumFacing[] func_179516_a() {
            return this == HORIZONTAL ? new EnumFacing[] {NORTH, EAST, SOUTH, WEST} : new EnumFacing[] {UP, DOWN};
        }

        @Override
        public boolean test(EnumFacing facing) {
            return facing != null && (facing.axis == Axis.Y) == (this == VERTICAL);
        }
    }
}
