package zalrodex.sg.tileentity;

import zalrodex.sg.BaseConfiguration;
import zalrodex.sg.BaseTileEntity;
import zalrodex.sg.SGCraft;
import zalrodex.sg.Trans3;
import zalrodex.sg.Vector3;
import zalrodex.sg.block.SGBaseBlock;
import zalrodex.sg.entity.EntityStargateIris;
import zalrodex.sg.features.dynmap.DynmapMarkers;
import zalrodex.sg.features.zpm.ZpmSlotSource;
import zalrodex.sg.interfaces.IComputerInterface;
import zalrodex.sg.interfaces.ISGEnergySource;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.GateType;
import zalrodex.sg.util.IrisState;
import zalrodex.sg.util.SGAddressing;
import zalrodex.sg.util.SGState;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockAccess;

/** The base block's tile entity: the gate itself once its ring has merged. */
public class SGBaseTE extends BaseTileEntity implements IInventory, ITickable {

    /** Gate energy units a standard gate's buffer holds. */
    public static double maxEnergyBuffer = 1000;
    /** Gates dial without drawing energy. */
    public static boolean requiresNoPower = false;
    /** A linked DHD lends its fuel to the gate. */
    public static boolean useDHDFuelSource = true;
    /** How far from the base (in blocks, on each axis) energy sources count. */
    public static int energySourceRange = 4;

    /**
     * Set by merge and cleared by unmerge. While false, getShape follows the base block and no
     * iris entity is kept.
     */
    public boolean isMerged;
    /** The merged supergate's ring radius, 0 for a standard gate. */
    public int gateRadius;
    /**
     * Stored as the type's id. applyOriRules turns an Ori type on a gate that isn't a supergate
     * back into Milky Way.
     */
    public int gateType = GateType.MILKY_WAY.id;
    /** 1 standing upright; 2 and 3 lying flat. */
    public int gateOrientation = 1;
    public double ringRotationSpeed = 2.0;
    /**
     * Null until the first merge, and written to NBT only once set.
     */
    public String homeAddress;
    /** The last address this gate dialled. */
    public String dialledAddress = "";
    public SGState state = SGState.Idle;
    public int numEngagedChevrons;
    /** Ticks spent turning the ring to the symbol being dialled, of ticksPerSymbol. */
    public int dialTicks;
    /**
     * Shared by all gates. At 40, a dialTicks of 20 puts the ring halfway to its symbol.
     */
    public static int ticksPerSymbol = 40;
    public double energyInBuffer;
    public boolean isLinkedToController;
    /**
     * Means something only while isLinkedToController is set; it keeps its old value after the
     * link is cleared.
     */
    public BlockPos linkedPos = BlockPos.field_177992_a;
    /**
     * Insertion order is kept, and energySources draws on the ZPMs in that order.
     */
    protected final Set<BlockPos> linkedZpms = new LinkedHashSet<>();

    /**
     * Each setting's current value serves as the default when its key is missing.
     */
    public static void configure(BaseConfiguration config) {
        requiresNoPower = config.getBoolean("stargate", "requiresNoPower", requiresNoPower);
        useDHDFuelSource = config.getBoolean("dhd", "useDHDFuelSource", useDHDFuelSource);
        displayGateAddress = config.getBoolean("stargate", "displayGateAddress", displayGateAddress);
        shieldConsoleRange = config.getInteger("iris", "shieldConsoleRange", shieldConsoleRange);
    }

    /**
     * Null when no tile entity stands at pos, or when it is of another kind.
     */
    public static SGBaseTE at(IBlockAccess world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        return te instanceof SGBaseTE ? (SGBaseTE) te : null;
    }

    /** The shape the ring merged with; before merging, the base block's own. */
    public GateShape getShape() {
        // Once merged, the saved radius alone decides: a radius of 0 means a standard gate,
        // whatever block the base now is.
        if (gateRadius > 0)
            return GateShape.supergate(gateRadius);
        // With no world yet, block is null and the shape falls back to standard.
        Block block = field_145850_b != null ? field_145850_b.func_180495_p(field_174879_c).func_177230_c() : null;
        return !isMerged && block instanceof SGBaseBlock ? ((SGBaseBlock) block).getShape() : GateShape.STANDARD;
    }

