// Stand-in for Minecraft 1.12.2's TileEntity: its world and place, its NBT, its update packet to
// the client, and Forge's capability hooks.
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.common.registry.GameRegistry;

public abstract class TileEntity {
    protected World field_145850_b; // world
    protected BlockPos field_174879_c = BlockPos.field_177992_a; // pos
    protected boolean field_145846_f; // tileEntityInvalid
    private Block blockType;

    public World func_145831_w() {
        return field_145850_b;
    }

    public void func_145834_a(World world) { // setWorld
        field_145850_b = world;
    }

    public boolean func_145830_o() { // hasWorld
        return field_145850_b != null;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    public void func_174878_a(BlockPos pos) { // setPos
        field_174879_c = pos;
    }

    public void func_145839_a(NBTTagCompound nbt) { // readFromNBT
        field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    public NBTTagCompound func_189515_b(NBTTagCompound nbt) { // writeToNBT
        ResourceLocation id = GameRegistry.tileEntityName(getClass());
        // A class with no registered name just gets no id here, unlike Minecraft, which throws for
        // the missing mapping.
        if (id != null)
            nbt.func_74778_a("id", id.toString());
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    /**
     * Does nothing here, unlike Minecraft, which marks the chunk as needing a save and updates
     * comparators when the block is not air.
     */
    public void func_70296_d() { // markDirty
    }

    public IBlockState getBlockStateHere() {
        return field_145850_b.func_180495_p(field_174879_c);
    }

    public Block func_145838_q() { // getBlockType
        if (blockType == null && field_145850_b != null)
            blockType = field_145850_b.func_180495_p(field_174879_c).func_177230_c();
        return blockType;
    }

    public boolean func_145837_r() { // isInvalid
        return field_145846_f;
    }

    public void func_145843_s() { // invalidate
        field_145846_f = true;
    }

    public void func_145829_t() { // validate
        field_145846_f = false;
    }

    /** Forge: its chunk is unloading (not a removal). */
    public void onChunkUnload() {
    }

    public void onLoad() {
    }

    /** Forge: whether the tile entity's renderer draws in this pass (0 solid, 1 translucent). */
    public boolean shouldRenderInPass(int pass) {
        return pass == 0;
    }

    public double func_145835_a(double x, double y, double z) { // getDistanceSq
        double dx = field_174879_c.func_177958_n() + 0.5 - x, dy = field_174879_c.func_177956_o() + 0.5 - y,
            dz = field_174879_c.func_177952_p() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_145833_n() { // getMaxRenderDistanceSquared
        return 4096;
    }

    public net.minecraft.util.math.AxisAlignedBB getRenderBoundingBox() {
        // Always the block's own cube here, unlike Forge, which takes the block's collision box
        // and falls back to an infinite box when there is none.
        return new net.minecraft.util.math.AxisAlignedBB(field_174879_c, field_174879_c.func_177982_a(1, 1, 1));
    }

    public SPacketUpdateTileEntity func_189518_D_() { // getUpdatePacket
        return null;
    }

    public NBTTagCompound func_189517_E_() { // getUpdateTag
        return func_189515_b(new NBTTagCompound());
    }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
    }

    public void handleUpdateTag(NBTTagCompound tag) {
        func_145839_a(tag);
    }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return false;
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return null;
    }
}
