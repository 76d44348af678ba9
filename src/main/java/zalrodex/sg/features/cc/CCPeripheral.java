package zalrodex.sg.features.cc;

import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import zalrodex.sg.tileentity.SGBaseTE;

/** A computer interface as computers see it: it passes on its gate's events, and tells its states. */
public class CCPeripheral implements IPeripheral {

	private static final String[] methods = {"stargateState", "irisState"};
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
		return methods;
	}

	@Override
	public Object[] callMethod(IComputerAccess computer, ILuaContext context, int method, Object[] arguments)
			throws LuaException {
		SGBaseTE gate = te.getBaseTE();
		if (gate == null)
			throw new LuaException("No stargate connected to the interface");
		return new Object[] {method == 0 ? gate.state.name() : gate.irisState.name()};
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
