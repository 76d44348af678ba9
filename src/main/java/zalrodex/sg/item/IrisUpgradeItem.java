package zalrodex.sg.item;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Used on a merged gate (a ring block, or the base while sneaking): fits the gate with its iris and
 * shield, and is used up.
 */
public class IrisUpgradeItem extends Item {

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
            EnumFacing facing, float hitX, float hitY, float hitZ) {
        TileEntity te = world.func_175625_s(pos);
        // A ring block leads to its base; any other block is looked up as a base itself.
        SGBaseTE gate = te instanceof SGRingTE ? ((SGRingTE) te).getBaseTE() : SGBaseTE.at(world, pos);
        // Fails on an unmerged gate or one already upgraded, so an item is never spent for
        // nothing.
        if (gate == null || !gate.isMerged || gate.hasIrisUpgrade)
            return EnumActionResult.FAIL;
        // The gate changes and the item is used up on the server only; the client still reports
        // SUCCESS.
        if (!world.field_72995_K) {
            gate.setIrisUpgrade(true, true);
            player.func_184586_b(hand).func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }
}
