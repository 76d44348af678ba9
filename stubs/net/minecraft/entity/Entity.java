// Stand-in for Minecraft 1.12.2's Entity: position, motion, box, NBT and the calls this mod makes.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    private static int nextEntityId;

    public World field_70170_p; // world
    public double field_70165_t, field_70163_u, field_70161_v; // posX, posY, posZ
    public double field_70169_q, field_70167_r, field_70166_s; // prevPosX, prevPosY, prevPosZ
    public double field_70142_S, field_70137_T, field_70136_U; // lastTickPosX, Y, Z
    public double field_70159_w, field_70181_x, field_70179_y; // motionX, Y, Z
    public float field_70177_z, field_70125_A; // rotationYaw, rotationPitch
    public float field_70126_B, field_70127_C; // prevRotationYaw, prevRotationPitch
    public float field_70130_N = 0.6F, field_70131_O = 1.8F; // width, height
    public boolean field_70128_L; // isDead
    public boolean field_70133_I; // velocityChanged
    public float field_70143_R; // fallDistance
    public int field_71093_bK; // dimension
    public int field_70173_aa; // ticksExisted
    public boolean field_70122_E; // onGround
    protected boolean sneaking;
    private int entityId = ++nextEntityId;
    protected UUID field_96093_i = UUID.randomUUID(); // entityUniqueID
    private AxisAlignedBB box = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    /**
     * Nothing here ever sets this, so the riding getter always gives null and isRiding is always
     * false, unlike the game, where starting to ride sets it.
     */
    private Entity ridingEntity;
    private int fire;
    private NBTTagCompound customEntityData;

    public Entity(World world) {
        this.field_70170_p = world;
        if (world != null)
            field_71093_bK = world.field_73011_w.getDimension();
        func_70088_a();
    }

    protected abstract void func_70088_a(); // entityInit

    protected abstract void func_70037_a(NBTTagCompound nbt); // readEntityFromNBT

    protected abstract void func_70014_b(NBTTagCompound nbt); // writeEntityToNBT

    public int func_145782_y() {
        return entityId;
    }

    public void func_145769_d(int id) {
        entityId = id;
    }

    public UUID func_110124_au() {
        return field_96093_i;
    }

    public void func_70107_b(double x, double y, double z) { // setPosition
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        float w = field_70130_N / 2;
        func_174826_a(new AxisAlignedBB(x - w, y, z - w, x + w, y + field_70131_O, z + w));
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) { // setLocationAndAngles
        field_70169_q = field_70142_S = x;
        field_70167_r = field_70137_T = y;
        field_70166_s = field_70136_U = z;
        field_70177_z = field_70126_B = yaw;
        field_70125_A = field_70127_C = pitch;
        func_70107_b(x, y, z);
    }

    public void func_70634_a(double x, double y, double z) { // setPositionAndUpdate
        func_70012_b(x, y, z, field_70177_z, field_70125_A);
    }

    public Vec3d func_174791_d() {
        return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
    }

    public BlockPos func_180425_c() {
        return new BlockPos(this);
    }

    public AxisAlignedBB func_174813_aQ() {
        return box;
    }

    public void func_174826_a(AxisAlignedBB box) {
        this.box = box;
    }

    public AxisAlignedBB func_70046_E() { // getCollisionBoundingBox
        return null;
    }

    public boolean func_70067_L() { // canBeCollidedWith
        return false;
    }

    public boolean func_70104_M() { // canBePushed
        return false;
    }

    public float func_70111_Y() { // getCollisionBorderSize
        return 0;
    }

    public float func_70047_e() { // getEyeHeight
        return field_70131_O * 0.85F;
    }

    /** The unit vector the entity looks along. */
    public Vec3d func_70040_Z() {
        double yaw = Math.toRadians(-field_70177_z) - Math.PI, pitch = Math.toRadians(-field_70125_A);
        double cosPitch = -Math.cos(pitch);
        return new Vec3d(Math.sin(yaw) * cosPitch, Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public EnumFacing func_174811_aO() { // getHorizontalFacing
        return EnumFacing.func_176733_a(field_70177_z);
    }

    public double func_70092_e(double x, double y, double z) { // getDistanceSq
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity e) {
        return func_70092_e(e.field_70165_t, e.field_70163_u, e.field_70161_v);
    }

    public boolean func_70093_af() { // isSneaking
        return sneaking;
    }

    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean func_70089_S() { // isEntityAlive
        return !field_70128_L;
    }

    public void func_70106_y() { // setDead
        field_70128_L = true;
    }

    public boolean func_70097_a(DamageSource source, float amount) { // attackEntityFrom
        return false;
    }

    /** Forge's data kept with the entity for mods. */
    public NBTTagCompound getEntityData() {
        if (customEntityData == null)
            customEntityData = new NBTTagCompound();
        return customEntityData;
    }

    public void func_70066_B() { // extinguish
        fire = 0;
    }

    public Entity func_184187_bx() { // getRidingEntity
        return ridingEntity;
    }

    public boolean func_184218_aH() { // isRiding
        return ridingEntity != null;
    }

    public void func_184210_p() { // dismountRidingEntity
        ridingEntity = null;
    }

    /** One tick: remembers the last position and moves by the motion. */
    public void func_70071_h_() { // onUpdate
        field_70169_q = field_70142_S = field_70165_t;
        field_70167_r = field_70137_T = field_70163_u;
        field_70166_s = field_70136_U = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        if (fire > 0)
            fire--;
        field_70173_aa++;
        // The game's base Entity update does not move by motion at all, leaving movement to
        // subclasses; here every entity drifts by its motion each tick, with no drag or gravity.
        if (field_70159_w != 0 || field_70181_x != 0 || field_70179_y != 0) // no collisions in this host
            func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
    }

    /** Moves the entity into another dimension's world (loading it if need be); the teleporter places it. */
    public Entity changeDimension(int dimension, net.minecraftforge.common.util.ITeleporter teleporter) {
        if (field_70170_p.field_72995_K || field_70128_L)
            return null;
        net.minecraftforge.common.DimensionManager.initDimension(dimension);
        World to = net.minecraftforge.common.DimensionManager.getWorld(dimension);
        if (to == null || to == field_70170_p)
            return null;
        // Moves this same object between worlds and returns it, with no travel-to-dimension event;
        // the game's base Entity instead spawns a copy in the target world, marks this one dead
        // and returns the copy.
        field_70170_p.func_72900_e(this);
        to.func_72838_d(this);
        teleporter.placeEntity(to, this, field_70177_z);
        if (this instanceof net.minecraft.entity.player.EntityPlayer)
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.fml.common.gameevent.PlayerEvent
                .PlayerChangedDimensionEvent((net.minecraft.entity.player.EntityPlayer) this));
        return this;
    }

    public NBTTagCompound func_189511_e(NBTTagCompound nbt) { // writeToNBT
        // These keys differ from the game's, which saves a "Pos" list, a "Rotation" list, motion,
        // the UUID and Forge's entity data; getEntityData is not saved here at all.
        nbt.func_74780_a("PosX", field_70165_t);
        nbt.func_74780_a("PosY", field_70163_u);
        nbt.func_74780_a("PosZ", field_70161_v);
        nbt.func_74776_a("Yaw", field_70177_z);
        nbt.func_74776_a("Pitch", field_70125_A);
        nbt.func_74768_a("Dimension", field_71093_bK);
        func_70014_b(nbt);
        return nbt;
    }

    public void func_70020_e(NBTTagCompound nbt) { // readFromNBT
        func_70012_b(nbt.func_74769_h("PosX"), nbt.func_74769_h("PosY"), nbt.func_74769_h("PosZ"),
            nbt.func_74760_g("Yaw"), nbt.func_74760_g("Pitch"));
        field_71093_bK = nbt.func_74762_e("Dimension");
        func_70037_a(nbt);
        if (func_142008_O())
            func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    protected boolean func_142008_O() { // shouldSetPosAfterLoading
        return true;
    }

    @Override
    public String func_70005_c_() {
        // Gives the class's simple name, where the game gives the custom name or the translated
        // name of the entity type.
        return getClass().getSimpleName();
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        return false;
    }

    @Override
    public World func_130014_f_() {
        return field_70170_p;
    }

    @Override
    public MinecraftServer func_184102_h() {
        return field_70170_p.func_73046_m();
    }

    @Override
    public String toString() {
        return func_70005_c_() + "#" + entityId + func_174791_d();
    }
}
