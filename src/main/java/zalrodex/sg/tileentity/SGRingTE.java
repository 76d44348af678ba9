/*
 * A ring block records whether it belongs to a merged gate and where that gate's base stands,
 * saves both to NBT, and finds the base's tile entity only while merged.
 */
package zalrodex.sg.tileentity;

import zalrodex.sg.BaseTileEntity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

/** A ring block's tile entity: whether it is part of a gate, and where that gate's base is. */
public class SGRingTE extends BaseTileEntity {

    public boolean isMerged;
    public BlockPos basePos = BlockPos.field_177992_a;

    public SGBaseTE getBaseTE() {
        // Null when unmerged, before the world is set, or when the block at basePos holds no
        // SGBaseTE.
        return isMerged && field_145850_b != null ? SGBaseTE.at(field_145850_b, basePos) : null;
    }

    public void mergeWith(BlockPos base) {
        isMerged = true;
        basePos = base;
        markChanged();
    }

    public void unmerge() {
        // basePos is left as it was; getBaseTE ignores it once isMerged is false.
        isMerged = false;
        markChanged();
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        isMerged = nbt.func_74767_n("isMerged");
        // Missing keys read as 0, giving the origin.
        basePos = new BlockPos(nbt.func_74762_e("baseX"), nbt.func_74762_e("baseY"), nbt.func_74762_e("baseZ"));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("isMerged", isMerged);
        nbt.func_74768_a("baseX", basePos.func_177958_n());
        nbt.func_74768_a("baseY", basePos.func_177956_o());
        nbt.func_74768_a("baseZ", basePos.func_177952_p());
        return nbt;
    }
}
