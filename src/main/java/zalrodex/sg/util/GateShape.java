/*
 * Describes a gate's block layout and the geometry derived from it. The layout is a grid of EMPTY,
 * RING and CHEVRON cells. The derived values are ring radii, aperture limits, sine and cosine
 * tables for the ring mesh and the event-horizon polar grid, wave-step settings and kawoosh boxes.
 * The constructor computes each dependent value from the pattern and the given radii. STANDARD is
 * a fixed 5x5 shape. Supergates of radius 4 to 30 are built on first request from a circular
 * pattern scaled off STANDARD, then cached per radius. Opening queries treat the standard gate as
 * a rectangle and a supergate as a circle of ringInnerRadius around centreY.
 */
package zalrodex.sg.util;

import zalrodex.sg.Vector3;

public final class GateShape {

    public static final int EMPTY             = 0;
    public static final int RING              = 1;
    public static final int CHEVRON           = 2;

    public static final double PORTAL_TRACKING_DEPTH = 1.5;

    private final int[][] pattern;

    public final int width;
    public final int height;
    public final int halfWidth;
    public final double centreY;

    public final double ringInnerRadius;
    public final double ringMidRadius;
    public final double ringOuterRadius;
    public final double ringDepth;
    public final int ringSegments;
    public final double[] ringSin;
    public final double[] ringCos;

    public final double apertureHalfWidth;
    public final double apertureBottom;
    public final double apertureTop;

    public final double maxCrossingDepth;

    public final int ehGridRadialSize;
    public final int ehGridPolarSize;
    public final double ehAngularCoupling;
    public final int ehSubsteps;
    public static final double EH_WAVE_SPEED_SQ = 0.03;
    public final double ehBandWidth;
    public final double ehClipRadius;
    public final double[] ehSin;
    public final double[] ehCos;

    public final Vector3 kawooshDamageMin;
    public final Vector3 kawooshDamageMax;
    public final Vector3 kawooshBlockMin;
    public final Vector3 kawooshBlockMax;

    public final double detailScale;
    public final String textureName;

    public final static int MIN_SUPERGATE_RADIUS = 4;
    public final static int MAX_SUPERGATE_RADIUS = 30;
    public final static int DEFAULT_SUPERGATE_RADIUS = 7;
    /**
     * Nine chevron positions in degrees, 40 apart, measured from +x with 90 at the top;
     * circularPattern picks a ring cell for each.
     */
    private static final double[] CHEVRON_ANGLES = { 250, 210, 170, 130, 90, 50, 10, -30, -70 };
    /**
     * Lazy cache indexed directly by radius, so slots below MIN_SUPERGATE_RADIUS stay null.
     */
    private static final GateShape[] supergates = new GateShape[MAX_SUPERGATE_RADIUS + 1];
    public static final double SUPERGATE_RING_DEPTH = 1.0;

    public static final int BASE_RING_SEGMENTS = 32;
    public static final int BASE_EH_POLAR_SIZE = 32;

    /**
     * Pattern rows run top to bottom; cellAt flips them so y counts up from the bottom row.
     */
    public static final GateShape STANDARD = new GateShape(new int[][] {
        {CHEVRON, RING,     CHEVRON, RING,     CHEVRON},
        {RING,    EMPTY,    EMPTY,    EMPTY,    RING},
        {CHEVRON, EMPTY,    EMPTY,    EMPTY,    CHEVRON},
        {RING,    EMPTY,    EMPTY,    EMPTY,    RING},
        {CHEVRON, RING,     EMPTY,    RING,     CHEVRON}
        }, 2.0, 2.25, 2.5,               // ringInner, ringMid, ringOuter
        0.25, BASE_RING_SEGMENTS,        // ringDepth, ringSegments
        5, BASE_EH_POLAR_SIZE,           // ehGridRadialSize, ehGridPolarSize
        new Vector3(-1.5,  0.5,  0.5),   // kawooshDamageMin
        new Vector3( 1.5,  3.5,  5.5),   // kawooshDamageMax
        new Vector3(-1.0,  0.5,  0.0),   // kawooshBlockMin
        new Vector3( 1.0,  2.5,  2.5),   // kawooshBlockMax
        1.0, null );                     // detailScale, textureName

    /**
     * Synchronized so concurrent first requests for a radius build and store a single shape; later
     * calls return that same instance.
     */
    public static synchronized GateShape supergate(int radius) {
        if (radius < MIN_SUPERGATE_RADIUS || radius > MAX_SUPERGATE_RADIUS)
            throw new IllegalArgumentException("Supergate radius must be from "
                + MIN_SUPERGATE_RADIUS + " to " + MAX_SUPERGATE_RADIUS + ": " + radius);
        if (supergates[radius] == null)
            supergates[radius] = makeSupergate(radius);
        return supergates[radius];
    }
    
