package zalrodex.sg.features.cc;

import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.IPeripheralProvider;

import zalrodex.sg.util.IntegrationBase;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** ComputerCraft, when present: computers beside a computer interface get its peripheral. */
public class CCIntegration extends IntegrationBase implements IPeripheralProvider {

	public CCIntegration() {
		ComputerCraftAPI.registerPeripheralProvider(this);
	}

	@Override
	public IPeripheral getPeripheral(World world, BlockPos pos, EnumFacing side) {
		TileEntity te = world.func_175625_s(pos);
		if (!(te instanceof CCInterfaceTE))
			return null;
		CCInterfaceTE cc = (CCInterfaceTE) te;
		if (cc.getPeripheral() == null)
			cc.setPeripheral(new CCPeripheral(cc));
		return cc.getPeripheral();
	}
}