    public boolean isSupergate() {
        return getShape().isSupergate();
    }

    public GateType getGateType() {
        return GateType.fromId(gateType);
    }

    /** Only a supergate can be an Ori gate; any other gate given that type is a Milky Way gate. */
    public void applyOriRules() {
        if (getGateType() == GateType.ORI && !isSupergate())
            gateType = GateType.MILKY_WAY.id;
    }

    /** How far the ring has turned towards the symbol being dialled, from 0 to 1. */
    public double symbolDialProgress(float partialTicks) {
        // Example: dialTicks 20 and partialTicks 0.5 give 20.5 / 40 = 0.5125. Past the end it
        // stays at 1, and outside dialling it is 0.
        return state == SGState.Dialling ? Math.min(1, (dialTicks + partialTicks) / ticksPerSymbol) : 0;
    }

    // ----- What the client draws -----

    /** The ring's symbols, one every ringSymbolAngle degrees. */
    public static final int numRingSymbols = SGAddressing.numSymbols;
    /**
     * 36 symbols put one every 10 degrees.
     */
    public static final double ringSymbolAngle = 360.0 / numRingSymbols;
    /** The ring's angle (degrees) when the symbol being dialled was chosen, and at that symbol. */
    public double startRingAngle, targetRingAngle;
    /** This gate dialled the connection (the other end is being dialled). */
    public boolean isInitiator;
    /** World times at which an incoming Pegasus gate's ring starts and finishes filling. */
    public long pegasusFillStart, pegasusFillEnd;
    /** Whether the gate is drawn with blending left on; no gate of this mod is. */
    public boolean transparency;

    /** The Universe ring's symbols lie in nine groups of four, one group between each pair of
      * chevrons: the angle (degrees, clockwise from the top) of a symbol's place. */
    public static double universeSymbolOffset(int symbol) {
        // Symbol 0 lies at 8 degrees, 3 at 32, 4 at 48 (the next group) and 35 at 352. The 40
        // degrees from group to group matches angleBetweenChevrons.
        return 40 * (symbol / 4) + 8 * (symbol % 4 + 1);
    }

    /** The ring's angle between ticks: turning from start to target while a symbol is dialled. */
    public double interpolatedRingAngle(float partialTicks) {
        // Outside dialling the factor is 1, so the ring rests at targetRingAngle.
        return startRingAngle + (targetRingAngle - startRingAngle)
            * (state == SGState.Dialling ? symbolDialProgress(partialTicks) : 1);
    }

    /** A standard ring has seven chevron blocks, a supergate's nine. */
    public int getNumChevrons() {
        return isSupergate() ? 9 : 7;
    }

    public float angleBetweenChevrons() {
        return 40;
    }

    /** Whether the index-th chevron in the locking order has locked. */
    public boolean chevronIsEngaged(int index) {
        // Chevrons lock in index order, so the first numEngagedChevrons are lit.
        return index < numEngagedChevrons;
    }

    /** From the moment the connection is made until it has closed. */
    public boolean isActive() {
        return state == SGState.SyncAwait || state == SGState.Transient || state == SGState.Connected
            || state == SGState.EstablishingConnection || state == SGState.Disconnecting;
    }

    /** An Ori gate's glow is drawn in the translucent pass as well. */
    @Override
    public boolean shouldRenderInPass(int pass) {
        // && binds tighter than ||, so pass 0 is always drawn and pass 1 only for Ori.
        return pass == 0 || pass == 1 && getGateType() == GateType.ORI;
    }

