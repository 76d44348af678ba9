package zalrodex.sg.features.zat;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/** The zat in hand: a right-click pulls its trigger, then it cools down for {@link Zat#cooldownTicks}. */
public class ZatItem extends Item {

	public ZatItem() {
		func_77625_d(1);
	}

	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		if (!world.field_72995_K)
			Zat.pullTrigger(player, hand);
		// The cooldown is set on both sides, while only the server pulls the trigger. The item
		// holds one per stack.
		player.func_184811_cZ().func_185145_a(this, Zat.cooldownTicks);
		return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
	}
}
