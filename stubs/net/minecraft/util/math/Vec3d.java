// Stand-in for Minecraft 1.12.2's Vec3d: only what this mod calls.
package net.minecraft.util.math;

public class Vec3d {
    public static final Vec3d field_186680_a = new Vec3d(0, 0, 0); // ZERO
    public final double field_72450_a, field_72448_b, field_72449_c;

    public Vec3d(double x, double y, double z) {
        this.field_72450_a = x == -0.0 ? 0.0 : x;
        this.field_72448_b = y == -0.0 ? 0.0 : y;
        this.field_72449_c = z == -0.0 ? 0.0 : z;
    }

    public Vec3d(Vec3i v) {
        this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
    }

    /** The unit vector looking along a pitch and yaw in degrees. */
    public static Vec3d func_189986_a(float pitch, float yaw) { // fromPitchYaw
        // Works in double with Math.sin and Math.cos, while Minecraft works in float with
        // MathHelper's table-based sine, so results can differ slightly.
        double yawAngle = Math.toRadians(-yaw) - Math.PI, pitchAngle = Math.toRadians(-pitch), cosPitch = -Math.cos(pitchAngle);
        return new Vec3d(Math.sin(yawAngle) * cosPitch, Math.sin(pitchAngle), Math.cos(yawAngle) * cosPitch);
    }

    public Vec3d func_72441_c(double x, double y, double z) {
        return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    public Vec3d func_178787_e(Vec3d v) {
        return func_72441_c(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    public Vec3d func_178788_d(Vec3d v) {
        return func_72441_c(-v.field_72450_a, -v.field_72448_b, -v.field_72449_c);
    }

    public Vec3d func_186678_a(double f) {
        return new Vec3d(field_72450_a * f, field_72448_b * f, field_72449_c * f);
    }

    public double func_72430_b(Vec3d v) {
        return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c;
    }

    public Vec3d func_72431_c(Vec3d v) {
        return new Vec3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b,
            field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c,
            field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }

    public double func_189985_c() {
        return func_72430_b(this);
    }

    public double func_72433_c() {
        return Math.sqrt(func_189985_c());
    }

    public Vec3d func_72432_b() {
        double length = func_72433_c();
        return length < 1.0E-4 ? field_186680_a : func_186678_a(1 / length);
    }

    public double func_72436_e(Vec3d v) {
        return func_178788_d(v).func_189985_c();
    }

    public double func_72438_d(Vec3d v) {
        return Math.sqrt(func_72436_e(v));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec3d))
            return false;
        Vec3d v = (Vec3d) o;
        // Compares with ==, so a vector holding NaN never equals even itself; Minecraft's equals
        // uses Double.compare instead.
        return v.field_72450_a == field_72450_a && v.field_72448_b == field_72448_b && v.field_72449_c == field_72449_c;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(field_72450_a) * 961 + Double.hashCode(field_72448_b) * 31 + Double.hashCode(field_72449_c);
    }

    @Override
    public String toString() {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}
