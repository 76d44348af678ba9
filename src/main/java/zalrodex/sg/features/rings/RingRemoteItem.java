package zalrodex.sg.features.rings;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * The ring remote: used anywhere, it activates the platform the player stands on, otherwise the
 * nearest one within {@link RingTransports#controlReach}.
 */
public class RingRemoteItem extends Item {

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) { // onItemRightClick
        // Activation runs only on the server. The client returns the same SUCCESS result, so both
        // sides agree the click was used.
        if (!world.field_72995_K)
            RingTransports.activate(player, RingTransports.platformNear(world, player.func_174791_d(), player,
                RingTransports.controlReach));
        return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }
}
