package zalrodex.sg.util;

/**
 * The stargate variant. The Milky Way gate is the default.
 * Each variant has its own asset bundle name.
 */
public enum GateType {

    MILKY_WAY(1, "milkyway"),
    PEGASUS(2, "pegasus"),
    UNIVERSE(3, "universe"),
    ORI(4, "ori");

    /** Numeric id of the variant. */
    public final int id;

    /** Asset bundle name. */
    public final String assetName;

    GateType(int id, String assetName) {
        this.id = id;
        this.assetName = assetName;
    }

    /** Reverse of {@link #id}; unknown ids map to MILKY_WAY. */
    public static GateType fromId(int id) {
        // Linear scan; unknown or stored ids of removed variants fall back to MILKY_WAY.
        for (GateType type : values())
            if (type.id == id) return type;
        return MILKY_WAY;
    }

    /** Pick the Milky Way or Pegasus value of a per-variant pair. */
    public <T> T select(T milkyWay, T pegasus) {
        // Universe and Ori take the Milky Way value.
        return this == PEGASUS ? pegasus : milkyWay;
    }

    /** Which variant's DHD this gate uses. */
    public GateType dhdType() {
        return this == PEGASUS ? PEGASUS : MILKY_WAY;
    }

    /** Pick the Milky Way, Pegasus, or Universe value of a per-variant tri-set. */
    public <T> T select(T milkyWay, T pegasus, T universe) {
        // Ori falls through to the Milky Way value.
        if (this == PEGASUS) return pegasus;
        if (this == UNIVERSE) return universe;
        return milkyWay;
    }
}
