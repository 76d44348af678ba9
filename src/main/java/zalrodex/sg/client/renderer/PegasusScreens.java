package zalrodex.sg.client.renderer;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateType;
import zalrodex.sg.util.SGState;

import java.util.Arrays;

// Symbol-block ("screen") mapping for the Pegasus gate: the inner ring is divided into
// blocks derived from the spaces between chevrons, and blocks light up as a whole.
class PegasusScreens {

    static final int GLYPHS = 36;

    // Block n covers ring angles [angles[n], angles[n] + widths[n])
    double[] angles; // degrees
    double[] widths; // degrees

    int count() {
        return angles.length;
    }

    // Index of the block whose start angle is nearest (wrapped) to the given angle
    int at(double angle) {
        int best = 0;
        double bestDistance = 360;
        for (int k = 0; k < angles.length; k++) {
            // Wrapped distance in [0, 180]: for angle 350 and start 10, ((340 % 360) + 540) % 360
            // - 180 = -20, so the distance is 20.
            double d = Math.abs(((angle - angles[k]) % 360 + 540) % 360 - 180);
            if (d < bestDistance) {
                bestDistance = d;
                best = k;
            }
        }
        return best;
    }

    // Block layout for a Pegasus gate: each space between adjacent chevrons is split
    // evenly into as many blocks as ring symbols fit into it
    static PegasusScreens of(SGBaseTE te) {
        int n = te.getNumChevrons();
        int first = n > 7 ? 0 : 1; // gates with more than 7 chevrons start at chevron 0
        float spacing = te.angleBetweenChevrons();
        double[] chevrons = new double[n];
        for (int k = 0; k < n; k++)
            chevrons[k] = ((GateRenderer.chevronAngle(te, first + k, spacing) % 360) + 360) % 360;
        Arrays.sort(chevrons);
        int[] between = new int[n];
        int count = 0;
        for (int k = 0; k < n; k++) {
            // The last space wraps round to the first chevron a full turn later.
            double end = k + 1 < n ? chevrons[k + 1] : chevrons[0] + 360;
            // At least one block per space, so count is never below the chevron count, even for a
            // space narrower than half a symbol; a 40° space with 10° symbols gets 4 blocks.
            between[k] = Math.max(1, (int) Math.round((end - chevrons[k]) / SGBaseTE.ringSymbolAngle));
            count += between[k];
        }
        PegasusScreens s = new PegasusScreens();
        s.angles = new double[count];
        s.widths = new double[count];
        int i = 0;
        for (int k = 0; k < n; k++) {
            // Must match the end used when counting above, or blocks would not tile the space.
            double width = (k + 1 < n ? chevrons[k + 1] : chevrons[0] + 360) - chevrons[k];
            for (int j = 0; j < between[k]; j++, i++) {
                s.angles[i] = chevrons[k] + width * j / between[k];
                s.widths[i] = width / between[k];
            }
        }
        return s;
    }

    // Arc of the ring currently filled by the incoming-connection animation, measured
    // from the top, or -1 when no fill is in progress.
    static double fill(SGBaseTE te, float partialTicks) {
        if (te.getGateType() != GateType.PEGASUS || te.isInitiator || te.pegasusFillEnd <= 0L
            || te.state == SGState.Idle || te.state == SGState.Disconnecting)
            return -1;
        // Completely filled once all dialled chevrons are engaged
        int length = te.dialledAddress.length();
        // The length check keeps an empty address from showing a full ring.
        if (length > 0 && te.numEngagedChevrons >= length) return 360;
        double now = te.func_145831_w().func_82737_E() + partialTicks;
        // Max with 1 avoids dividing by zero when the fill has no duration; p is clamped below.
        double p = (now - te.pegasusFillStart) / Math.max(1L, te.pegasusFillEnd - te.pegasusFillStart);
        return 360 * Math.max(0, Math.min(1, p));
    }