    /** Called by the base block once the ring around it matches shape. */
    public void merge(GateShape shape) {
        // isMerged and gateRadius are set first, because isSupergate below reads them.
        isMerged = true;
        // A supergate shape 11 wide gets radius 5; a standard gate gets 0.
        gateRadius = shape.isSupergate() ? (shape.width - 1) / 2 : 0;
        homeAddress = SGAddressing.addressForLocation(field_145850_b.field_73011_w.getDimension(), field_174879_c);
        // Only a standard gate with no DHD looks for an unlinked one nearby to pair with.
        if (!isLinkedToController && !isSupergate()) {
            DHDTE dhd = DHDTE.findUnlinkedNear(field_145850_b, field_174879_c);
            if (dhd != null)
                dhd.linkToStargate(this);
        }
        markChanged();
        DynmapMarkers.update(this);
    }

    public void unmerge() {
        if (!isMerged)
            return;
        // The DHD is found through the link, so it is released before the gate's own link is
        // cleared.
        DHDTE dhd = getLinkedControllerTE();
        if (dhd != null)
            dhd.clearLinkToStargate();
        clearLinkToController();
        isMerged = false;
        irisState = IrisState.Open; // the shield does not stay up once the ring is broken
        // isMerged is already false here, so this removes the iris entity.
        updateIrisEntity();
        gateRadius = 0;
        markChanged();
        DynmapMarkers.update(this);
    }

    public DHDTE getLinkedControllerTE() {
        if (!isLinkedToController || field_145850_b == null)
            return null;
        TileEntity te = field_145850_b.func_175625_s(linkedPos);
        return te instanceof DHDTE ? (DHDTE) te : null;
    }

    public void linkToController(DHDTE dhd) {
        isLinkedToController = true;
        linkedPos = dhd.func_174877_v();
        markChanged();
        postEvent("sgControllerLinkChange", true);
    }

    public void clearLinkToController() {
        // The event fires only when a link actually existed.
        boolean was = isLinkedToController;
        isLinkedToController = false;
        markChanged();
        if (was)
            postEvent("sgControllerLinkChange", false);
    }

    /** Whether the last address dialled leads to another dimension, which needs a ZPM's power. */
    public boolean lastDialNeedsZpm() {
        // An empty or malformed address, or a missing home address, never counts as another
        // dimension.
        return dialledAddress != null && SGAddressing.inOtherDimension(dialledAddress, homeAddress);
    }

    /**
     * What the gate can draw on besides its buffer: the sources within energySourceRange of the
     * base, the ZPM devices linked to it, and the linked DHD unless its fuel is turned off or the
     * last address dialled needs a ZPM. A supergate runs on its ZPMs alone.
     */
    public List<ISGEnergySource> energySources() {
        List<ISGEnergySource> sources = new ArrayList<>();
        if (field_145850_b == null)
            return sources;
        if (!isSupergate()) {
            int r = energySourceRange;
            // Walks a copy of the loaded tile entities, so additions or removals during the walk
            // don't disturb the loop.
            for (TileEntity te : new ArrayList<>(field_145850_b.field_147482_g)) {
                BlockPos p = te.func_174877_v();
                // The DHD and linked ZPMs are left out here because they are added below under
                // their own rules. The range is a cube: with r at 4, an offset of (4, -4, 4)
                // counts, and 5 on any axis does not.
                if (te instanceof ISGEnergySource && !(te instanceof DHDTE) && !te.func_145837_r()
                        && !linkedZpms.contains(p)
                        && Math.abs(p.func_177958_n() - field_174879_c.func_177958_n()) <= r
                        && Math.abs(p.func_177956_o() - field_174879_c.func_177956_o()) <= r
                        && Math.abs(p.func_177952_p() - field_174879_c.func_177952_p()) <= r)
                    sources.add((ISGEnergySource) te);
            }
        }
        // Linked ZPMs count at any distance. One whose tile entity is gone, or is no longer a
        // source, is skipped.
        for (BlockPos p : linkedZpms) {
            TileEntity te = field_145850_b.func_175625_s(p);
            if (te instanceof ISGEnergySource)
                sources.add((ISGEnergySource) te);
        }
        // Only supergates have ZPM slots, and empty slots are left out.
        for (int i = 0; isSupergate() && i < numZpmSlots; i++) {
            ZpmSlotSource source = new ZpmSlotSource(this, firstZpmSlot + i);
            if (!source.isEmpty())
                sources.add(source);
        }
        // Added last, so useEnergy draws on the DHD only after every other source.
        DHDTE dhd = getLinkedControllerTE();
        if (dhd != null && useDHDFuelSource && !lastDialNeedsZpm())
            sources.add(dhd);
        return sources;
    }