    private static GateShape makeSupergate(int r) {
        // k maps STANDARD's outer radius onto the outer edge of the block ring: r=7 gives
        // k=7.5/2.5=3, so ring radii 6, 6.75 and 7.5.
        double k = (r + 0.5) / STANDARD.ringOuterRadius;
        // Keeps each segment about 0.75 long, rounded up to a multiple of 32: r=7 gives
        // 2π·7.5≈47.1, /32/0.75≈1.96, ceil 2, so 64 segments; r=11 reaches 128.
        int segments = BASE_RING_SEGMENTS * (int) Math.ceil(2 * Math.PI * (r + 0.5) / BASE_RING_SEGMENTS / 0.75);
        // One count feeds both ringSegments and the polar grid size so the two grids match; r=7
        // gives a damage box of x ±6.5 with y and z up to 13.5.
        return new GateShape(
            circularPattern(r, CHEVRON_ANGLES),
            STANDARD.ringInnerRadius * k, STANDARD.ringMidRadius * k,
                    STANDARD.ringOuterRadius * k, SUPERGATE_RING_DEPTH,
            segments, STANDARD.ehGridRadialSize, segments,
            new Vector3(-(r - 0.5), 0.5, 0.5),
            new Vector3(r - 0.5, 2 * r - 0.5, 2 * r - 0.5),
            new Vector3(-(r - 1), 0.5, 0.0),
            new Vector3(r - 1,   2 * r - 1.5,   2.5 * k - 1),
            k, "supergate");
    }

    public double depthScale() {
        // Ratio to STANDARD's 0.25 depth: 1 for the standard gate, 4 for any supergate.
        return ringDepth / STANDARD.ringDepth;
    }

    public boolean isSupergate() {
        // STANDARD passes a null texture name and makeSupergate passes one, so a non-null name
        // marks a supergate.
        return textureName != null;
    }

    public double openingFloor() {
        // A supergate's floor is the bottom of its inner circle, kept at least 0.5: r=7 gives
        // max(0.5, 7-6)=1.0.
        return isSupergate() ? Math.max(apertureBottom, centreY - ringInnerRadius) : apertureBottom;
    }

    public double openingTop() {
        return isSupergate() ? centreY + ringInnerRadius : apertureTop;
    }

    public double openingRadius() {
        // Standard gate: (3.5-0.5)/2=1.5; r=7 supergate: (13-1)/2=6.
        return (openingTop() - openingFloor()) / 2;
    }

    public boolean inOpening(double x, double y) {
        // The standard gate returns true for any x and y; only supergates test against the circle.
        if (!isSupergate()) return true;
        double dy = y - centreY;
        return x * x + dy * dy <= ringInnerRadius * ringInnerRadius;
    }

    public double openingHalfWidthAt(double y) {
        if (!isSupergate()) return apertureHalfWidth;
        double dy = y - centreY;
        // Half-chord of the inner circle at height y; the max clamps to 0 outside the circle
        // rather than taking the root of a negative.
        return Math.sqrt(Math.max(0, ringInnerRadius * ringInnerRadius - dy * dy));
    }

    public GateShape(int[][] pattern, double ringInnerRadius, double ringMidRadius, double ringOuterRadius,
        double ringDepth, int ringSegments, int ehGridRadialSize, int ehGridPolarSize,
        Vector3 kawooshDamageMin, Vector3 kawooshDamageMax,
        Vector3 kawooshBlockMin, Vector3 kawooshBlockMax, double detailScale, String textureName)
    {
        this.pattern = pattern;
        this.height = pattern.length;
        this.width = pattern[0].length;
        this.halfWidth = width / 2;
        this.centreY = (height - 1) / 2.0;

        this.ringInnerRadius = ringInnerRadius;
        this.ringMidRadius = ringMidRadius;
        this.ringOuterRadius = ringOuterRadius;
        this.ringDepth = ringDepth;
        // Supergate counts arrive already rounded to multiples of 32 by makeSupergate; any other
        // count is rejected here.
        if (ringSegments <= 0 || ringSegments % BASE_RING_SEGMENTS != 0)
            throw new IllegalArgumentException("ringSegments must be a multiple of 32");
        this.ringSegments = ringSegments;
        // One extra entry repeats angle 0 at 2π, so entries i and i+1 exist for every segment i
        // without wrapping the index.
        this.ringSin = new double[ringSegments + 1];
        this.ringCos = new double[ringSegments + 1];
        for (int i = 0; i <= ringSegments; i++) {
            double a = 2 * Math.PI * i / ringSegments;
            ringSin[i] = Math.sin(a);
            ringCos[i] = Math.cos(a);
        }

        // For STANDARD, halfWidth 2 gives a half-width of 1.5, and height 5 gives a bottom of 0.5
        // and a top of 3.5.
        this.apertureHalfWidth = halfWidth - 0.5;
        this.apertureBottom = 0.5;
        this.apertureTop = height - 1.5;

        this.maxCrossingDepth = height;

        this.ehGridRadialSize = ehGridRadialSize;
        this.ehGridPolarSize = ehGridPolarSize;
        // The angular coupling scales with the square of the grid's polar size
        // relative to the standard 32-segment grid.
        double polarRatio = ehGridPolarSize / (double) BASE_EH_POLAR_SIZE;
        // A 64-segment grid gives ratio 2 and coupling 4.
        this.ehAngularCoupling = polarRatio * polarRatio;
        // Split each wave step into enough substeps to stay stable as the angular coupling grows.
        double maxEhStep = Math.sqrt(1.0 / (0.06 * (ehAngularCoupling + 1.0)));
        // Substeps stay at 1 until the coupling passes about 15.7: 128 segments give coupling 16,
        // 0.06·17=1.02, a step of about 0.99, so 2 substeps.
        this.ehSubsteps = Math.max(1, (int) Math.ceil(1.0 / maxEhStep));
        // STANDARD's 2.0 inner radius over 5 bands gives a band width of 0.4.
        this.ehBandWidth = ringInnerRadius / ehGridRadialSize;
        this.ehClipRadius = ringOuterRadius;
        this.ehSin = new double[ehGridPolarSize + 1];
        this.ehCos = new double[ehGridPolarSize + 1];
        for (int i = 0; i <= ehGridPolarSize; i++) {
            double a = 2 * Math.PI * i / ehGridPolarSize;
            ehSin[i] = Math.sin(a);
            ehCos[i] = Math.cos(a);
        }

        this.kawooshDamageMin = kawooshDamageMin;
        this.kawooshDamageMax = kawooshDamageMax;
        this.kawooshBlockMin  = kawooshBlockMin;
        this.kawooshBlockMax  = kawooshBlockMax;
        this.detailScale = detailScale;
        this.textureName = textureName;
    }

