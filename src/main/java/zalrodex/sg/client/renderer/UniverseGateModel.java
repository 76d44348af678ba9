package zalrodex.sg.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Universe gate's model: the ring's own cross-section {@link #PROFILE} swept round the axis,
 * with the chevron outline and the frame and detail parts read from a file in the
 * {@link MilkyWayGateModel} format (outer radius 3.4111). Parts: 0 ring, 1 chevron, 2 frame,
 * 3 detail.
 */
public class UniverseGateModel extends MilkyWayGateModel {

    /** The ring's cross-section in front of its mid-plane, (r, z) from the bore outwards; the back
      * is its mirror image. Point 3 starts the flat front face. */
    public static final double[][] PROFILE = {{2.5188, 0}, {2.5188, 0.12}, {2.57, 0.16}, {2.62, 0.17},
        {3.35, 0.17}, {3.4111, 0.12}, {3.4111, 0}};

    List<double[]> chevronSurface;

    public static UniverseGateModel load(InputStream in) throws IOException {
        UniverseGateModel model = new UniverseGateModel();
        model.read(in);
        return model;
    }

    /** The depth of the ring's front face at radius r. */
    public static double faceZ(double r) {
        double z = 0;
        for (int i = 0; i + 1 < PROFILE.length; i++) {
            double r0 = PROFILE[i][0], r1 = PROFILE[i + 1][0];
            if (r0 != r1 && r >= Math.min(r0, r1) && r <= Math.max(r0, r1))
                z = Math.max(z, PROFILE[i][1] + (PROFILE[i + 1][1] - PROFILE[i][1]) * (r - r0) / (r1 - r0));
        }
        return z;
    }

    /** The whole gate, in the given number of steps round the ring, with a chevron every 40
      * degrees from the top. */
    public void build(Sink sink, int steps) {
        int n = PROFILE.length;
        double[] loop = new double[1 + 4 * n];
        for (int i = 0; i < n; i++) {
            loop[1 + 2 * i] = loop[4 * n - 1 - 2 * i] = PROFILE[i][0];
            loop[2 + 2 * i] = PROFILE[i][1];
            loop[4 * n - 2 * i] = -PROFILE[i][1];
        }
        sweep(sink, 0, loop, 1, steps);
        build(sink, steps, 0, 3);
        for (int k = 0; k < 9; k++)
            for (double[] c : chevrons)
                extrudeBothFaces(sink, 1, c, Math.toRadians(90 - 40 * k));
    }

    /** One chevron on the +x axis in front of the ring: triangles of three corners (9 numbers). */
    public List<double[]> chevronSurface() {
        if (chevronSurface == null) {
            List<double[]> tris = new ArrayList<>();
            for (double[] c : chevrons)
                extrude((part, a, b, d, n) -> tris.add(new double[] {a[0], a[1], a[2], b[0], b[1], b[2], d[0], d[1], d[2]}),
                    1, c, 0, c[2], c[3]);
            chevronSurface = tris;
        }
        return chevronSurface;
    }
}