    public Set<BlockPos> linkedZpmPositions() {
        // The live set, not a copy, so changes made through it skip markChanged.
        return linkedZpms;
    }

    public void addLinkedZpm(BlockPos pos) {
        // Stored immutable, so a mutable position passed in can't change inside the set. A
        // duplicate adds nothing and marks nothing.
        if (linkedZpms.add(pos.func_185334_h()))
            markChanged();
    }

    public void removeLinkedZpm(BlockPos pos) {
        // Nothing is marked when pos was not linked.
        if (linkedZpms.remove(pos))
            markChanged();
    }

    /** Anyone may use a gate. */
    public boolean allowGateAccess(EntityPlayer player) {
        return true;
    }

    /** Operators administer gates, or whoever a permission system grants the node. */
    public boolean allowAdminAccess(EntityPlayer player) {
        return SGCraft.hasPermission(player, "sgcraft.admin");
    }

    /** The base block's frame: origin at the block's centre, z the way it faces. */
    public Trans3 localToGlobalTransformation() {
        return SGBaseBlock.localToGlobalTransformation(field_145850_b.func_180495_p(field_174879_c), field_174879_c);
    }

    /** A point in the gate's own frame (x across, y up the ring, z out of its face) in the base
     *  block's frame: a gate lying flat has its ring along -z, its face up (2) or down (3). */
    public Vector3 fromGateFrame(Vector3 v) {
        switch (gateOrientation) {
            case 2: return new Vector3(v.x, v.z, -v.y);
            case 3: return new Vector3(v.x, -v.z, -v.y);
            default: return v;
        }
    }

    // The iris and its shield

    /** Whether screens may show a gate's address. */
    public static boolean displayGateAddress = true;
    /** Gate energy a raised shield draws each tick. */
    public static double shieldEnergyPerTick = 0.1;
    /** How far (in blocks, to the ring's centre) a shield console reaches a gate. */
    public static int shieldConsoleRange = 16;
    /** Ticks the iris takes to close or open. */
    public static int irisTransitionTicks = 10;

    /** A gate with the upgrade has an iris; with a shield, it is an energy shield worked from a shield console. */
    public boolean hasIrisUpgrade, hasShield;
    public IrisState irisState = IrisState.Open;
    private int irisTicks;
    private EntityStargateIris irisEntity;

    /** Fits (or takes away) the iris upgrade and its shield. */
    public void setIrisUpgrade(boolean iris, boolean shield) {
        hasIrisUpgrade = iris;
        // A shield needs the iris: without the iris, hasShield stays false.
        hasShield = iris && shield;
        // Taking the iris away leaves it open.
        if (!iris)
            irisState = IrisState.Open;
        updateIrisEntity();
        markChanged();
    }

    public boolean irisIsClosed() {
        return hasIrisUpgrade && irisState == IrisState.Closed;
    }

    public void closeIris() {
        // Closing from mid-opening restarts the transition count at 0.
        if (hasIrisUpgrade && (irisState == IrisState.Open || irisState == IrisState.Opening))
            setIrisState(IrisState.Closing);
    }

    public void openIris() {
        if (hasIrisUpgrade && (irisState == IrisState.Closed || irisState == IrisState.Closing))
            setIrisState(IrisState.Opening);
    }

    void setIrisState(IrisState state) {
        IrisState old = irisState;
        irisState = state;
        // Every change starts the transition count afresh.
        irisTicks = 0;
        markChanged();
        // The event's arguments are the new state, then the old.
        postEvent("sgIrisStateChange", state.name(), old.name());
    }

    // Computers and Dynmap

