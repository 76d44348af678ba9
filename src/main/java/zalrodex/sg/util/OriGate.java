package zalrodex.sg.util;

import zalrodex.sg.tileentity.SGBaseTE;

/**
 * Maths for the Ori gate renderers: the layout of the segmented outer shell
 * and how far each segment is opened as the gate dials.
 */
final public class OriGate {

    /** Arc length of one outer shell segment. */
    public static final double segmentPitch = 1.65;
    public static final double outerScale = 1.15;

    public static double outerRadius(GateShape shape) {
        return shape.ringOuterRadius * outerScale;
    }

    private OriGate() {
    }

    public static int segmentCount(GateShape shape) {
        double mid = (shape.ringInnerRadius + shape.ringOuterRadius) / 2;
        // At least 22 segments; the standard ring (mid 2.25) gives round(14.14/1.65)=9, so 22 is
        // used.
        return Math.max(22, (int) Math.round(2 * Math.PI * mid / segmentPitch));
    }

    /** How far through the current dial the gate is, as a fraction of the
     * address length (1 once connected). While dialling, the progress of the
     * current symbol is added to the number of engaged chevrons. */
    public static double dialProgress(SGBaseTE te, float partialTicks) {
        // A null address counts as length 0, so progress stays 0 while dialling.
        int len = te.dialledAddress == null ? 0 : te.dialledAddress.length();
        switch (te.state) {
            case Connected:
            case Transient:
            case SyncAwait:
            case EstablishingConnection:
            case Disconnecting:
                return 1;
            case Dialling:
            case InterDialling:
                if (len == 0) return 0;
                return Math.min(1, (te.numEngagedChevrons
                        + te.symbolDialProgress(partialTicks)) / len);
            default:
                return len > 0 ? Math.min(1, te.numEngagedChevrons / (double) len) : 0;
        }
    }

    /** Per-segment opening (0..1) for {@code n} segments. */
    public static double[] segmentGlow(SGBaseTE te, int n, float partialTicks) {
        double reach;
        if (te.state == SGState.SyncAwait || te.state == SGState.EstablishingConnection)
            reach = n - 0.5;
        else if (te.state == SGState.Dialling || te.state == SGState.InterDialling
                 || te.state == SGState.Idle)
            reach = dialProgress(te, partialTicks) * (n - 0.5);
        else
            reach = dialProgress(te, partialTicks) * n;
        double[] glow = new double[n];
        for (int k = 0; k < n; k++)
            glow[k] = Math.max(0, Math.min(1, reach - k));
        return glow;
    }

    /** Number of shell segments currently fully opened. */
    public static int linkedSegments(SGBaseTE te, int n) {
        int linked = 0;
        // Uses partialTicks 0, so the count ignores interpolation between ticks.
        for (double glow : segmentGlow(te, n, 0))
            if (glow >= 1) linked++;
        return linked;
    }
}
