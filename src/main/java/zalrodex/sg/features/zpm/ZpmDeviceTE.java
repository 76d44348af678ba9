/*
 * A tile entity with one ZPM slot and a ZpmLink that offers the ZPM's charge, converted by
 * ZpmItem, as a gate-unit energy source. The empty stack means no ZPM. Both the link and the ZPM
 * are saved to NBT and read back from it, and the ZPM has a tag only when one is present.
 */
package zalrodex.sg.features.zpm;

import zalrodex.sg.BaseTileEntity;
import zalrodex.sg.features.zpm.link.ILinkableZpm;
import zalrodex.sg.features.zpm.link.ZpmLink;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A ZPM device: one ZPM slot, linkable to a stargate that then draws on the ZPM.
 */
public class ZpmDeviceTE extends BaseTileEntity implements ILinkableZpm {

    private final ZpmLink link = new ZpmLink();
    private ItemStack zpm = ItemStack.field_190927_a;

    @Override
    public ZpmLink getZpmLink() {
        return link;
    }

    @Override
    public boolean hasNoZpm() {
        return zpm.func_190926_b();
    }

    public ItemStack getZpm() {
        return zpm;
    }

    /** Puts a ZPM in (or takes it out with the empty stack) and tells the client. */
    public void setZpm(ItemStack stack) {
        // prepare runs before the stack is stored, so a ZPM that has no energy tag yet goes in
        // full.
        ZpmSlotSource.prepare(stack);
        zpm = stack;
        markChanged();
    }

    @Override
    public double availableEnergy() {
        return ZpmItem.gateEnergy(zpm);
    }

    @Override
    public double drawEnergy(double amount) {
        double drawn = ZpmItem.drawGateEnergy(zpm, amount);
        // Only a real draw marks the tile entity for saving; unlike setZpm, it does not call
        // markChanged.
        if (drawn > 0)
            func_70296_d();
        return drawn;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        link.readFromNBT(nbt);
        // A missing tag means no ZPM, so the slot is reset to empty instead of keeping its old
        // stack.
        zpm = nbt.func_74764_b("zpm") ? new ItemStack(nbt.func_74775_l("zpm")) : ItemStack.field_190927_a;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        link.writeToNBT(nbt);
        if (!zpm.func_190926_b())
            nbt.func_74782_a("zpm", zpm.func_77955_b(new NBTTagCompound()));
        return nbt;
    }
}