    /** Whether Dynmap shows the gate, and its address. */
    public boolean showOnDynmap = true, showAddressOnDynmap;

    /** Tells the computer interfaces near the base of an event. */
    public void postEvent(String name, Object... args) {
        // Only the server posts, and only to interfaces within SGInterfaceTE.gateRange of the
        // base.
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;
        for (TileEntity te : new ArrayList<>(field_145850_b.field_147482_g))
            if (te instanceof IComputerInterface && SGInterfaceTE.isNear(te.func_174877_v(), field_174879_c))
                ((IComputerInterface) te).postEvent(this, name, args);
    }

    /** A gate removed loses its Dynmap marker. */
    @Override
    public void func_145843_s() {
        super.func_145843_s();
        DynmapMarkers.update(this);
    }

    /** Whoever may use the gate may work its iris. */
    public boolean allowAccessToIrisController(EntityPlayer player) {
        return allowGateAccess(player);
    }

    /** Whether the buffer and the energy sources together hold amount. */
    public boolean energyIsAvailable(double amount) {
        return energyAvailable(energySources()) >= amount;
    }

    private double energyAvailable(List<ISGEnergySource> sources) {
        double available = energyInBuffer;
        for (ISGEnergySource source : sources)
            available += source.availableEnergy();
        return available;
    }

    /** Takes amount, topping the buffer up from the sources first; false, taking nothing, if they can't give it. */
    public boolean useEnergy(double amount) {
        List<ISGEnergySource> sources = energySources();
        // Checked first, so a shortfall draws nothing from any source.
        if (energyAvailable(sources) < amount)
            return false;
        // Sources are asked in list order, each only for what the buffer still lacks.
        for (ISGEnergySource source : sources)
            if (energyInBuffer < amount)
                energyInBuffer += source.drawEnergy(amount - energyInBuffer);
        // A source may hand over less than it reported. Whatever was drawn then stays in the
        // buffer.
        if (energyInBuffer < amount)
            return false;
        energyInBuffer -= amount;
        func_70296_d();
        return true;
    }

