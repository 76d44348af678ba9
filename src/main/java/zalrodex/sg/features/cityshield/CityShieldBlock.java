package zalrodex.sg.features.cityshield;

import zalrodex.sg.features.cityshield.network.CityShieldNetworkHandler;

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

/**
 * The city shield generator: right-clicked it opens its control screen.
 */
public class CityShieldBlock extends Block implements ITileEntityProvider {

    public CityShieldBlock() {
        super(Material.field_151573_f);
        func_149711_c(5.0F);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new CityShieldTE();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        if (!world.field_72995_K)
            CityShieldNetworkHandler.openScreen(player, pos);
        return true;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof CityShieldTE)
            InventoryHelper.func_180175_a(world, pos, ((CityShieldTE) te).getInventory());
        super.func_180663_b(world, pos, state);
    }
}
