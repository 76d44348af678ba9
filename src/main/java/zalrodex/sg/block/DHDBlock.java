/*
 * Handles a dial-home device being used with naquadah and being broken. Using it feeds the held
 * stack into its DHDTE and sends the player the new fuel level; breaking it clears the link of a
 * gate that points back at it.
 */
package zalrodex.sg.block;

import zalrodex.sg.SGCraft;
import zalrodex.sg.tileentity.DHDTE;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The dial-home device's block; right-clicked with naquadah, it takes the naquadah as fuel. */
public class DHDBlock extends FacingBlock {

    public DHDBlock() {
        super(Material.field_151576_e);
        func_149711_c(1.5F);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new DHDTE();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        ItemStack stack = player.func_184586_b(hand);
        TileEntity te = world.func_175625_s(pos);
        // Returns false for an empty hand, any other item or a missing DHDTE, so the click is not
        // consumed.
        if (stack.func_190926_b() || stack.func_77973_b() != SGCraft.naquadah || !(te instanceof DHDTE))
            return false;
        if (!world.field_72995_K) {
            // Only the count addFuel returns leaves the stack: 10 held and 4 taken leaves 6.
            int taken = ((DHDTE) te).addFuel(stack.func_190916_E());
            stack.func_190918_g(taken);
            SGBaseTE.sendBasicMsg(player, "dhdFuel", ((DHDTE) te).naquadah);
        }
        return true;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof DHDTE) {
            SGBaseTE gate = ((DHDTE) te).getLinkedStargateTE();
            // Only a gate whose linkedPos is this block is unlinked, so a gate linked to another
            // DHD keeps its link.
            if (gate != null && pos.equals(gate.linkedPos))
                gate.clearLinkToController();
        }
        super.func_180663_b(world, pos, state);
    }
}
