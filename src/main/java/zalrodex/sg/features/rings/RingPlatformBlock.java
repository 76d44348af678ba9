/*
 * Defines the ring platform block, which always carries a platform tile entity: the Malisis-backed
 * one when malisiscore is loaded, else a plain RingPlatformTE. A main-hand click holding the
 * configurator opens it. Otherwise players the platform refuses get an error. Everyone else opens
 * the fuel screen or, depending on a player flag, links the platform. Placement stores a player
 * placer as owner. The last override unlinks the platform and hands its inventory to
 * InventoryHelper on the server before the inherited handling.
 */
package zalrodex.sg.features.rings;

import zalrodex.sg.SGCraft;
import zalrodex.sg.client.gui.SGGui;
import zalrodex.sg.features.obelisk.ObeliskNetworkHandler;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class RingPlatformBlock extends Block {

    public final boolean ceiling;

    public RingPlatformBlock(boolean ceiling) {
        super(Material.field_151573_f, MapColor.field_151670_w);
        this.ceiling = ceiling;
        func_149711_c(5.0f);
        func_149752_b(20.0f);
        func_149672_a(SoundType.field_185852_e);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        // This choice decides the fuel screen later, since openScreen only succeeds for the
        // Malisis tile entity.
        return SGCraft.isModLoaded("malisiscore") ? RingPlatformMalisis.create() : new RingPlatformTE();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) {
        // Off-hand clicks return false and do nothing.
        if (hand != EnumHand.MAIN_HAND)
            return false;
        RingPlatformTE platform = RingTransports.platformAt(world, pos);
        // The configurator check comes before the access check, so any player holding it reaches
        // openConfigurator, and the click returns true even when no platform exists.
        if (SGCraft.configurator != null && player.func_184614_ca().func_77973_b() == SGCraft.configurator) {
            if (!world.field_72995_K && platform != null) {
                ObeliskNetworkHandler.openConfigurator(player, platform);
            }
            return true;
        }
        // Access is checked only on the server and only when a platform exists; a refused player
        // gets the ringNoAccess message and nothing else happens.
        if (!world.field_72995_K && platform != null && !platform.mayUse(player)) {
            SGBaseTE.sendErrorMsg(player, "ringNoAccess");
            return true;
        }
        if (!player.func_70093_af()) {
            if (!world.field_72995_K) {
                // openScreen is tried only for server players with malisiscore loaded; if it
                // returns false, for example for a plain RingPlatformTE, the RingFuel GUI opens
                // instead.
                boolean malisis = platform != null && SGCraft.isModLoaded("malisiscore")
                        && player instanceof EntityPlayerMP
                        && RingPlatformMalisis.openScreen((EntityPlayerMP) player, platform);
                if (platform != null && !malisis)
                    SGCraft.mod.openGui(player, SGGui.RingFuel, world, pos);
            }
        } else {
            if (!world.field_72995_K) {
                if (platform != null)
                    RingTransports.link(player, platform);
            }
        }
        return true;
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        RingPlatformTE te = RingTransports.platformAt(world, pos);
        // Owner fields are set only when the placer is a player; other placers leave them
        // unchanged.
        if (te != null && placer instanceof EntityPlayer) {
            te.owner = placer.func_110124_au();
            te.ownerName = placer.func_70005_c_();
            te.func_70296_d();
        }
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (!world.field_72995_K) {
            RingPlatformTE te = RingTransports.platformAt(world, pos);
            if (te != null) {
                // Both steps run only on the server and before the inherited handling at the end.
                RingTransports.unlink(te);
                InventoryHelper.func_180175_a(world, pos, te);
            }
        }
        super.func_180663_b(world, pos, state);
    }
}
