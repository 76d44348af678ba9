/*
 * Runs one end of a ring transport: it keeps four naquadah fuel slots and a buffered energy count,
 * takes Forge energy in, and stores a partner position and per-player access rules. start()
 * records the world tick and whether this end began the sequence. Each server tick, the initiating
 * end fires RingTransports steps at fixed offsets from that tick against the linked partner. Each
 * end clears its active state once its own duration has passed. The floor height is found by
 * scanning down below ceiling platforms and is frozen while active, and all state round-trips
 * through NBT.
 */
package zalrodex.sg.features.rings;

import zalrodex.sg.BaseTileEntity;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.obelisk.AsgardObeliskTE;
import zalrodex.sg.features.obelisk.AsgardObelisks;
import zalrodex.sg.features.obelisk.ConfigurableTransport;
import zalrodex.sg.features.obelisk.ObeliskAccess;
import zalrodex.sg.features.obelisk.ObeliskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class RingPlatformTE extends BaseTileEntity implements ITickable, ISidedInventory, ConfigurableTransport {

    public static final int numFuelSlots = 4;

    /**
     * Four slots, each starting as the empty stack; the slot accessors below all go through
     * getFuel and setFuel.
     */
    private final NonNullList<ItemStack> fuel = NonNullList.func_191197_a(numFuelSlots, ItemStack.field_190927_a);

    protected ItemStack getFuel(int slot) {
        return fuel.get(slot);
    }

    protected void setFuel(int slot, ItemStack stack) {
        fuel.set(slot, stack);
    }

    public boolean linked;
    public BlockPos linkPos = BlockPos.field_177992_a;
    public int energy;
    /**
     * -1 means idle; otherwise this is the world tick at which the current sequence began.
     */
    public long activeStart = -1L;
    /**
     * Set only by start(); the initiating end runs the timed events and stays active for
     * doneTicks, while the partner stays active for halfTicks.
     */
    boolean initiator;
    /**
     * Captured once in start() so that the transport volume and floor centre stay fixed while a
     * sequence runs, even if blocks change below.
     */
    public double floorY;

    /**
     * A platform counts as a ceiling if its block is flagged ceiling or the block directly below
     * it is air; with no world yet it is treated as a floor platform.
     */
    public boolean isCeiling() {
        if (field_145850_b == null) return false;
        Block block = func_145838_q();
        return (block instanceof RingPlatformBlock
                && ((RingPlatformBlock) block).ceiling)
            || field_145850_b.func_175623_d(field_174879_c.func_177977_b());
    }

    /**
     * Elapsed ticks are compared against the same per-role limit that the tick method uses to
     * clear activeStart, so both agree on when activity ends.
     */
    public boolean isActive() {
        return activeStart >= 0 && field_145850_b.func_82737_E() - activeStart
            < (initiator ? RingTransports.doneTicks : RingTransports.halfTicks);
    }

    void start(long at, boolean initiator) {
        this.activeStart = at;
        this.initiator = initiator;
        this.floorY = findFloor();
        // Only the initiator sounds here; the partner's sound is played later, at the swap.
        if (initiator) playRingSound();
        markChanged();
    }

    void playRingSound() {
        Vec3d c = centre();
        field_145850_b.func_184148_a(null, c.field_72450_a, c.field_72448_b, c.field_72449_c,
            RingTransports.transportSound, SoundCategory.BLOCKS, 1.5f, 1.0f);
    }

    /**
     * Starts at -1 so the first sync check sends the current energy; after that, energy changes
     * reach clients at most once every 20 ticks through markChanged.
     */
    private int energySent = -1;

    @Override
    public void func_73660_a() {
        // Transport timing and syncing run only on the server side.
        if (field_145850_b.field_72995_K) return;
        if (energy != energySent && field_145850_b.func_82737_E() % 20 == 0) {
            energySent = energy;
            markChanged();
        }
        if (activeStart < 0) return;
        long t = field_145850_b.func_82737_E() - activeStart;
        final int half = RingTransports.halfTicks;
        // The return flash step starts returnFlashTicks before the halfway point; for example,
        // with a half of 40 and a flash lead of 10 it fires at tick 30.
        final int flashAt = half - RingTransports.returnFlashTicks;
        // Initiator drives the sequence: transit screen, partner hold and return screen, swap, then flash at the partner
        if (initiator && linked
            && (t == RingTransports.departTick || t == flashAt || t == half
                || t == half + RingTransports.arriveTick)) {
            // If the partner can no longer be found, these steps are skipped, but the timer below
            // still expires and clears this end.
            RingPlatformTE partner = RingTransports.platformAt(field_145850_b, linkPos);
            if (partner != null) {
                if (t == RingTransports.departTick) RingTransports.transitScreen(this);
                else if (t == flashAt) {
                    // The partner is held until the initiator's own end tick, which is past the
                    // partner's halfTicks window.
                    RingHolds.hold(partner, activeStart + RingTransports.doneTicks);
                    RingTransports.returnScreen(partner);
                } else if (t == half) {
                    RingTransports.stopSound(this);
                    RingTransports.swap(this, partner);
                    partner.playRingSound();
                }
                else                                       RingTransports.flash(partner);
            }
        }
        // Events above match exact tick values, so each fires at most once per sequence; this
        // cutoff then returns the platform to idle and syncs it.
        if (t >= (initiator ? RingTransports.doneTicks : half)) {
            activeStart = -1L;
            markChanged();
        }
    }

    /**
     * A floor platform's floor is the top of its own block. A ceiling platform scans down up to
     * maxDrop blocks for the first block with a solid upper face. For example, a ceiling at y=70
     * with the first solid block at y=66 gives 67. With nothing found, the result is maxDrop below
     * the platform.
     */
    double findFloor() {
        if (!isCeiling()) return field_174879_c.func_177956_o() + 1;
        for (int dy = 1; dy <= RingTransports.maxDrop; dy++) {
            BlockPos p = field_174879_c.func_177979_c(dy);
            IBlockState s = field_145850_b.func_180495_p(p);
            if (s.isSideSolid(field_145850_b, p, EnumFacing.UP))
                return p.func_177956_o() + 1;
        }
        return field_174879_c.func_177956_o() - RingTransports.maxDrop;
    }

    /**
     * Uses the frozen value while active and recomputes it each call while idle.
     */
    public double floor() { return activeStart >= 0 ? floorY : findFloor(); }

    public AxisAlignedBB volume() { return RingTransports.volume(field_174879_c, floor()); }

    public Vec3d floorCentre() {
        return new Vec3d(field_174879_c.func_177958_n() + 0.5, floor(), field_174879_c.func_177952_p() + 0.5);
    }

    public Vec3d centre() {
        // Sound origin: 1.2 blocks above the centre of the floor.
        return floorCentre().func_72441_c(0, 1.2, 0);
    }

    public static boolean isFuel(ItemStack stack) {
        return !stack.func_190926_b() && stack.func_77973_b() == SGCraft.naquadah;
    }

    /**
     * Sums the stack sizes of every slot that holds naquadah.
     */
    public int naquadahCount() {
        int count = 0;
        for (int i = 0; i < numFuelSlots; i++) {
            ItemStack stack = getFuel(i);
            if (isFuel(stack)) count += stack.func_190916_E();
        }
        return count;
    }

    public long energyAvailable() {
        // Widened to long so that many naquadah items times energyPerNaquadah cannot overflow int;
        // for example, 100 energy and 3 items give 100 + 3 × energyPerNaquadah.
        return energy + (long) naquadahCount() * RingTransports.energyPerNaquadah;
    }

    /**
     * Burns naquadah one item at a time, from slot 0 upward, until energy reaches the amount
     * needed or the fuel runs out. Each addition is clamped to Integer.MAX_VALUE. It syncs even
     * when nothing was burned.
     */
    void fuelUp(int needed) {
        for (int i = 0; i < numFuelSlots && energy < needed; i++)
            while (energy < needed && isFuel(getFuel(i))) {
                func_70298_a(i, 1);
                energy = (int) Math.min(Integer.MAX_VALUE,
                    (long) energy + RingTransports.energyPerNaquadah);
            }
        markChanged();
    }

    @Override
    public int func_70302_i_() {
        return numFuelSlots;
    }

    @Override
    public boolean func_191420_l() {
        for (int i = 0; i < numFuelSlots; i++)
            if (!getFuel(i).func_190926_b()) return false;
        return true;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        // Out-of-range slots read as the empty stack instead of throwing.
        return slot >= 0 && slot < numFuelSlots ? getFuel(slot) : ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount) {
        ItemStack stack = func_70301_a(slot);
        // Splits off up to amount items and swaps an emptied stack for the shared empty stack, so
        // the slot never holds a zero-count stack.
        if (!stack.func_190926_b() && amount > 0) {
            ItemStack taken = stack.func_77979_a(amount);
            setFuel(slot, stack.func_190926_b() ? ItemStack.field_190927_a : stack);
            func_70296_d();
            return taken;
        }
        return ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70304_b(int slot) {
        ItemStack stack = func_70301_a(slot);
        setFuel(slot, ItemStack.field_190927_a);
        func_70296_d();
        return stack;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot >= 0 && slot < numFuelSlots) {
            setFuel(slot, stack);
            func_70296_d();
        }
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        // Usable only while this object is still the tile at its position and the player is within
        // 8 blocks (squared distance 64) of the block centre.
        return field_145850_b.func_175625_s(field_174879_c) == this
            && player.func_70092_e(field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 0.5,
                field_174879_c.func_177952_p() + 0.5) <= 64;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {}

    @Override
    public void func_174886_c(EntityPlayer player) {}

    @Override
    public int func_174887_a_(int id) { return 0; }

    @Override
    public void func_174885_b(int id, int value) {}

    @Override
    public int func_174890_g() { return 0; }

    @Override
    public void func_174888_l() {
        for (int i = 0; i < numFuelSlots; i++) setFuel(i, ItemStack.field_190927_a);
    }

    @Override
    public String func_70005_c_() { return "tile.sgcraft:ring_platform.name"; }

    @Override
    public boolean func_145818_k_() { return false; }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentTranslation(func_70005_c_());
    }

    /**
     * Every side exposes all four slots.
     */
    private static final int[] allSlots = {0, 1, 2, 3};

    @Override
    public int[] func_180463_a(EnumFacing side) { return allSlots; }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        return isFuel(stack);
    }

    @Override
    public boolean func_180462_a(int slot, ItemStack stack, EnumFacing side) {
        return isFuel(stack);
    }

    @Override
    public boolean func_180461_b(int slot, ItemStack stack, EnumFacing side) {
        // Nothing can be pulled out through a side.
        return false;
    }

    public UUID owner;
    public String ownerName = "";
    /**
     * Defaults to open use; also the default when the saved data lacks the key.
     */
    public boolean allowEveryone = true;
    public final List<ObeliskAccess> access = new ArrayList<>();

    private ObeliskAccess accessFor(EntityPlayer player) {
        for (ObeliskAccess entry : access)
            if (entry.uuid.equals(player.func_110124_au()))
                return entry;
        return null;
    }

    private boolean isOwner(EntityPlayer player) {
        return owner != null && owner.equals(player.func_110124_au());
    }

    /**
     * The owner and server admins always pass. With allowEveryone set, anyone passes unless their
     * entry has use off. Otherwise only listed players with use on pass, so an unlisted player is
     * refused.
     */
    public boolean mayUse(EntityPlayer player) {
        if (isOwner(player) || AsgardObeliskTE.isServerAdmin(player))
            return true;
        ObeliskAccess entry = accessFor(player);
        return allowEveryone ? (entry == null || entry.use) : (entry != null && entry.use);
    }

    @Override
    public boolean mayConfigure(EntityPlayer player) {
        if (isOwner(player) || AsgardObeliskTE.isServerAdmin(player))
            return true;
        ObeliskAccess entry = accessFor(player);
        return entry != null && entry.admin;
    }

    @Override
    public ObeliskConfig transportConfig() {
        ObeliskConfig config = new ObeliskConfig();
        config.pos = field_174879_c;
        config.titleKey = "sgcraft.gui.rings.label.title";
        config.linked = linked;
        if (linked) {
            config.linkWorld = AsgardObelisks.worldName(
                field_145850_b.field_73011_w.getDimension());
            config.linkPos = linkPos;
        }
        config.ownerName = ownerName == null ? "" : ownerName;
        config.allowEveryone = allowEveryone;
        config.access.addAll(access);
        config.hasPower = true;
        config.energy = energy;
        config.capacity = RingTransports.energyCapacity;
        config.naquadah = naquadahCount();
        config.naquadahEnergy = (long) naquadahCount() * RingTransports.energyPerNaquadah;
        config.uses = energyAvailable() / Math.max(1, RingTransports.energyPerUse);
        return config;
    }

    @Override
    public List<ObeliskAccess> transportAccess() { return access; }

    @Override
    public void setTransportAccess(boolean allowEveryone,
            List<ObeliskAccess> access) {
        this.allowEveryone = allowEveryone;
        this.access.clear();
        this.access.addAll(access);
        func_70296_d();
    }

    @Override
    public void unlinkTransport() { RingTransports.unlink(this); }

    @Override
    protected NBTTagCompound writeToClientNBT(NBTTagCompound data) {
        super.writeToClientNBT(data);
        data.func_82580_o("access");
        data.func_82580_o("ownerMost");
        data.func_82580_o("ownerLeast");
        return data;
    }

    void linkTo(BlockPos other) {
        linked = true;
        // Stores an immutable copy so that later changes to a mutable position passed in cannot
        // move the link.
        linkPos = other.func_185334_h();
        markChanged();
    }

    void unlink() {
        linked = false;
        markChanged();
    }

    private final IEnergyStorage forgeEnergy = new ForgeEnergy();

    /**
     * Receive-only energy storage backed by the platform's energy field.
     */
    private class ForgeEnergy implements IEnergyStorage {

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Accepts only up to the remaining capacity; for example, 100 short of capacity with
            // 500 offered takes 100. If energy already exceeds capacity, the result is 0 rather
            // than negative.
            int taken = Math.max(0, Math.min(maxReceive, RingTransports.energyCapacity - energy));
            if (!simulate && taken > 0) {
                energy += taken;
                // Only marks the tile dirty; clients learn the new value through the throttled
                // sync in the tick method.
                func_70296_d();
            }
            return taken;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) { return 0; }

        @Override
        public int getEnergyStored() { return energy; }

        @Override
        public int getMaxEnergyStored() { return RingTransports.energyCapacity; }

        @Override
        public boolean canExtract() { return false; }

        @Override
        public boolean canReceive() { return true; }
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capability == CapabilityEnergy.ENERGY || super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY)
            return CapabilityEnergy.ENERGY.cast(forgeEnergy);
        return super.getCapability(capability, facing);
    }

    @Override
    public void func_145839_a(NBTTagCompound data) {
        if (field_145850_b != null && field_145850_b.field_72995_K)
            func_174888_l();
        super.func_145839_a(data);
        NonNullList<ItemStack> saved = NonNullList.func_191197_a(numFuelSlots, ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(data, saved);
        for (int i = 0; i < numFuelSlots; i++) setFuel(i, saved.get(i));
        linked = data.func_74767_n("linked");
        // The partner position is stored as a packed long, matching the write below.
        linkPos = BlockPos.func_177969_a(data.func_74763_f("linkPos"));
        energy = data.func_74762_e("energy");
        // A missing key means the platform was idle.
        activeStart = data.func_74764_b("activeStart") ? data.func_74763_f("activeStart") : -1L;
        initiator = data.func_74767_n("initiator");
        floorY = data.func_74769_h("floorY");
        // The owner is optional: it is written only when set, and it is checked for before
        // reading.
        owner = data.func_186855_b("owner") ? data.func_186857_a("owner") : null;
        ownerName = data.func_74779_i("ownerName");
        allowEveryone = !data.func_74764_b("allowEveryone") || data.func_74767_n("allowEveryone");
        access.clear();
        // Type 10 selects compound tags, which is the form each access entry is written in.
        NBTTagList list = data.func_150295_c("access", 10);
        for (int i = 0; i < list.func_74745_c(); i++)
            access.add(ObeliskAccess.fromNBT(list.func_150305_b(i)));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound data) {
        super.func_189515_b(data);
        NonNullList<ItemStack> saved = NonNullList.func_191197_a(numFuelSlots, ItemStack.field_190927_a);
        for (int i = 0; i < numFuelSlots; i++) saved.set(i, getFuel(i));
        ItemStackHelper.func_191282_a(data, saved);
        data.func_74757_a("linked", linked);
        data.func_74772_a("linkPos", linkPos.func_177986_g());
        data.func_74768_a("energy", energy);
        data.func_74772_a("activeStart", activeStart);
        data.func_74757_a("initiator", initiator);
        data.func_74780_a("floorY", floorY);
        if (owner != null)
            data.func_186854_a("owner", owner);
        data.func_74778_a("ownerName", ownerName == null ? "" : ownerName);
        data.func_74757_a("allowEveryone", allowEveryone);
        NBTTagList list = new NBTTagList();
        for (ObeliskAccess entry : access)
            list.func_74742_a(entry.toNBT());
        data.func_74782_a("access", list);
        return data;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public AxisAlignedBB getRenderBoundingBox() {
        // A ceiling platform's box reaches 13 blocks down and 1 up; a floor platform's reaches 4
        // up. Both span 7 blocks horizontally around the block.
        int down = isCeiling() ? 13 : 0;
        int up = isCeiling() ? 1 : 4;
        return new AxisAlignedBB(field_174879_c.func_177958_n() - 3, field_174879_c.func_177956_o() - down,
            field_174879_c.func_177952_p() - 3,
            field_174879_c.func_177958_n() + 4, field_174879_c.func_177956_o() + up,
            field_174879_c.func_177952_p() + 4);
    }
}
