// Stand-in for the ComputerCraft API's IPeripheral: only what this mod calls.
package dan200.computercraft.api.peripheral;

import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;

/** A block's face as a computer sees it: a type, methods by number, attach and detach. */
public interface IPeripheral {
    String getType();

    String[] getMethodNames();

    Object[] callMethod(IComputerAccess computer, ILuaContext context, int method, Object[] arguments)
        throws LuaException, InterruptedException;

    void attach(IComputerAccess computer);

    void detach(IComputerAccess computer);

    boolean equals(IPeripheral other);
}
