// Stand-in for Minecraft 1.12.2's World: a map of block states and tile entities with a list of
// entities, ticked by the host. Only the calls this mod makes, plus the host's own.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.storage.WorldInfo;

public abstract class World implements IBlockAccess {
    public final boolean field_72995_K; // isRemote
    public final WorldProvider field_73011_w; // provider
    public Random field_73012_v = new Random(); // rand
    public final List<Entity> field_72996_f = new ArrayList<>(); // loadedEntityList
    public final List<EntityPlayer> field_73010_i = new ArrayList<>(); // playerEntities
    public final List<TileEntity> field_147482_g = new ArrayList<>(); // loadedTileEntityList
    public final List<TileEntity> field_175730_i = new ArrayList<>(); // tickableTileEntities
    protected final WorldInfo worldInfo;
    protected final Map<BlockPos, IBlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    private long totalTime;

    protected World(WorldInfo info, WorldProvider provider, boolean remote) {
        this.worldInfo = info;
        this.field_73011_w = provider;
        this.field_72995_K = remote;
        provider.world = this;
    }

    public WorldInfo func_72912_H() {
        return worldInfo;
    }

    private final net.minecraft.world.storage.MapStorage perWorldStorage = new net.minecraft.world.storage.MapStorage();

    public net.minecraft.world.storage.MapStorage func_175693_T() { // getPerWorldStorage
        return perWorldStorage;
    }

    public MinecraftServer func_73046_m() {
        return null;
    }

    public long func_82737_E() { // getTotalWorldTime
        // Counted by this world's own tick, where Minecraft reads the total time from its
        // WorldInfo.
        return totalTime;
    }

