package zalrodex.sg.util;

import zalrodex.sg.BaseConfiguration;
import zalrodex.sg.tileentity.SGBaseTE;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import net.minecraft.util.math.BlockPos;

/**
 * Rate-limits computer-driven address lookups so a script can't scan
 * for gates by brute force. Per calling gate:
 * <ul>
 *   <li>a minimum cooldown between fresh lookups (asking the same address repeatedly is free);</li>
 *   <li>an N-per-W-seconds window cap &mdash; exceeding it locks that gate's lookups for L seconds.</li>
 * </ul>
 * All durations are configurable (see {@link #configure}). State lives in memory, keyed by gate dimension and position.
 */
public final class ComputerLookupLimiter {

    public static long cooldownMillis = 1000;   // min interval between fresh lookups per gate
    public static int  maxLookups     = 20;     // lookups allowed...
    public static int  windowSeconds  = 60;     // ...in this many seconds before locking
    public static int  lockoutSeconds = 600;     // lockout length once the window cap trips
    public static int  cacheSeconds   = 30;     // a repeat lookup of the same address within this is exempt from the cooldown

    private static final class GateKey {
        final int dimension;
        final BlockPos pos;
        GateKey(SGBaseTE gate) {
            this.dimension = gate.func_145831_w().field_73011_w.getDimension();
            this.pos = gate.func_174877_v().func_185334_h();
        }
        @Override public boolean equals(Object o) {
            return o instanceof GateKey
                && ((GateKey) o).dimension == dimension
                && ((GateKey) o).pos.equals(pos);
        }
        @Override public int hashCode() { return Objects.hash(dimension, pos); }
    }

    private static final class Record {
        final Deque<Long> lookups = new ArrayDeque<>();
        long lockedUntil;         // epoch millis until which lookups are locked out
        String lastAddress;       // most recent fresh lookup address
        long lastAt;
        String cachedAddress;     // last address whose energy cost was cached
        double cachedEnergy;
        long cachedAt;
        String missingAddress;    // last address recorded as not being a reachable gate
        long missingAt;
    }

    private static final Map<GateKey, Record> records = new HashMap<>();

    private ComputerLookupLimiter() {}

    /** Apply tunable settings from BaseConfiguration. */
    public static void configure(BaseConfiguration cfg) {
        // Negative config values are clamped to zero, and the count and window to at least one, so
        // a zero window can't make every lookup trip the lockout.
        cooldownMillis = Math.max(0, cfg.getInteger("computers", "addressLookupCooldownMillis", (int) cooldownMillis));
        maxLookups     = Math.max(1, cfg.getInteger("computers", "maxAddressLookups",          maxLookups));
        windowSeconds  = Math.max(1, cfg.getInteger("computers", "addressLookupWindowSeconds", windowSeconds));
        lockoutSeconds = Math.max(0, cfg.getInteger("computers", "addressLookupLockoutSeconds", lockoutSeconds));
        cacheSeconds   = Math.max(0, cfg.getInteger("computers", "energyToDialCacheSeconds",   cacheSeconds));
    }

    /**
     * The energy cost previously cached (within the cache window) for this exact address from this gate, or
     * null.
     */
    public static synchronized Double cachedEnergy(SGBaseTE gate, String address) {
        Record r = records.get(new GateKey(gate));
        long now = System.currentTimeMillis();
        // The age test uses <=, so an entry exactly cacheSeconds old still counts. With
        // cacheSeconds 0 only a call in the same millisecond hits.
        if (r != null && address.equals(r.cachedAddress) && (now - r.cachedAt) <= cacheSeconds * 1000L)
            return r.cachedEnergy;
        return null;
    }

    /** Remember the energy cost computed for this address from this gate (for cachedEnergy). */
    public static synchronized void cache(SGBaseTE gate, String address, double energy) {
        // A single slot per gate is kept, so caching a new address replaces the previous one.
        Record r = records.computeIfAbsent(new GateKey(gate), k -> new Record());
        r.cachedAddress = address;
        r.cachedEnergy  = energy;
        r.cachedAt      = System.currentTimeMillis();
    }

