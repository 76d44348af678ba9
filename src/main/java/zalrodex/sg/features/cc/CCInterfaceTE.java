/*
 * Pushes gate events to every attached computer and holds one peripheral reference through a plain
 * getter and setter. postEvent passes each computer's attachment name along with the event
 * arguments through prependArgs.
 */
package zalrodex.sg.features.cc;

import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import zalrodex.sg.interfaces.IComputerInterface;
import zalrodex.sg.tileentity.SGInterfaceTE;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;

public class CCInterfaceTE extends SGInterfaceTE implements IComputerInterface {

	private IPeripheral peripheral;
	/**
	 * A set, so each computer is held at most once and delivery order follows hash order.
	 */
	Set<IComputerAccess> attachedComputers = new HashSet<IComputerAccess>();

	@Override
	public void postEvent(TileEntity source, String description, Object... args) {
		// An explicit iterator lets failing computers be removed mid-loop without breaking the
		// iteration.
		final Iterator<IComputerAccess> iter = attachedComputers.iterator();
		while (iter.hasNext()) {
			final IComputerAccess cpu = iter.next();
			try {
				cpu.queueEvent(description, prependArgs(cpu.getAttachmentName(), args));
			} catch (RuntimeException exc) {
				// Drop computers that can no longer receive events
				iter.remove();
			}
		}
	}

	public IPeripheral getPeripheral() {
		return peripheral;
	}

	public void setPeripheral(IPeripheral peripheral) {
		this.peripheral = peripheral;
	}
	
}
