package zalrodex.sg.client.renderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Triangle model of the Pegasus gate, read from a text file: "g name" starts
  * a group, "v x y z u v" adds a corner to it and "t i j k" adds a triangle
  * made of three of the group's corners. */
public class PegasusGateModel {

    /** The gate's segmentation: 9 chevron sections at 40 deg, 36 screens at 10 deg. */
    public static final int CHEVRONS = 9;
    public static final int SCREENS = 36;
    public static final double SECTION_ANGLE = 40;
    public static final double SCREEN_ANGLE = 10;

    /** name -> triangle records: [x,y,z,u,v] per corner, three corners. */
    final Map<String, List<double[]>> groups = new HashMap<>();

    // measurements read off the loaded groups
    public double outerRadius;     // outer edge of the front face
    public double screenInner;     // radial extent of the screen faces
    public double screenOuter;
    public double screenZ0;        // screen plane z(r) = screenZ0 + screenSlope*(r - screenInner)
    public double screenSlope;
    public double boreRadius;      // inner radius of the rim
    public double boreFront;       // frontmost z of the rim

    /**
     * Reads the whole stream, then measures. A "v" or "t" line before any "g" line throws a
     * NullPointerException, and an unknown tag is skipped. An empty line splits to a single empty
     * field and is skipped too.
     */
    public static PegasusGateModel load(InputStream in) throws IOException {
        PegasusGateModel model = new PegasusGateModel();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            List<double[]> corners = null;
            List<double[]> tris = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split("\\s+");
                switch (f[0]) {
                    case "g":
                        corners = new ArrayList<>();
                        // Repeating a group name appends to its triangle list, but the corner list
                        // restarts, so a triangle's indices refer only to corners after the latest
                        // "g" line.
                        tris = model.groups.computeIfAbsent(f[1], k -> new ArrayList<>());
                        break;
                    case "v":
                        corners.add(new double[] {
                            Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                            Double.parseDouble(f[4]), Double.parseDouble(f[5])});
                        break;
                    case "t":
                        // Each triangle holds 15 doubles: corner k has x,y,z,u,v at 5k to 5k+4.
                        // This fixed layout is used everywhere else in the code.
                        double[] t = new double[15];
                        for (int k = 0; k < 3; k++)
                            System.arraycopy(corners.get(Integer.parseInt(f[1 + k])), 0, t, 5 * k, 5);
                        tris.add(t);
                        break;
                }
            }
        }
        // Measurement needs the complete groups. A model without "front", "rim" or "screen" leaves
        // that measurement at 0 or at Double.MAX_VALUE.
        model.measure();
        return model;
    }

    /** Per-corner display normals: at each corner the area-weighted normals of
      * the faces within CREASE degrees of the face are averaged, so curved parts
      * render smooth while sharper edges stay crisp. Cached per group. */
    public List<double[]> cornerNormals(String name) {
        // Cached per name, so repeated calls return the same list. Groups never change after load,
        // which keeps the cache valid.
        List<double[]> normals = smoothNormals.get(name);
        if (normals != null) return normals;
        List<double[]> tris = group(name);
        Map<String, List<double[]>> facesAtCorner = new HashMap<>();
        List<double[]> faceNormals = new ArrayList<>();
        for (double[] t : tris) {
            double[] n = normal(t);
            double ux = t[5] - t[0], uy = t[6] - t[1], uz = t[7] - t[2];
            double vx = t[10] - t[0], vy = t[11] - t[1], vz = t[12] - t[2];
            double cx = uy * vz - uz * vy, cy = uz * vx - ux * vz, cz = ux * vy - uy * vx;
            double area = Math.sqrt(cx * cx + cy * cy + cz * cz) / 2;
            // The fourth slot holds the area, so large faces weigh more in the average. Normals
            // and areas are paired per face in the same order as tris.
            double[] weighted = {n[0], n[1], n[2], area};
            faceNormals.add(weighted);
            for (int k = 0; k < 3; k++)
                facesAtCorner.computeIfAbsent(cornerKey(t, k), x -> new ArrayList<>()).add(weighted);
        }
        double creaseCos = Math.cos(Math.toRadians(CREASE));
        normals = new ArrayList<>();
        for (int i = 0; i < tris.size(); i++) {
            double[] t = tris.get(i);
            double[] own = faceNormals.get(i);
            double[] out = new double[9];
            for (int k = 0; k < 3; k++) {
                double sx = 0, sy = 0, sz = 0;
                for (double[] n : facesAtCorner.get(cornerKey(t, k))) {
                    // The face's own normal always passes, since its dot product with itself is 1.
                    // Neighbours bent more than CREASE degrees away (cos 40 deg ≈ 0.766) are left
                    // out.
                    if (n[0] * own[0] + n[1] * own[1] + n[2] * own[2] >= creaseCos) {
                        sx += n[0] * n[3];
                        sy += n[1] * n[3];
                        sz += n[2] * n[3];
                    }
                }
                double l = Math.sqrt(sx * sx + sy * sy + sz * sz);
                // The weighted sum can vanish, for example when every face passing the test is
                // degenerate with zero area. The face normal is used then, so the division stays
                // finite.
                if (l < 1e-15) {
                    sx = own[0];
                    sy = own[1];
                    sz = own[2];
                    l = 1;
                }
                out[3 * k] = sx / l;
                out[3 * k + 1] = sy / l;
                out[3 * k + 2] = sz / l;
            }
            normals.add(out);
        }
        smoothNormals.put(name, normals);
        return normals;
    }

    final Map<String, List<double[]>> smoothNormals = new HashMap<>();
    /** Faces within this many degrees of each other share corner normals. */
    static final double CREASE = 40;

    /**
     * Positions are rounded to 1e-4 units. For example, 1.23456 and 1.23459 both give 12346, so
     * nearly equal corners merge into one key.
     */
    static String cornerKey(double[] t, int k) {
        return Math.round(t[5 * k] * 1e4) + "," + Math.round(t[5 * k + 1] * 1e4) + "," + Math.round(t[5 * k + 2] * 1e4);
    }

    void measure() {
        for (double[] t : group("front"))
            for (int k = 0; k < 3; k++)
                outerRadius = Math.max(outerRadius, Math.hypot(t[5 * k], t[5 * k + 1]));
        // Starts at MAX_VALUE so the first rim corner sets the minimum. With no rim it stays at
        // MAX_VALUE.
        boreRadius = Double.MAX_VALUE;
        for (double[] t : group("rim"))
            for (int k = 0; k < 3; k++) {
                boreRadius = Math.min(boreRadius, Math.hypot(t[5 * k], t[5 * k + 1]));
                // boreFront starts at 0, so it never goes below 0 even if the whole rim sits at
                // negative z.
                boreFront = Math.max(boreFront, t[5 * k + 2]);
            }
        // Fit a line z(r) to the screen's near-flat faces, then lift it to the
        // highest screen vertex.
        double n = 0, sr = 0, sz = 0, srr = 0, srz = 0;
        screenInner = Double.MAX_VALUE;
        for (double[] t : group("screen")) {
            double[] nn = normal(t);
            // nn[2] >= 0.9 keeps faces tilted less than about 26 deg from the z axis. Steep side
            // faces would skew the line fit.
            if (nn[2] < 0.9) continue; // only near-flat faces join the fit
            for (int k = 0; k < 3; k++) {
                double r = Math.hypot(t[5 * k], t[5 * k + 1]), z = t[5 * k + 2];
                n++;
                sr += r;
                sz += z;
                srr += r * r;
                srz += r * z;
                screenInner = Math.min(screenInner, r);
                screenOuter = Math.max(screenOuter, r);
            }
        }
        if (n > 1) {
            // Least-squares slope of z against r. The 1e-12 floor keeps this finite when all r
            // values are equal, for example when every fitted corner lies on one circle.
            screenSlope = (n * srz - sr * sz) / Math.max(1e-12, n * srr - sr * sr);
            double z0 = (sz - screenSlope * sr) / n;
            double lift = Double.NEGATIVE_INFINITY;
            for (double[] t : group("screen"))
                for (int k = 0; k < 3; k++)
                    lift = Math.max(lift, t[5 * k + 2] - (z0 + screenSlope * Math.hypot(t[5 * k], t[5 * k + 1])));
            // The result is stored relative to screenInner to match the form of screenZ(r).
            screenZ0 = z0 + lift + screenSlope * screenInner;
        }
    }

    /** The screen plane's depth at cylindrical radius r. */
    public double screenZ(double r) {
        return screenZ0 + screenSlope * (r - screenInner);
    }

    public List<double[]> group(String name) {
        List<double[]> g = groups.get(name);
        // A missing group yields an empty list rather than null, so loops over it do nothing.
        return g != null ? g : new ArrayList<>();
    }

    /** Unit normal of a triangle record (+z for degenerate faces). */
    public static double[] normal(double[] t) {
        double ux = t[5] - t[0], uy = t[6] - t[1], uz = t[7] - t[2];
        double vx = t[10] - t[0], vy = t[11] - t[1], vz = t[12] - t[2];
        double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
        double l = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Corner order sets the direction: counter-clockwise corners seen from +z give +z.
        return l < 1e-15 ? new double[] {0, 0, 1} : new double[] {nx / l, ny / l, nz / l};
    }
}
