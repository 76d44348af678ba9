/*
 * Serves as an invisible box spanning a stargate's inner ring, tied to the position of a gate base
 * tile entity, and solid only while that gate's iris is closed. The gate-based constructor builds
 * the box in gate coordinates and converts it to world space. The NBT pair and the spawn-data pair
 * each store the block position plus six box coordinates and rebuild the entity through init. The
 * gate is looked up anew on each getBaseTE call, so iris state is never cached on the entity.
 */
package zalrodex.sg.entity;

import zalrodex.sg.BaseBlockUtils;
import zalrodex.sg.Trans3;
import zalrodex.sg.Vector3;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInput;
import java.io.DataOutput;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityStargateIris extends Entity implements IEntityAdditionalSpawnData {

	/**
	 * Position of the owning gate base; set only by init and used to find the tile entity again.
	 */
	BlockPos blockPos;

	public EntityStargateIris(World world) {
		super(world);
	}
	
	/**
	 * The box runs from the ring's inner radius on each side and sits 0.2 either side of depth
	 * 0.1; e.g. r1 = 2, centreY = 2.5 gives (-2, 0.5, -0.1) to (2, 4.5, 0.3) before the
	 * local-to-global transform.
	 */
	public EntityStargateIris(SGBaseTE te) {
		this(te.func_145831_w());
		GateShape shape = te.getShape();
		double r1 = shape.ringInnerRadius;
		double overhang = 0.2;
		Vector3 p1 = te.fromGateFrame(new Vector3(-r1, shape.centreY - r1, 0.1 - overhang));
		Vector3 p2 = te.fromGateFrame(new Vector3( r1, shape.centreY + r1, 0.1 + overhang));
		AxisAlignedBB local = new AxisAlignedBB(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z);
		Trans3 trans = te.localToGlobalTransformation();
		AxisAlignedBB global = trans.t(local);
		init(te.func_174877_v(), global);
	}
	
	public BlockPos getGatePos() {
		return blockPos;
	}
	
	/**
	 * Every creation and restore path ends here, so blockPos and the box are always set together;
	 * the box's minimum corner is passed to func_70107_b.
	 */
	void init(BlockPos pos, AxisAlignedBB box) {
		blockPos = pos;
		func_70107_b(box.field_72340_a, box.field_72338_b, box.field_72339_c);
		func_174826_a(box);
	}
		
	@Override
	protected void func_70088_a() {
		// Required by some class of which we're a subclass
	}
	
	/**
	 * Returns null when the block at blockPos holds no tile entity or a different kind, so callers
	 * must allow for a missing gate.
	 */
	SGBaseTE getBaseTE() {
		TileEntity te = field_70170_p.func_175625_s(blockPos);
		if (te instanceof SGBaseTE)
			return (SGBaseTE)te;
		else
			return null;
	}
	
	/**
	 * True only while the gate still exists and reports its iris closed.
	 */
	@Override
	public boolean func_70067_L() {
		SGBaseTE te = getBaseTE();
		return te != null && te.irisIsClosed();
	}
	
	/**
	 * Gives no box at all whenever func_70067_L is false, such as with the iris open or the gate
	 * gone.
	 */
	@Override
	public AxisAlignedBB func_70046_E() {
		return func_70067_L() ? super.func_174813_aQ() : null;
	}
		
	@Override
	public boolean func_70104_M() {
		return false;
	}
	
	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		int x = nbt.func_74762_e("blockX");
		int y = nbt.func_74762_e("blockY");
		int z = nbt.func_74762_e("blockZ");
		BlockPos pos = new BlockPos(x, y, z);
		double x1 = nbt.func_74769_h("minX");
		double y1 = nbt.func_74769_h("minY");
		double z1 = nbt.func_74769_h("minZ");
		double x2 = nbt.func_74769_h("maxX");
		double y2 = nbt.func_74769_h("maxY");
		double z2 = nbt.func_74769_h("maxZ");
		AxisAlignedBB box = new AxisAlignedBB(x1, y1, z1, x2, y2, z2);
		init(pos, box);
	}
	
	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74768_a("blockX", blockPos.func_177958_n());
		nbt.func_74768_a("blockY", blockPos.func_177956_o());
		nbt.func_74768_a("blockZ", blockPos.func_177952_p());
		AxisAlignedBB box = super.func_174813_aQ();
		nbt.func_74780_a("minX", box.field_72340_a);
		nbt.func_74780_a("minY", box.field_72338_b);
		nbt.func_74780_a("minZ", box.field_72339_c);
		nbt.func_74780_a("maxX", box.field_72336_d);
		nbt.func_74780_a("maxY", box.field_72337_e);
		nbt.func_74780_a("maxZ", box.field_72334_f);
	}
	
	@Override
	protected boolean func_142008_O() {
		return false;
	}
	
	/**
	 * Field order here must match readSpawnData exactly: block position, then min x, y, z, then
	 * max x, y, z.
	 */
	public void writeSpawnData(ByteBuf buffer) {
        try {
            DataOutput data = new ByteBufOutputStream(buffer);
            BaseBlockUtils.writeBlockPos(data, blockPos);
            AxisAlignedBB box = super.func_174813_aQ();
            data.writeDouble(box.field_72340_a);
            data.writeDouble(box.field_72338_b);
            data.writeDouble(box.field_72339_c);
            data.writeDouble(box.field_72336_d);
            data.writeDouble(box.field_72337_e);
            data.writeDouble(box.field_72334_f);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Mirrors writeSpawnData field for field, so both sides end with the same gate position and
	 * box.
	 */
	public void readSpawnData(ByteBuf buffer) {
        try {
            DataInput data = new ByteBufInputStream(buffer);
            BlockPos pos = BaseBlockUtils.readBlockPos(data);
            double x1 = data.readDouble();
            double y1 = data.readDouble();
            double z1 = data.readDouble();
            double x2 = data.readDouble();
            double y2 = data.readDouble();
            double z2 = data.readDouble();
            AxisAlignedBB box = new AxisAlignedBB(x1, y1, z1, x2, y2, z2);
            init(pos, box);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

}
