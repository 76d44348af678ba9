package zalrodex.sg.client.renderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Milky Way gate's model, read from a text file in model units (the ring's outer radius is
 * 6.096, the chevrons stand at the top); "#" starts a comment. Lines:
 * <pre>
 * profile P r z r z ...             a closed cross-section in (r, z), swept round the axis as part P
 * marks P N start r0 r1 half z0 z1  N raised marks round the ring from angle start (degrees), each
 *                                   2 * half degrees wide, on both faces, as part P
 * move dx dy dz                     the next chevron move: how far its pieces slide while locking
 * chevron P M z0 z1 x y x y ...     a convex outline extruded from z0 to z1, on both faces, as part P
 *                                   (0 frame, 1 light, 2 locking light) of move M
 * </pre>
 * Ring parts 0 and 1 stay fixed, 2 and 3 turn with the dialling ring.
 */
public class MilkyWayGateModel {

    /** Receives the model's triangles, each with its face normal. */
    public interface Sink {
        void triangle(int part, double[] a, double[] b, double[] c, double[] n);
    }

    final List<double[]> profiles = new ArrayList<>(); // part, r, z, r, z...
    final List<double[]> marks = new ArrayList<>();    // part, count, start, r0, r1, half, z0, z1
    final List<double[]> moves = new ArrayList<>();
    final List<double[]> chevrons = new ArrayList<>(); // part, move, z0, z1, x, y, x, y...
    double boreRadius = Double.MAX_VALUE, boreFront;

    public static MilkyWayGateModel load(InputStream in) throws IOException {
        MilkyWayGateModel model = new MilkyWayGateModel();
        model.read(in);
        return model;
    }