    /**
     * Builds a (2r+1)-square grid, marks RING where the circle of radius r passes through a cell,
     * then turns the nearest ring cell for each angle into a CHEVRON.
     */
    static int[][] circularPattern(int r, double[] chevronAngles) {
        int w = 2 * r + 1;
        int[][] pat = new int[w][w];
        for (int gy = 0; gy < w; gy++) {
            int y = gy - r;
            for (int ix = -r; ix <= r; ix++) {
                if (circleCrossesCell(ix, y, r))
                    pat[w - 1 - gy][r + ix] = RING;
            }
        }
        for (double deg : chevronAngles) {
            double ang = Math.toRadians(deg);
            // Targets are found on the right half using |x| and mirrored afterwards, so left and
            // right chevrons pick matching cells; the tolerance keeps near-zero cosines
            // unmirrored.
            boolean mirror = Math.cos(ang) < -1e-9;
            // Rounding to six places makes mirrored angles such as 250 and -70 give identical
            // targets, so ties resolve the same way on both sides.
            double px = round6(Math.abs(r * Math.cos(ang)));
            double py = round6(r * Math.sin(ang));
            int bx = 0, by = 0;
            double best = Double.MAX_VALUE;
            for (int gy = 0; gy < w; gy++) {
                int y = gy - r;
                for (int ix = -r; ix <= r; ix++) {
                    if (pat[w - 1 - gy][r + ix] != RING) continue;
                    double d = Math.hypot(ix - px, y - py);
                    // Strict < keeps the first cell found on a tie, scanning from the bottom row
                    // upward and left to right.
                    if (d < best) {
                        best = d;
                        bx = ix;
                        by = y;
                    }
                }
            }
            int ix = mirror ? -bx : bx;
            pat[w - 1 - (by + r)][r + ix] = CHEVRON;
        }
        // The bottom-centre cell is cleared after the chevrons are placed.
        pat[w - 1][r] = EMPTY;
        return pat;
    }

    private static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    private static boolean circleCrossesCell(int ix, int y, double r) {
        // A cell is ring when its nearest corner lies inside the circle and its farthest corner
        // outside; near-corner values clamp to 0 on the centre row and column. For r=7, cell (7,0)
        // gives 6.5<7 and hypot(7.5,0.5)≈7.52>7.
        double cmx = Math.max(Math.abs(ix) - 0.5, 0.0);
        double cmy = Math.max(Math.abs(y) - 0.5, 0.0);
        double cfx = Math.abs(ix) + 0.5;
        double cfy = Math.abs(y) + 0.5;
        return Math.hypot(cmx, cmy) < r && Math.hypot(cfx, cfy) > r;
    }

    public int cellAt(int x, int y) {
        // x is relative to the centre column: STANDARD cellAt(-2,0) reads the bottom-left CHEVRON.
        return pattern[height - 1 - y][halfWidth + x];
    }

    public boolean inKawooshBore(double x, double y) {
        double dy = y - centreY;
        // Uses the larger of the inner radius and the aperture half-width, less 0.25, which gives
        // 1.75 for STANDARD.
        double r = Math.max(ringInnerRadius, apertureHalfWidth);
        return Math.hypot(x, dy) <= r - 0.25;
    }

    public int searchRadius() {
        // STANDARD gives max(2, 4)+1 = 5.
        return Math.max(halfWidth, height - 1) + 1;
    }

    public int searchHeight() {
        return height - 1;
    }


}
