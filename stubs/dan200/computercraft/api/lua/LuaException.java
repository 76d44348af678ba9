// Stand-in for the ComputerCraft API's LuaException: only what this mod calls.
package dan200.computercraft.api.lua;

/** An error a peripheral method gives back to the Lua caller. */
public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
