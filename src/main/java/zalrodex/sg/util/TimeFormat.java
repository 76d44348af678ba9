package zalrodex.sg.util;

/**
 * Formats a duration as a compact, human-facing string, eg "2d 3h", "45m",
 * or "0s".
 */
public final class TimeFormat {

    private TimeFormat() {
    }

    /** The run time of gate activity, in game ticks, as a compact string. */
    public static String runTime(double ticks) {
        // Whole seconds only; a fraction of a second is dropped, so 19 ticks gives "0s".
        long seconds = (long) (ticks / 20); // 20 ticks a second
        // Most-significant unit first, down to seconds, covering at most two
        // units from the largest one present: "2mo 3w", "3w 2d", "2d 5h", "5h 30m", "45m".
        // A zero second unit is left out.
        long[] unit = {2592000, 604800, 86400, 3600, 60, 1};
        String[] symbol = {"mo", "w", "d", "h", "m", "s"};
        StringBuilder out = new StringBuilder();
        for (int i = 0, shown = 0; i < unit.length && shown < 2; i++) {
            long n = seconds / unit[i];
            // After the first non-zero unit, every later unit counts toward the two even when
            // zero, so 1 day and 30 seconds gives "1d", not "1d 30s".
            if (n > 0 || shown > 0) {
                if (n > 0) out.append(out.length() > 0 ? " " : "").append(n).append(symbol[i]);
                seconds -= n * unit[i];
                shown++;
            }
        }
        // Under one second nothing is appended, hence the fallback.
        return out.length() > 0 ? out.toString() : "0s";
    }

}