    // Whether the fill, measured back from the top (chevron 4's angle), has reached the
    // given angle
    static boolean fillReaches(SGBaseTE te, double fill, double angle) {
        double top = GateRenderer.chevronAngle(te, 4, te.angleBetweenChevrons());
        double d = (((top - angle) % 360) + 360) % 360;
        // A distance of zero counts as a whole turn, so the top itself lights only when the fill
        // is complete.
        if (d < 1.0e-6) d = 360;
        // The small tolerance lets a block at exactly the fill edge count as reached.
        return d <= fill + 1.0e-6;
    }

    // Whether a chevron shows lit: while a fill is in progress, once the fill has
    // reached it (and it belongs to the dialled address); otherwise when it is engaged
    static boolean chevronEngaged(SGBaseTE te, int chevron, int index, float spacing, float partialTicks) {
        double fill = fill(te, partialTicks);
        if (fill < 0) return te.chevronIsEngaged(index);
        // During a fill, chevrons past the dialled length stay dark even when the fill covers
        // them.
        return index < te.dialledAddress.length()
            && fillReaches(te, fill, GateRenderer.chevronAngle(te, chevron, spacing));
    }

    // Glyph index at a ring angle
    static int glyphAt(double angle) {
        int i = (int) Math.round((90 - angle) / SGBaseTE.ringSymbolAngle);
        // Double modulo maps negative indices into 0..GLYPHS-1.
        return ((i % GLYPHS) + GLYPHS) % GLYPHS;
    }

    // Lit mask per block: either the blocks reached by the fill, or the blocks of the
    // locked chevrons plus, while dialling, the block the ring has currently reached.
    // Returns null when nothing is lit.
    boolean[] lit(SGBaseTE te, float partialTicks) {
        int count = count();
        boolean[] lit = new boolean[count];
        boolean any = false;
        int row = GateRenderer.chevronSequenceRow(te);
        float spacing = te.angleBetweenChevrons();
        int length = te.dialledAddress.length();
        int locked = Math.min(te.numEngagedChevrons, length);
        boolean litByLocks = te.isInitiator || GateRenderer.lockingOnDial(te);
        // Lock-based lighting also applies when no fill is in progress.
        if (litByLocks || fill(te, partialTicks) < 0) {
            for (int e = 0; e < locked; e++) {
                int position = GateRenderer.chevronPosition(te, row, e);
                if (position < 0) continue;
                int block = at(GateRenderer.chevronAngle(te, position, spacing));
                lit[block] = true;
                any = true;
            }
            // While dialling, light the block the ring has reached on its way from the
            // previous lock to the target symbol
            if (litByLocks && te.state == SGState.Dialling && locked < length) {
                int position = GateRenderer.chevronPosition(te, row, locked);
                // The first symbol's travel starts from the top chevron, 4.
                int previous = locked == 0 ? 4 : GateRenderer.chevronPosition(te, row, locked - 1);
                double travel = te.targetRingAngle - te.startRingAngle;
                if (position >= 0 && previous >= 0 && travel != 0) {
                    double p = (te.interpolatedRingAngle(partialTicks) - te.startRingAngle) / travel;
                    p = Math.max(0, Math.min(1, p));
                    int to = at(GateRenderer.chevronAngle(te, position, spacing));
                    int from = at(GateRenderer.chevronAngle(te, previous, spacing));
                    int direction = travel > 0 ? 1 : -1;
                    // Blocks from the previous lock to the target, counted in the ring's direction
                    // of travel.
                    int steps = (direction * (to - from) % count + count) % count;
                    // A zero or short path (up to 240°) gets an extra full lap; with 36 blocks, 12
                    // steps (120°) becomes 48.
                    if (steps == 0 || steps * 360.0 / count <= 240) steps += count;
                    // Blocks still to go; the tolerance makes p = 1 give 0, landing exactly on the
                    // target block.
                    int left = (int) Math.floor((1.0 - p) * steps + 1.0e-6);
                    int block = ((to - direction * left) % count + count) % count;
                    lit[block] = true;
                    any = true;
                }
            }
        } else {
            double fill = fill(te, partialTicks);
            if (fill > 0) {
                for (int k = 0; k < count; k++) {
                    if (fillReaches(te, fill, angles[k])) {
                        lit[k] = true;
                        any = true;
                    }
                }
            }
        }
        // Null rather than an all-false mask when nothing is lit.
        return any ? lit : null;
    }
}
