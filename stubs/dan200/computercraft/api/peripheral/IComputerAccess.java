// Stand-in for the ComputerCraft API's IComputerAccess: only what this mod calls.
package dan200.computercraft.api.peripheral;

/** A computer attached to a peripheral. */
public interface IComputerAccess {
    void queueEvent(String event, Object[] arguments);

    String getAttachmentName();
}
