package zalrodex.sg.features.cc;

import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

/** A computer interface as computers see it: it passes on its gate's events. */
public class CCPeripheral implements IPeripheral {

	private final CCInterfaceTE te;

	public CCPeripheral(CCInterfaceTE te) {
		this.te = te;
	}

	@Override
	public String getType() {
		return "stargate";
	}

	@Override
	public String[] getMethodNames() {
		return new String[0];
	}

	@Override
	public Object[] callMethod(IComputerAccess computer, ILuaContext context, int method, Object[] arguments)
			throws LuaException {
		throw new LuaException("No such method");
	}

	@Override
	public void attach(IComputerAccess computer) {
		te.attachedComputers.add(computer);
	}

	@Override
	public void detach(IComputerAccess computer) {
		te.attachedComputers.remove(computer);
	}

	@Override
	public boolean equals(IPeripheral other) {
		return other instanceof CCPeripheral && ((CCPeripheral) other).te == te;
	}
}
