// Stand-in for Minecraft 1.12.2's Vec3i: an integer vector.
package net.minecraft.util.math;

public class Vec3i implements Comparable<Vec3i> {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3i(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    /** Squared distance to a point. */
    public double func_177954_c(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Squared distance to another vector. */
    public double func_177951_i(Vec3i v) {
        return func_177954_c(v.x, v.y, v.z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec3i))
            return false;
        Vec3i v = (Vec3i) o;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        // Returns only -1, 0 or 1, where Minecraft returns the coordinate differences.
        return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    @Override
    public String toString() {
        // Minecraft prints the class name with x=, y=, z= fields instead.
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
