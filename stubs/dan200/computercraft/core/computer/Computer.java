// Stand-in for ComputerCraft's computer: only what this mod calls. It attaches to the peripheral of
// the block beside it, named by the side, and receives queued events in order.
package dan200.computercraft.core.computer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Computer implements IComputerAccess {
    /** Each event queued: its name, then its arguments. */
    public final List<List<Object>> events = new ArrayList<>();
    private final World world;
    private final BlockPos pos;
    private IPeripheral peripheral;
    private EnumFacing side;

    public Computer(World world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
    }

    /** Attaches the peripheral of the block on that side, if it has one. */
    public IPeripheral attach(EnumFacing side) {
        detach();
        IPeripheral found = ComputerCraftAPI.getPeripheral(world, pos.func_177972_a(side), side.func_176734_d());
        if (found != null) {
            this.side = side;
            peripheral = found;
            found.attach(this);
        }
        return found;
    }

    public void detach() {
        if (peripheral != null)
            peripheral.detach(this);
        peripheral = null;
        side = null;
    }

    @Override
    public void queueEvent(String event, Object[] arguments) {
        List<Object> e = new ArrayList<>();
        e.add(event);
        e.addAll(Arrays.asList(arguments));
        events.add(e);
    }

    @Override
    public String getAttachmentName() {
        return side == null ? null : side.func_176610_l();
    }
}
