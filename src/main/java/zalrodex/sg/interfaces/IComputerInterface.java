package zalrodex.sg.interfaces;

import net.minecraft.tileentity.TileEntity;

/** A block through which computers hear of a gate's events. */
public interface IComputerInterface {

    /** Tells the attached computers of an event at source (the gate), with its arguments. */
    void postEvent(TileEntity source, String description, Object... args);
}