    /** The server's gate: the iris entity follows the upgrade, the iris moves, a raised shield draws its energy. */
    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;
        // Runs every tick, so an iris entity that has died is spawned again.
        updateIrisEntity();
        if (irisState == IrisState.Closing || irisState == IrisState.Opening) {
            // setIrisState reset irisTicks, so with 10 transition ticks the move completes on the
            // tenth tick after it began.
            if (++irisTicks >= irisTransitionTicks)
                setIrisState(irisState == IrisState.Closing ? IrisState.Closed : IrisState.Open);
        }
        // A closed or closing shield costs shieldEnergyPerTick each tick. When that can't be paid,
        // it opens.
        if (hasShield && irisState != IrisState.Open && irisState != IrisState.Opening && !requiresNoPower
                && !useEnergy(shieldEnergyPerTick))
            openIris();
    }

    /** A merged gate with an iris has its iris entity over the inner ring; any other has none. */
    void updateIrisEntity() {
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;
        boolean wanted = isMerged && hasIrisUpgrade;
        // A dead entity counts as missing and is replaced.
        if (wanted && (irisEntity == null || irisEntity.field_70128_L)) {
            irisEntity = new EntityStargateIris(this);
            field_145850_b.func_72838_d(irisEntity);
        }
        else if (!wanted && irisEntity != null) {
            field_145850_b.func_72900_e(irisEntity);
            irisEntity = null;
        }
    }

    /**
     * Keys are looked up under message.sgcraft:, and this message is shown in red.
     */
    public static void sendErrorMsg(EntityPlayer player, String key, Object... args) {
        player.func_145747_a(new TextComponentTranslation("message.sgcraft:" + key, args)
            .func_150255_a(new Style().func_150238_a(TextFormatting.RED)));
    }

    public static void sendBasicMsg(EntityPlayer player, String key, Object... args) {
        player.func_145747_a(new TextComponentTranslation("message.sgcraft:" + key, args));
    }

    // Inventory: the camouflage slots (blocks), then a supergate's ZPM slots.

    public static final int numCamouflageSlots = 5;
    /**
     * The ZPM slots follow the camouflage slots at indices 5, 6 and 7.
     */
    public static final int firstZpmSlot = numCamouflageSlots;
    public static final int numZpmSlots = 3;
    /**
     * Always sized for all eight slots; a standard gate exposes only the first five.
     */
    private final NonNullList<ItemStack> items =
        NonNullList.func_191197_a(numCamouflageSlots + numZpmSlots, ItemStack.field_190927_a);

    @Override
    public int func_70302_i_() {
        // A standard gate reports 5 slots, a supergate 8.
        return isSupergate() ? numCamouflageSlots + numZpmSlots : numCamouflageSlots;
    }

    @Override
    public boolean func_191420_l() {
        // The hidden ZPM slots of a standard gate are not counted.
        for (int i = 0; i < func_70302_i_(); i++)
            if (!items.get(i).func_190926_b())
                return false;
        return true;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        // Out-of-range slots read as empty rather than throwing.
        return slot >= 0 && slot < func_70302_i_() ? items.get(slot) : ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70298_a(int slot, int count) {
        ItemStack stack = func_70301_a(slot);
        // Nothing is taken from an empty slot, or for a count of 0 or less.
        if (stack.func_190926_b() || count <= 0)
            return ItemStack.field_190927_a;
        // Splits up to count off the stored stack itself, which shrinks.
        ItemStack taken = stack.func_77979_a(count);
        // Written back through func_70299_a so the change is marked. An emptied stack is stored as
        // the empty stack.
        func_70299_a(slot, stack.func_190926_b() ? ItemStack.field_190927_a : stack);
        return taken;
    }

    @Override
    public ItemStack func_70304_b(int slot) {
        ItemStack stack = func_70301_a(slot);
        func_70299_a(slot, ItemStack.field_190927_a);
        return stack;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot >= 0 && slot < func_70302_i_()) {
            // A stack entering a ZPM slot is prepared before it is stored, even an empty one.
            if (slot >= firstZpmSlot)
                ZpmSlotSource.prepare(stack);
            items.set(slot, stack);
            markChanged();
        }
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // The slot index isn't range-checked here. Below 5 any block item fits; from 5 on, only
        // the ZPM item.
        return slot < firstZpmSlot ? stack.func_77973_b() instanceof ItemBlock : stack.func_77973_b() == SGCraft.zpm;
    }

    @Override
    public void func_174888_l() {
        // Clears all eight slots, hidden ones too, without marking the change.
        for (int i = 0; i < items.size(); i++)
            items.set(i, ItemStack.field_190927_a);
    }

    @Override
    public String func_70005_c_() { return "tile.sgcraft:stargate_base.name"; }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Cleared first, so slots missing from the tag end up empty instead of keeping old stacks.
        func_174888_l();
        ItemStackHelper.func_191283_b(nbt, items);
        isMerged = nbt.func_74767_n("isMerged");
        // A tag without the key shows the gate, matching the field's default.
        showOnDynmap = !nbt.func_74764_b("showOnDynmap") || nbt.func_74767_n("showOnDynmap");
        showAddressOnDynmap = nbt.func_74767_n("showAddressOnDynmap");
        hasIrisUpgrade = nbt.func_74767_n("hasIrisUpgrade");
        hasShield = nbt.func_74767_n("hasShield");
        // Enums are stored by ordinal, so reordering IrisState or SGState changes what saved gates
        // load as.
        irisState = IrisState.values()[nbt.func_74762_e("irisState")];
        gateRadius = nbt.func_74762_e("gateRadius");
        // Tags without these keys give a Milky Way gate standing upright.
        gateType = nbt.func_74764_b("gateType") ? nbt.func_74762_e("gateType") : GateType.MILKY_WAY.id;
        gateOrientation = nbt.func_74764_b("gateOrientation") ? nbt.func_74762_e("gateOrientation") : 1;
        ringRotationSpeed = nbt.func_74769_h("ringRotationSpeed");
        // An absent key means no address yet, so null is used, not the empty string.
        homeAddress = nbt.func_74764_b("homeAddress") ? nbt.func_74779_i("homeAddress") : null;
        dialledAddress = nbt.func_74764_b("dialledAddress") ? nbt.func_74779_i("dialledAddress") : "";
        energyInBuffer = nbt.func_74769_h("energyInBuffer");
        state = SGState.values()[nbt.func_74762_e("state")];
        numEngagedChevrons = nbt.func_74762_e("numEngagedChevrons");
        dialTicks = nbt.func_74762_e("dialTicks");
        startRingAngle = nbt.func_74769_h("startRingAngle");
        targetRingAngle = nbt.func_74769_h("targetRingAngle");
        isInitiator = nbt.func_74767_n("isInitiator");
        pegasusFillStart = nbt.func_74763_f("pegasusFillStart");
        pegasusFillEnd = nbt.func_74763_f("pegasusFillEnd");
        isLinkedToController = nbt.func_74767_n("isLinkedToController");
        // Read whether or not a link exists; with no keys it comes out as 0, 0, 0.
        linkedPos = new BlockPos(nbt.func_74762_e("linkedX"), nbt.func_74762_e("linkedY"), nbt.func_74762_e("linkedZ"));
        linkedZpms.clear();
        // Triples of x, y, z. A missing key gives an empty array, and a trailing partial triple is
        // ignored.
        int[] zpms = nbt.func_74759_k("linkedZpms");
        for (int i = 0; i + 2 < zpms.length; i += 3)
            linkedZpms.add(new BlockPos(zpms[i], zpms[i + 1], zpms[i + 2]));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        ItemStackHelper.func_191282_a(nbt, items);
        nbt.func_74757_a("isMerged", isMerged);
        nbt.func_74757_a("showOnDynmap", showOnDynmap);
        nbt.func_74757_a("showAddressOnDynmap", showAddressOnDynmap);
        nbt.func_74757_a("hasIrisUpgrade", hasIrisUpgrade);
        nbt.func_74757_a("hasShield", hasShield);
        nbt.func_74768_a("irisState", irisState.ordinal());
        nbt.func_74768_a("gateRadius", gateRadius);
        nbt.func_74768_a("gateType", gateType);
        nbt.func_74768_a("gateOrientation", gateOrientation);
        nbt.func_74780_a("ringRotationSpeed", ringRotationSpeed);
        // An absent key reads back as null, so null is skipped rather than written.
        if (homeAddress != null)
            nbt.func_74778_a("homeAddress", homeAddress);
        if (dialledAddress != null)
            nbt.func_74778_a("dialledAddress", dialledAddress);
        nbt.func_74780_a("energyInBuffer", energyInBuffer);
        nbt.func_74768_a("state", state.ordinal());
        nbt.func_74768_a("numEngagedChevrons", numEngagedChevrons);
        nbt.func_74768_a("dialTicks", dialTicks);
        nbt.func_74780_a("startRingAngle", startRingAngle);
        nbt.func_74780_a("targetRingAngle", targetRingAngle);
        nbt.func_74757_a("isInitiator", isInitiator);
        nbt.func_74772_a("pegasusFillStart", pegasusFillStart);
        nbt.func_74772_a("pegasusFillEnd", pegasusFillEnd);
        nbt.func_74757_a("isLinkedToController", isLinkedToController);
        nbt.func_74768_a("linkedX", linkedPos.func_177958_n());
        nbt.func_74768_a("linkedY", linkedPos.func_177956_o());
        nbt.func_74768_a("linkedZ", linkedPos.func_177952_p());
        // Three ints per ZPM, in set order: two ZPMs give six.
        int[] zpms = new int[3 * linkedZpms.size()];
        int i = 0;
        for (BlockPos p : linkedZpms) {
            zpms[i++] = p.func_177958_n();
            zpms[i++] = p.func_177956_o();
            zpms[i++] = p.func_177952_p();
        }
        nbt.func_74783_a("linkedZpms", zpms);
        return nbt;
    }
}
