/*
 * A metal block backed by a ZpmDeviceTE. A right-click moves one ZPM between the player's hand and
 * the device: putting one in needs an empty device and a ZPM in hand, and taking it out needs a
 * filled device and an empty hand. Any other click returns false, so normal item use goes on.
 * Breaking the block unlinks it and drops its ZPM.
 */
package zalrodex.sg.features.zpm;

import zalrodex.sg.SGCraft;
import zalrodex.sg.features.zpm.link.ZpmLinks;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The ZPM device block. Right-clicked with a ZPM it takes it in; with an empty hand it gives its
 * ZPM back. Sneak-right-click starts a link to a gate (ZpmLinks).
 */
public class ZpmDeviceBlock extends Block implements ITileEntityProvider {

    public ZpmDeviceBlock() {
        super(Material.field_151573_f);
        func_149711_c(1.5F);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new ZpmDeviceTE();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof ZpmDeviceTE))
            return false;
        ZpmDeviceTE device = (ZpmDeviceTE) te;
        ItemStack held = player.func_184586_b(hand);
        if (device.hasNoZpm() && held.func_77973_b() == SGCraft.zpm) {
            if (!world.field_72995_K) {
                // Splitting one off shrinks the held stack in place; setZpm then fills a
                // never-used ZPM to full capacity.
                device.setZpm(held.func_77979_a(1));
            }
            return true;
        }
        if (!device.hasNoZpm() && held.func_190926_b()) {
            if (!world.field_72995_K) {
                // The hand gets the device's own stack before the slot is cleared, so the ZPM
                // keeps its energy tag.
                player.func_184611_a(hand, device.getZpm());
                device.setZpm(ItemStack.field_190927_a);
            }
            return true;
        }
        return false;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof ZpmDeviceTE) {
            // The unlink and the drop happen before super.breakBlock, while the tile entity can
            // still be looked up.
            ZpmLinks.unlink(world, pos);
            func_180635_a(world, pos, ((ZpmDeviceTE) te).getZpm());
        }
        super.func_180663_b(world, pos, state);
    }
}
