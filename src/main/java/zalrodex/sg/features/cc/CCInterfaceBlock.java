package zalrodex.sg.features.cc;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** The computer interface: placed beside a gate's base, it links computers to the gate. */
public class CCInterfaceBlock extends Block implements ITileEntityProvider {

	public CCInterfaceBlock() {
		super(Material.field_151576_e);
		func_149711_c(1.5F);
	}

	@Override
	public TileEntity func_149915_a(World world, int meta) {
		return new CCInterfaceTE();
	}
}
