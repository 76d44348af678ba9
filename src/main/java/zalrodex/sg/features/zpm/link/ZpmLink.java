/*
 * Holds one device's link to a single gate position and saves it as two NBT tags. The position is
 * written only while the device is linked.
 */
package zalrodex.sg.features.zpm.link;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class ZpmLink {

    public boolean linked;
    public BlockPos gatePos = BlockPos.field_177992_a;

    public void linkTo(BlockPos pos) {
        linked = true;
        gatePos = pos.func_185334_h();
    }

    public void unlink() {
        // gatePos is left as it was, but isLinkedTo still returns false because it tests linked
        // first.
        linked = false;
    }

    public boolean isLinkedTo(BlockPos pos) {
        return linked && gatePos.equals(pos);
    }

    public void readFromNBT(NBTTagCompound nbt) {
        linked = nbt.func_74767_n("zpmLinked");
        // An unlinked record reads back the default position, so no earlier gatePos survives a
        // load.
        gatePos = linked ? BlockPos.func_177969_a(nbt.func_74763_f("zpmLinkGate")) : BlockPos.field_177992_a;
    }

    public void writeToNBT(NBTTagCompound nbt) {
        nbt.func_74757_a("zpmLinked", linked);
        if (linked) nbt.func_74772_a("zpmLinkGate", gatePos.func_177986_g());
    }
}
