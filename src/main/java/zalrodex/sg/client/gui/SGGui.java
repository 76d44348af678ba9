package zalrodex.sg.client.gui;

/** The mod's GUIs opened through the GUI handler; the id is the ordinal. */
public enum SGGui {
    /**
     * The ordinal is the GUI id on both sides, so new GUIs go at the end to keep existing ids.
     */
    SGBase, RingFuel
}