    void read(InputStream in) throws IOException {
        if (in == null)
            throw new IOException("no model file");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            if (f[0].isEmpty())
                continue;
            double[] v = new double[f.length - 1];
            for (int i = 1; i < f.length; i++)
                v[i - 1] = Double.parseDouble(f[i]);
            switch (f[0]) {
                case "profile": profiles.add(v); break;
                case "marks": marks.add(v); break;
                case "move": moves.add(v); break;
                case "chevron": chevrons.add(v); break;
                default: throw new IOException("unknown model line: " + line);
            }
        }
        // The bore is the innermost profile point; its front is the highest z found at that radius.
        for (double[] p : profiles)
            for (int i = 1; i + 1 < p.length; i += 2)
                if (p[i] < boreRadius - 1e-9) {
                    boreRadius = p[i];
                    boreFront = p[i + 1];
                } else if (p[i] < boreRadius + 1e-9)
                    boreFront = Math.max(boreFront, p[i + 1]);
        if (profiles.isEmpty())
            throw new IOException("the model has no ring profile");
    }

    public double boreRadius() {
        return boreRadius;
    }

    public double boreFront() {
        return boreFront;
    }

    public int moveCount() {
        return moves.size();
    }

    public double[] move(int m) {
        return moves.get(m);
    }

    /** The fixed parts (0 and 1), in 90 * k steps round the ring. */
    public void buildFixed(Sink sink, int k) {
        build(sink, 90 * k, 0, 1);
    }

    /** The turning parts (2 and 3), in the given number of steps round the ring. */
    public void buildRing(Sink sink, int steps) {
        build(sink, steps, 2, 3);
    }

    /** One chevron piece at the top; its triangles go to the sink as part 4 + part. */
    public void buildChevron(Sink sink, int part, int move) {
        for (double[] c : chevrons)
            if (c[0] == part && c[1] == move)
                extrudeBothFaces(sink, 4 + part, c, 0);
    }

    void build(Sink sink, int steps, int from, int to) {
        for (double[] p : profiles)
            if (p[0] >= from && p[0] <= to)
                sweep(sink, (int) p[0], p, 1, steps);
        for (double[] m : marks)
            if (m[0] >= from && m[0] <= to)
                for (int k = 0; k < m[1]; k++) {
                    double a = Math.toRadians(m[2] + 360 * k / m[1]), h = Math.toRadians(m[5]);
                    double[] box = {m[0], 0, m[6], m[7],
                        m[3] * Math.cos(a - h), m[3] * Math.sin(a - h), m[4] * Math.cos(a - h), m[4] * Math.sin(a - h),
                        m[4] * Math.cos(a + h), m[4] * Math.sin(a + h), m[3] * Math.cos(a + h), m[3] * Math.sin(a + h)};
                    extrudeBothFaces(sink, (int) m[0], box, 0);
                }
    }

    /** Sweeps the closed (r, z) loop held in p from index first on, in steps round the axis. */
    static void sweep(Sink sink, int part, double[] p, int first, int steps) {
        int n = (p.length - first) / 2;
        double area = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area += p[first + 2 * i] * p[first + 2 * j + 1] - p[first + 2 * j] * p[first + 2 * i + 1];
        }
        double out = area < 0 ? -1 : 1; // the outward side of each edge, whichever way the loop runs
        for (int s = 0; s < steps; s++) {
            double a0 = 2 * Math.PI * s / steps, a1 = 2 * Math.PI * (s + 1) / steps, am = (a0 + a1) / 2;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                double ri = p[first + 2 * i], zi = p[first + 2 * i + 1], rj = p[first + 2 * j], zj = p[first + 2 * j + 1];
                double nr = out * (zj - zi), nz = -out * (rj - ri), l = Math.hypot(nr, nz);
                if (l == 0)
                    continue;
                quad(sink, part, at(ri, a0, zi), at(rj, a0, zj), at(rj, a1, zj), at(ri, a1, zi),
                    new double[] {nr / l * Math.cos(am), nr / l * Math.sin(am), nz / l});
            }
        }
    }

    /** The outline in c (x, y pairs from index 4, extruded from c[2] to c[3]) turned by angle
      * (radians) about the axis, and its mirror image behind the gate. */
    static void extrudeBothFaces(Sink sink, int part, double[] c, double angle) {
        extrude(sink, part, c, angle, c[2], c[3]);
        extrude(sink, part, c, angle, -c[3], -c[2]);
    }

    static void extrude(Sink sink, int part, double[] c, double angle, double z0, double z1) {
        int n = (c.length - 4) / 2;
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double[][] lo = new double[n][], hi = new double[n][];
        double cx = 0, cy = 0;
        for (int i = 0; i < n; i++) {
            double x = c[4 + 2 * i], y = c[5 + 2 * i];
            lo[i] = new double[] {x * cos - y * sin, x * sin + y * cos, z0};
            hi[i] = new double[] {lo[i][0], lo[i][1], z1};
            cx += lo[i][0] / n;
            cy += lo[i][1] / n;
        }
        for (int i = 1; i + 1 < n; i++) {
            tri(sink, part, hi[0], hi[i], hi[i + 1], new double[] {0, 0, 1});
            tri(sink, part, lo[0], lo[i], lo[i + 1], new double[] {0, 0, -1});
        }
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            double nx = lo[j][1] - lo[i][1], ny = lo[i][0] - lo[j][0], l = Math.hypot(nx, ny);
            if (nx * ((lo[i][0] + lo[j][0]) / 2 - cx) + ny * ((lo[i][1] + lo[j][1]) / 2 - cy) < 0) {
                nx = -nx;
                ny = -ny;
            }
            if (l > 0)
                quad(sink, part, lo[i], lo[j], hi[j], hi[i], new double[] {nx / l, ny / l, 0});
        }
    }

    static double[] at(double r, double a, double z) {
        return new double[] {r * Math.cos(a), r * Math.sin(a), z};
    }

    static void quad(Sink sink, int part, double[] a, double[] b, double[] c, double[] d, double[] n) {
        tri(sink, part, a, b, c, n);
        tri(sink, part, a, c, d, n);
    }

    /** Hands on a triangle wound counter-clockwise as seen from the side its normal points to. */
    static void tri(Sink sink, int part, double[] a, double[] b, double[] c, double[] n) {
        double ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        double vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
        double d = (uy * vz - uz * vy) * n[0] + (uz * vx - ux * vz) * n[1] + (ux * vy - uy * vx) * n[2];
        if (d > 0)
            sink.triangle(part, a, b, c, n);
        else if (d < 0)
            sink.triangle(part, a, c, b, n);
    }
}
