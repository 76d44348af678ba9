/*
 * A stone-material block with 1.5 hardness; a right-click opens the shield console for the player
 * through ShieldConsoleNetworkHandler, with the block's position, on the server side only.
 */
package zalrodex.sg.features.shield;

import zalrodex.sg.features.shield.network.ShieldConsoleNetworkHandler;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A console that raises and lowers the shield of the nearest shielded gate. */
public class ShieldConsoleBlock extends Block {

    public ShieldConsoleBlock() {
        super(Material.field_151576_e);
        func_149711_c(1.5F);
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        // The client skips the call but still returns true, so the click counts as handled on both
        // sides.
        if (!world.field_72995_K)
            ShieldConsoleNetworkHandler.openConsole(player, pos);
        return true;
    }
}