    /**
     * True if this address was recorded (within the cache window) as not being a reachable stargate.
     */
    public static synchronized boolean knownMissing(SGBaseTE gate, String address) {
        Record r = records.get(new GateKey(gate));
        return r != null && address.equals(r.missingAddress)
            && (System.currentTimeMillis() - r.missingAt) <= cacheSeconds * 1000L;
    }

    /** Remember that this address isn't a reachable stargate (for knownMissing). */
    public static synchronized void cacheMissing(SGBaseTE gate, String address) {
        Record r = records.computeIfAbsent(new GateKey(gate), k -> new Record());
        r.missingAddress = address;
        r.missingAt      = System.currentTimeMillis();
    }

    /**
     * Validate a fresh lookup of <code>address</code> by the given gate. Throws IllegalArgumentException
     * if the gate is locked out, if the call is inside the enforced cooldown, or if the window cap has just
     * been exceeded (which arms the lockout).
     * A repeat of the most recent address within the cache window is always allowed.
     */
    public static synchronized void checkLookup(SGBaseTE gate, String address) {
        long now = System.currentTimeMillis();
        // Pruning runs only here, so records created by cache or cacheMissing stay until the next
        // checkLookup by any gate.
        prune(now);
        GateKey key = new GateKey(gate);
        Record r = records.computeIfAbsent(key, k -> new Record());

        // The lockout is tested before the repeat exemption, so even a repeat of the last address
        // fails while locked.
        if (now < r.lockedUntil)
            throw new IllegalArgumentException("addressLookupLocked");

        // A repeat is neither counted against the window nor does it refresh lastAt, so its
        // exemption expires cacheSeconds after the original fresh lookup.
        boolean sameAsLast = address.equals(r.lastAddress)
            && (now - r.lastAt) <= cacheSeconds * 1000L;
        if (sameAsLast)
            return;                       // cheap cached-style repeat

        // For a new record lastAt is 0, so the difference is the full epoch time and the first
        // lookup passes.
        if (now - r.lastAt < cooldownMillis)
            throw new IllegalArgumentException("addressLookupCooldown");

        r.lastAddress = address;
        r.lastAt      = now;
        // Record the lookup before trimming, then count it. With maxLookups 20, the 21st fresh
        // lookup inside the window trips the lock.
        r.lookups.addLast(now);
        while (!r.lookups.isEmpty() && now - r.lookups.peekFirst() > windowSeconds * 1000L)
            r.lookups.removeFirst();
        if (r.lookups.size() > maxLookups) {
            r.lockedUntil = now + lockoutSeconds * 1000L;
            // Clearing the history means that after the lockout the gate starts with a fresh
            // allowance of maxLookups.
            r.lookups.clear();
            System.out.printf(
                "SGCraft: a computer at the stargate at %s in dimension %d looked up more than %d addresses in %d seconds (scanning for gates?); its address lookups are locked for %d seconds\n",
                key.pos, key.dimension, maxLookups, windowSeconds, lockoutSeconds);
            throw new IllegalArgumentException("addressLookupLocked");
        }
    }

    /** Drop state that no longer affects behaviour, so the map can't grow without bound. */
    private static void prune(long now) {
        // A record is idle once no timestamp could still matter. With defaults this is max(60,
        // 30)*1000 + 1000 = 61000 ms.
        long idle = Math.max(windowSeconds, cacheSeconds) * 1000L + cooldownMillis;
        Iterator<Record> it = records.values().iterator();
        while (it.hasNext()) {
            Record r = it.next();
            // Locked records are kept until the lock expires, so pruning never shortens a lockout.
            if (now >= r.lockedUntil && (now - r.lastAt) > idle
                && (now - r.cachedAt) > idle && (now - r.missingAt) > idle)
                it.remove();
        }
    }
}
