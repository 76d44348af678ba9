// Stand-in for the ComputerCraft API's ILuaContext: only what this mod calls.
package dan200.computercraft.api.lua;

/** The Lua call a peripheral method runs in. */
public interface ILuaContext {
}
