package zalrodex.sg.features.naquadahgenerator;

import zalrodex.sg.features.naquadahgenerator.network.NaquadahGeneratorNetworkHandler;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The naquadah generator's block: a right-click opens its screen. */
public class NaquadahGeneratorBlock extends Block implements ITileEntityProvider {

    public NaquadahGeneratorBlock() {
        super(Material.field_151573_f);
        func_149711_c(1.5F);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new NaquadahGeneratorTE();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        if (!world.field_72995_K)
            NaquadahGeneratorNetworkHandler.openScreen(player, pos);
        return true;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof NaquadahGeneratorTE)
            InventoryHelper.func_180175_a(world, pos, ((NaquadahGeneratorTE) te).getInventory());
        super.func_180663_b(world, pos, state);
    }
}
