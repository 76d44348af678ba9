/*
 * Runs a dome-shaped shield generator. Each server tick it keeps chunks loaded, pays a running
 * cost proportional to the dome's ellipsoid volume from an internal buffer, and pushes back
 * entities that cross into the dome. The buffer is refilled from three ZPM slots and from ZPM
 * sources found nearby. A static explosion handler removes blocks and entities inside any active
 * dome from explosions centred outside it. On the client the tick only ramps a fade value used for
 * rendering. Sizes are clamped through clampRadius wherever they are set or loaded, and the state
 * persists through NBT.
 */
package zalrodex.sg.features.cityshield;

import zalrodex.sg.BaseConfiguration;
import zalrodex.sg.BaseTileEntity;
import zalrodex.sg.SGCraft;
import zalrodex.sg.features.cityshield.client.gui.CityShieldScreen;
import zalrodex.sg.features.cityshield.network.CityShieldStatus;
import zalrodex.sg.features.zpm.ZpmAddon;
import zalrodex.sg.features.zpm.ZpmSlotSource;
import zalrodex.sg.interfaces.ISGEnergySource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.inventory.IInventoryProvider;
import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class CityShieldTE extends BaseTileEntity
                          implements ITickable, IInventoryProvider.IDirectInventoryProvider, ISidedInventory {

    /**
     * Field initialisers run before this body, so inventory, declared further down, already exists
     * here.
     */
    public CityShieldTE() { inventory.setName("tile.sgcraft:city_shield_generator.name"); }

    // Configuration
    public static double energyPerMillionBlocksPerTick = 0.333;
    /**
     * This initialiser runs once at class load, so configure recomputes the per-block rate after
     * reading the per-million figure.
     */
    public static double energyPerBlockPerTick = energyPerMillionBlocksPerTick / 1.0e6;
    public static int maxRadius = 128;
    /**
     * configure keeps maxRadius at or above this value, so the range clampRadius uses is never
     * empty.
     */
    public static final int MIN_RADIUS = 3;
    public static boolean keepChunksLoaded = true;

    public static SoundEvent raiseSound;
    public static SoundEvent lowerSound;

    public boolean active;
    /**
     * width is the horizontal semi-axis on both x and z, while above and below are the vertical
     * semi-axes on either side of the centre.
     */
    public int width = 32, above = 24, below = 8;

    /**
     * Holds energy between ticks; useEnergy tops it up to about twenty ticks' worth at a time.
     */
    private double energyBuffer;
    /**
     * canRaise requires this many ticks of running cost to be available before the shield may go
     * up.
     */
    private static final int raiseTicks = 200;
    private List<ISGEnergySource> zpmSources = new ArrayList<>();
    /**
     * Counts down once per zpmSources call; nearby sources are rescanned when it reaches zero,
     * which is every 40 calls.
     */
    private int zpmScanTimer = 0;
    private static final int zpmScanInterval = 40;
    /**
     * A centre point moving farther than 10 blocks (100 squared) in one tick is not repelled.
     */
    private static final double maxStepSq = 100.0;
    public static void registerSounds(SGCraft mod) {
        raiseSound = mod.newSound("city_shield_on");
        lowerSound = mod.newSound("city_shield_off");
    }

    public static void configure(BaseConfiguration cfg) {
        energyPerMillionBlocksPerTick = cfg.getDouble(
                "city-shield", "energyPerMillionBlocksPerTick", energyPerMillionBlocksPerTick);
        energyPerBlockPerTick         = energyPerMillionBlocksPerTick / 1.0e6;
        maxRadius         = Math.max(MIN_RADIUS, cfg.getInteger("city-shield", "maxRadius", maxRadius));
        keepChunksLoaded  = cfg.getBoolean      ("city-shield", "keepChunksLoaded",  keepChunksLoaded);
    }

    public int spreadTicks() {
        // Integer division: with above 256 and below 8 this gives 100*256/128 = 200 ticks, while
        // any extent up to 128 gives the floor of 100.
        return Math.max(100, 100 * Math.max(above, below) / 128);
    }

    public double centreX() { return field_174879_c.func_177958_n() + 0.5; }
    public double centreY() { return field_174879_c.func_177956_o() + 0.5; }
    public double centreZ() { return field_174879_c.func_177952_p() + 0.5; }

    /**
     * Normalised ellipsoid test that uses the above semi-axis for points at or over the centre and
     * below otherwise. With width 32 and above 24, a point 12 blocks straight up gives 0.25 and is
     * inside; a point 40 blocks east gives 1.5625 and is outside.
     */
    public boolean contains(double x, double y, double z) {
        double dy = y - centreY();
        dy /= dy >= 0 ? above : below;
        double dx = (x - centreX()) / width;
        double dz = (z - centreZ()) / width;
        return dx*dx + dy*dy + dz*dz <= 1.0;
    }

    public boolean contains(Vec3d p) {
        return contains(p.field_72450_a, p.field_72448_b, p.field_72449_c);
    }

    /**
     * Box that encloses the whole dome; repelEntities and the render bounds build on it.
     */
    public AxisAlignedBB bounds() {
        return new AxisAlignedBB(
            centreX() - width, centreY() - below, centreZ() - width,
            centreX() + width, centreY() + above, centreZ() + width);
    }

    public static double volume(int width, int above, int below) {
        // Sums two half-ellipsoids of (2/3)πw²h each. For 32, 24, 8 this is about 68,629 blocks,
        // which at 0.333 per million costs about 0.0229 per tick.
        return 2.0 * Math.PI / 3.0 * width * width * (above + below);
    }

    public static double energyPerTick(int width, int above, int below) {
        return volume(width, above, below) * energyPerBlockPerTick;
    }

    public double energyPerTick() {
        return energyPerTick(width, above, below);
    }

    public static int clampRadius(int r) {
        return Math.max(MIN_RADIUS, Math.min(maxRadius, r));
    }

    public void func_73660_a() {
        // Fade moves by 1/spreadTicks per tick, so a full raise or lower takes spreadTicks ticks;
        // lastFade keeps the previous tick's value.
        if (field_145850_b.field_72995_K) {
            lastFade = fade;
            float fadeStep = 1f / spreadTicks();
            fade = active ? Math.min(1f, fade + fadeStep) : Math.max(0f, fade - fadeStep);
        }
        else {
            // Runs even while inactive so that tickets are released once the shield drops.
            updateChunkLoading();
            if (!active) {
                // Forgets old positions so that, after reactivation, entities are compared against
                // their own previous-tick positions.
                lastSeen.clear();
            }
            else if (!useEnergy(energyPerTick())) {
                // Running out of energy lowers the shield and plays the lower sound.
                setActive(false);
            }
            else {
                repelEntities();
            }
        }
    }

    // Chunk loading

    private List<ForgeChunkManager.Ticket> chunkTickets;
    /**
     * Width the current tickets were forced for; a later width change makes updateChunkLoading
     * release and re-force them.
     */
    private int ticketsWidth = -1;
    private boolean unloading = false;

    /**
     * First tries to adopt tickets already held for this position. It then releases them if
     * loading is not wanted or the width changed, and forces new ones when loading is wanted and
     * none are held.
     */
    private void updateChunkLoading() {
        if (chunkTickets == null) {
            chunkTickets = CityShieldChunks.adopt(field_145850_b, field_174879_c);
            if (chunkTickets != null) ticketsWidth = width;
        }
        boolean wanted = active && keepChunksLoaded;
        if (chunkTickets != null && !(wanted && ticketsWidth == width)) {
            CityShieldChunks.release(chunkTickets);
            chunkTickets = null;
        }
        if (wanted && chunkTickets == null) {
            chunkTickets = CityShieldChunks.force(field_145850_b, field_174879_c, width);
            ticketsWidth = width;
        }
    }

    @Override
    public void onChunkUnload() {
        // Lets the invalidation that follows a chunk unload keep its tickets.
        unloading = true;
        super.onChunkUnload();
    }

    @Override
    public void func_145843_s() {
        // Tickets are released only on the server, and only when the block is invalidated for a
        // reason other than its chunk unloading.
        if (!unloading && field_145850_b != null && !field_145850_b.field_72995_K) {
            CityShieldChunks.release(chunkTickets);
            chunkTickets = null;
        }
        super.func_145843_s();
    }

    // Entity repulsion. Each eligible entity found in a box around the shield has its
    // previous-tick position compared against the ellipsoid dome; if it started outside and
    // has crept inside, it is put back on its previous position with its velocity reflected.
    // Projectiles and fireballs inside the dome are destroyed.

    private final Map<Integer, Vec3d> lastSeen = new HashMap<>();

    private void repelEntities() {
        Map<Integer, Vec3d> tracked = new HashMap<>();
        // The search box is grown by 4 blocks so that entities just outside the dome are still
        // tracked.
        for (Entity entity : field_145850_b.func_72872_a(Entity.class, bounds().func_186662_g(4.0))) {
            if (entity.func_184218_aH() || entity.field_70128_L) continue;
            double halfHeight = entity.field_70131_O / 2f;
            Vec3d now = new Vec3d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
            // An entity not seen last tick falls back to its own previous-tick coordinates.
            Vec3d prev = lastSeen.getOrDefault(entity.func_145782_y(),
                new Vec3d(entity.field_70142_S, entity.field_70137_T, entity.field_70136_U));
            Vec3d nowCentre = now.func_72441_c(0, halfHeight, 0);
            Vec3d prevCentre = prev.func_72441_c(0, halfHeight, 0);
            tracked.put(entity.func_145782_y(), now);
            // Only inward crossings are handled: the centre is inside now, was outside before, and
            // moved at most 10 blocks. Entities already inside, or leaving, are left alone.
            if (!contains(nowCentre) || contains(prevCentre) || nowCentre.func_72436_e(prevCentre) > maxStepSq)
                continue;
            if (entity instanceof IProjectile || entity instanceof EntityFireball) {
                entity.func_70106_y();
                continue;
            }
            // Players are moved through their connection so the client position matches; other
            // entities are moved directly.
            if (entity instanceof EntityPlayerMP)
                ((EntityPlayerMP) entity).field_71135_a.func_147364_a(prev.field_72450_a, prev.field_72448_b,
                    prev.field_72449_c, entity.field_70177_z, entity.field_70125_A);
            else
                entity.func_70634_a(prev.field_72450_a, prev.field_72448_b, prev.field_72449_c);
            bounce(entity);
            // Records the restored position, so the next tick compares against where the entity
            // was put back.
            tracked.put(entity.func_145782_y(), prev);
        }
        // Entities that left the search box drop out of the map here.
        lastSeen.clear();
        lastSeen.putAll(tracked);
    }

    private static void bounce(Entity entity) {
        entity.field_70159_w *= -0.5;
        // Upward velocity is discarded and downward velocity becomes half as much upward: falling
        // at -0.4 gives 0.2, while rising at 0.3 gives 0.
        entity.field_70181_x = Math.min(entity.field_70181_x, 0) * -0.5;
        entity.field_70179_y *= -0.5;
        entity.field_70143_R = 0F;
        entity.field_70133_I = true;
    }

    // Block protection: explosions centred outside the shield are prevented from affecting blocks or
    // entities within the dome

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        // Scans every loaded tile entity, so each active shield filters the lists independently;
        // explosions centred inside a dome are left untouched by that shield.
        World world = event.getWorld();
        if (world.field_72995_K) return;
        Vec3d at = event.getExplosion().getPosition();
        for (TileEntity te : world.field_147482_g) {
            if (te instanceof CityShieldTE && ((CityShieldTE) te).active && !te.func_145837_r()) {
                CityShieldTE shield = (CityShieldTE) te;
                if (!shield.contains(at)) {
                    event.getAffectedBlocks().removeIf(b ->
                        shield.contains(b.func_177958_n() + 0.5, b.func_177956_o() + 0.5, b.func_177952_p() + 0.5));
                    event.getAffectedEntities().removeIf(e ->
                        shield.contains(e.field_70165_t, e.field_70163_u + e.field_70131_O / 2f, e.field_70161_v));
                }
            }
        }
    }

    // Energy sources

    private List<ISGEnergySource> zpmSources() {
        // Sources found nearby are cached between scans, while slot sources are rebuilt on every
        // call. Only non-empty slots are kept, and they are listed before the nearby sources.
        if (zpmScanTimer <= 0) {
            zpmSources = ZpmAddon.findZpmSources(field_145850_b, field_174879_c, SGCraft.zpmSearchRange);
            zpmScanTimer = zpmScanInterval;
        }
        zpmScanTimer--;
        List<ISGEnergySource> sources = new ArrayList<>();
        for (int i = 0; i < numZpmSlots; i++) {
            ZpmSlotSource source = new ZpmSlotSource(this, i);
            if (!source.isEmpty()) sources.add(source);
        }
        sources.addAll(zpmSources);
        return sources;
    }

    // Inventory

    public static final int numZpmSlots = 3;

    /**
     * Every slot is a ZpmMalisisSlot, so the slots accept only ZPMs, one per slot.
     */
    private final MalisisInventory inventory = new MalisisInventory(this, ZpmMalisisSlot::new, numZpmSlots);

    @Override
    public MalisisInventory getInventory() {
        return inventory;
    }

    private static final int[] zpmSlots = {0, 1, 2};

    @Override
    public int[] func_180463_a(EnumFacing side) {
        // Every side exposes all three slots.
        return zpmSlots;
    }

    @Override
    public boolean func_180462_a(int index, ItemStack stack, EnumFacing direction) {
        // Insertion from any side uses the inventory's own per-slot check.
        return func_94041_b(index, stack);
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing direction) {
        // Nothing can be extracted through a side.
        return false;
    }

    // GUI

    @SideOnly(Side.CLIENT)
    public MalisisGui getGui(MalisisInventoryContainer container) {
        // Snapshot for the screen; the per-block rate is scaled by
        // SGCraft.ZPMEnergyPerSGEnergyUnit.
        CityShieldStatus status = new CityShieldStatus();
        status.pos = field_174879_c;
        status.active = active;
        status.width = width;
        status.above = above;
        status.below = below;
        status.maxRadius = maxRadius;
        status.energyPerBlockPerTick = energyPerBlockPerTick * SGCraft.ZPMEnergyPerSGEnergyUnit;
        return new CityShieldScreen(Minecraft.func_71410_x().field_71439_g, status, container, inventory);
    }

    // Activation

    public double availableEnergy() {
        // Buffer plus what every current source reports, including the ZPMs in the slots.
        double total = energyBuffer;
        for (ISGEnergySource source : zpmSources()) total += source.availableEnergy();
        return total;
    }

    private boolean useEnergy(double amount) {
        if (energyBuffer < amount)
            energyBuffer += ZpmAddon.drawEvenly(zpmSources(), amount * 20 - energyBuffer);
        if (energyBuffer < amount) return false;
        energyBuffer -= amount;
        return true;
    }

    public boolean canRaise() {
        // Forces a fresh scan so the check sees sources placed since the last one.
        zpmScanTimer = 0;
        // For the default size this needs about 0.0229 × 200 ≈ 4.57.
        return availableEnergy() >= energyPerTick() * raiseTicks;
    }

    public void setActive(boolean on) {
        // The sound and markChanged fire only on an actual change, so repeated calls are silent.
        if (active != on) {
            active = on;
            SoundEvent sound = on ? raiseSound : lowerSound;
            field_145850_b.func_184133_a(null, field_174879_c, sound, SoundCategory.BLOCKS, 4.0f, 1.0f);
            markChanged();
        }
    }

    public void setSize(int width, int above, int below) {
        // Each extent is clamped on its own to the range MIN_RADIUS to maxRadius.
        this.width = clampRadius(width);
        this.above = clampRadius(above);
        this.below = clampRadius(below);
        markChanged();
    }

    // Persistence

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        active = nbt.func_74767_n("active");
        inventory.readFromNBT(nbt);
        // Without a width key the current sizes are kept; when above is absent, a single height
        // value sets both above and below.
        if (nbt.func_74764_b("width")) {
            width = clampRadius(nbt.func_74762_e("width"));
            if (nbt.func_74764_b("above")) {
                above = clampRadius(nbt.func_74762_e("above"));
                below = clampRadius(nbt.func_74762_e("below"));
            } else
                above = below = clampRadius(nbt.func_74762_e("height"));
        }
        energyBuffer = nbt.func_74769_h("energyBuffer");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("active", active);
        inventory.writeToNBT(nbt);
        nbt.func_74768_a("width", width);
        nbt.func_74768_a("above", above);
        nbt.func_74768_a("below", below);
        nbt.func_74780_a("energyBuffer", energyBuffer);
        return nbt;
    }

    // Rendering

    public float fade, lastFade;

    /**
     * The shield renders only in pass 1.
     */
    public boolean shouldRenderInPass(int pass) {
        return pass == 1;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        return bounds();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public double func_145833_n() {
        // The square of the largest extent plus 256 blocks.
        double r = Math.max(width, Math.max(above, below)) + 256;
        return r * r;
    }
}
