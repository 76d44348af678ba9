package zalrodex.sg.client.renderer;

/** Tiles of a gate type's stargate.png, a sheet 32 tiles wide and 2 high: the ring's symbol strip
  * runs the whole width of the second row. */
enum TextureIndex {
    RING(0), RING_FACE(1), CHEVRON(2), CHEVRON_LIT(3), RING_SYMBOL(32);

    final int index;

    TextureIndex(int index) {
        this.index = index;
    }
}
