// Stand-in for the ComputerCraft API's ComputerCraftAPI: only what this mod calls.
package dan200.computercraft.api;

import java.util.ArrayList;
import java.util.List;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.IPeripheralProvider;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class ComputerCraftAPI {
    private static final List<IPeripheralProvider> providers = new ArrayList<>();

    public static void registerPeripheralProvider(IPeripheralProvider provider) {
        if (provider != null && !providers.contains(provider))
            providers.add(provider);
    }

    /** The peripheral of the block at pos, seen from side: the first provider that gives one. */
    public static IPeripheral getPeripheral(World world, BlockPos pos, EnumFacing side) {
        for (IPeripheralProvider provider : providers) {
            IPeripheral peripheral = provider.getPeripheral(world, pos, side);
            if (peripheral != null)
                return peripheral;
        }
        return null;
    }
}