    public boolean func_175667_e(BlockPos pos) { // isBlockLoaded
        // Only y from 0 to 255 is checked; Minecraft also needs x and z within 30,000,000 blocks
        // and the chunk to be loaded.
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256;
    }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        return state != null ? state : Blocks.field_150350_a.func_176223_P();
    }

    @Override
    public boolean func_175623_d(BlockPos pos) { // isAirBlock
        return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a;
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        return func_180501_a(pos, state, 3);
    }

    /** Sets a block: the old block is broken, the new one added; flag 1 tells the neighbours,
     *  flag 2 sends the change to the client. */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (!func_175667_e(pos))
            return false;
        pos = new BlockPos(pos);
        IBlockState old = func_180495_p(pos);
        if (old == state)
            return false;
        Block oldBlock = old.func_177230_c(), newBlock = state.func_177230_c();
        if (state.func_177230_c() == Blocks.field_150350_a)
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if (oldBlock != newBlock) {
            if (!field_72995_K)
                oldBlock.func_180663_b(this, pos, old); // breakBlock
            if (oldBlock.hasTileEntity(old))
                func_175713_t(pos);
            if (!field_72995_K)
                newBlock.func_176213_c(this, pos, state); // onBlockAdded
        }
        if (newBlock.hasTileEntity(state) && !tileEntities.containsKey(pos)) {
            TileEntity te = newBlock.createTileEntity(this, state);
            if (te != null)
                func_175690_a(pos, te);
        }
        // Neighbours hear of the change on client worlds too, where Minecraft notifies them only
        // when not remote.
        if ((flags & 1) != 0)
            func_175685_c(pos, newBlock, true);
        if ((flags & 2) != 0)
            func_184138_a(pos, old, state, flags);
        return true;
    }

    public boolean func_175698_g(BlockPos pos) { // setBlockToAir
        return func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
    }

    /** Breaks a block, dropping it when asked. */
    public boolean func_175655_b(BlockPos pos, boolean drop) { // destroyBlock
        IBlockState state = func_180495_p(pos);
        if (state.func_177230_c() == Blocks.field_150350_a)
            return false;
        // No break particles or sound are played here, where Minecraft plays the block's break
        // effect before dropping it.
        if (drop && !field_72995_K)
            state.func_177230_c().func_176226_b(this, pos, state, 0); // dropBlockAsItem
        return func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
    }

    /** Each neighbour hears that the block at pos changed. */
    public void func_175685_c(BlockPos pos, Block changed, boolean updateObservers) {
        // No Forge NeighborNotifyEvent is posted and updateObservers is ignored, unlike Minecraft
        // under Forge, which posts that event first and updates observers when asked.
        for (net.minecraft.util.EnumFacing f : net.minecraft.util.EnumFacing.values()) {
            BlockPos n = pos.func_177972_a(f);
            IBlockState s = func_180495_p(n);
            s.func_177230_c().func_189540_a(s, this, n, changed, pos); // neighborChanged
        }
    }

    /** A block's change is marked for the clients; the server's world sends it on. */
    public void func_184138_a(BlockPos pos, IBlockState old, IBlockState state, int flags) {
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        TileEntity te = tileEntities.get(pos);
        return te != null && !te.func_145837_r() ? te : null;
    }

    public void func_175690_a(BlockPos pos, TileEntity te) { // setTileEntity
        pos = new BlockPos(pos);
        func_175713_t(pos);
        te.func_145834_a(this);
        te.func_174878_a(pos);
        te.func_145829_t();
        tileEntities.put(pos, te);
        field_147482_g.add(te);
        if (te instanceof ITickable)
            field_175730_i.add(te);
        te.onLoad();
    }

    public void func_175713_t(BlockPos pos) { // removeTileEntity
        TileEntity te = tileEntities.remove(pos);
        if (te != null) {
            te.func_145843_s();
            field_147482_g.remove(te);
            field_175730_i.remove(te);
        }
    }

    /** Sky light (high half) and block light (low half): this world has no shade, so full sky light. */
    public int func_175626_b(BlockPos pos, int lightValue) { // getCombinedLight
        // Block light is just lightValue floored at 0, where Minecraft takes the larger of
        // lightValue and the light stored at pos.
        return 15 << 20 | Math.max(0, lightValue) << 4;
    }

    /** Sounds played in this world, in order, for the host. */
    public final List<net.minecraft.util.SoundEvent> playedSounds = new ArrayList<>();

    public void func_184148_a(EntityPlayer except, double x, double y, double z, net.minecraft.util.SoundEvent sound,
            net.minecraft.util.SoundCategory category, float volume, float pitch) { // playSound
        // Only records the sound; Minecraft posts Forge's PlaySoundAtEntityEvent and hands the
        // sound, position, volume and pitch on to its listeners.
        if (sound != null)
            playedSounds.add(sound);
    }

    public void func_184133_a(EntityPlayer except, BlockPos pos, net.minecraft.util.SoundEvent sound,
            net.minecraft.util.SoundCategory category, float volume, float pitch) { // playSound
        func_184148_a(except, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
            sound, category, volume, pitch);
    }

    /**
     * The first block whose box the segment from start to end meets, walking the blocks it crosses
     * in order; null if none. Air is passed through; this host has no liquids.
     */
    public net.minecraft.util.math.RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid,
            boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) { // rayTraceBlocks
        double[] p = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
        double[] d = {end.field_72450_a - p[0], end.field_72448_b - p[1], end.field_72449_c - p[2]};
        int[] c = new int[3], last = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        double[] e = {end.field_72450_a, end.field_72448_b, end.field_72449_c};
        for (int a = 0; a < 3; a++) {
            c[a] = (int) Math.floor(p[a]);
            last[a] = (int) Math.floor(e[a]);
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            delta[a] = step[a] == 0 ? Double.MAX_VALUE : Math.abs(1 / d[a]);
            next[a] = step[a] == 0 ? Double.MAX_VALUE : ((step[a] > 0 ? c[a] + 1 : c[a]) - p[a]) / d[a];
        }
        // The three flags are ignored and up to 10000 blocks are walked, where Minecraft honours
        // the flags, stops after about 200 blocks and asks each block's own collisionRayTrace.
        for (int i = 0; i < 10000; i++) {
            BlockPos pos = new BlockPos(c[0], c[1], c[2]);
            IBlockState state = func_180495_p(pos);
            if (state.func_177230_c() != Blocks.field_150350_a) {
                AxisAlignedBB box = state.func_177230_c().func_185496_a(state, this, pos);
                net.minecraft.util.math.RayTraceResult hit = box == null ? null : box.func_186670_a(pos).func_72327_a(start, end);
                if (hit != null)
                    return new net.minecraft.util.math.RayTraceResult(hit.field_72307_f, hit.field_178784_b, pos);
            }
            if (c[0] == last[0] && c[1] == last[1] && c[2] == last[2])
                break;
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[a] > 1)
                break;
            c[a] += step[a];
            next[a] += delta[a];
        }
        return null;
    }

    public boolean func_72838_d(Entity entity) { // spawnEntity
        entity.field_70170_p = this;
        entity.field_71093_bK = field_73011_w.getDimension();
        entity.field_70128_L = false;
        if (!field_72996_f.contains(entity))
            field_72996_f.add(entity);
        if (entity instanceof EntityPlayer && !field_73010_i.contains(entity))
            field_73010_i.add((EntityPlayer) entity);
        // Always true with no EntityJoinWorldEvent posted, where Minecraft under Forge can refuse
        // an entity whose join event is cancelled or whose chunk is not loaded.
        return true;
    }

    public void func_72900_e(Entity entity) { // removeEntity
        entity.func_70106_y();
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    public Entity func_73045_a(int id) { // getEntityByID
        for (Entity e : field_72996_f)
            if (e.func_145782_y() == id)
                return e;
        return null;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        return func_175647_a(type, box, e -> true);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box,
            com.google.common.base.Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : field_72996_f)
            if (type.isInstance(e) && !e.field_70128_L && e.func_174813_aQ().func_72326_a(box)
                    && (filter == null || filter.apply((T) e)))
                found.add((T) e);
        return found;
    }

    public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, com.google.common.base.Predicate<? super Entity> filter) {
        List<Entity> found = func_175647_a(Entity.class, box, filter);
        found.remove(except);
        return found;
    }

    public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) {
        return func_175674_a(except, box, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175661_b(Class<? extends T> type, com.google.common.base.Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : field_72996_f)
            if (type.isInstance(e) && filter.apply((T) e))
                found.add((T) e);
        return found;
    }

    /** One tick: the world's clock, its ticking tile entities, then its entities. */
    public void tick() {
        totalTime++;
        for (TileEntity te : new ArrayList<>(field_175730_i))
            if (!te.func_145837_r() && te.func_145830_o())
                ((ITickable) te).func_73660_a();
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (e.field_70128_L)
                field_72996_f.remove(e);
            else
                e.func_70071_h_();
        }
        field_72996_f.removeIf(e -> e.field_70128_L && !(e instanceof EntityPlayer));
    }

    /** Blocks with a tile entity, for the host's copies. */
    public Map<BlockPos, TileEntity> tileEntityMap() {
        return tileEntities;
    }

    public Map<BlockPos, IBlockState> blockMap() {
        return blocks;
    }

    public Vec3d spawnPoint() {
        return new Vec3d(0.5, 64, 0.5);
    }
}
