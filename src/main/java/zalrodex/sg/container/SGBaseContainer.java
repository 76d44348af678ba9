package zalrodex.sg.container;

import zalrodex.sg.BaseContainer;
import zalrodex.sg.SGCraft;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Gate GUI container. Camouflage slots come first, then ZPM slots on a supergate, then the
 * player's slots. gateSlots counts the gate-side slots, so the player's slots start at that index.
 */
public class SGBaseContainer extends BaseContainer {

    static final int numFuelSlotColumns = 2;

    SGBaseTE te;
    int gateSlots = 0;

    public static final int zpmSlotsX = 166;
    public static final int zpmSlotsY = 104;

    public static boolean showsInventory(EntityPlayer player, SGBaseTE te) {
        // Shown only to admins, and only on a gate with orientation 1 or on a supergate.
        return (te.gateOrientation == 1 || te.isSupergate()) && te.allowAdminAccess(player);
    }

    public static SGBaseContainer create(EntityPlayer player, World world, BlockPos pos) {
        SGBaseTE te = SGBaseTE.at(world, pos);
        // Gives null when there is no gate base at pos.
        return te != null ? new SGBaseContainer(player, te) : null;
    }

    public SGBaseContainer(EntityPlayer player, SGBaseTE te) {
        super(256, 208);
        this.te = te;
        // Players who fail the check get a container with no slots at all.
        if (showsInventory(player, te)) {
            addCamouflageSlots();
            if (te.isSupergate()) {
                // A supergate draws on its ZPMs alone; their slots sit to the right of the camouflage.
                addSlots(te, SGBaseTE.firstZpmSlot, SGBaseTE.numZpmSlots, zpmSlotsX, zpmSlotsY, 1, ZpmSlot.class);
                gateSlots += SGBaseTE.numZpmSlots;
            }
            addPlayerSlots(player);
        }
    }

    void addCamouflageSlots() {
        addSlots(te, 0, SGBaseTE.numCamouflageSlots, 48, 104, 1, CamouflageSlot.class);
        gateSlots = SGBaseTE.numCamouflageSlots;
    }

    protected TileEntity tileEntity() {
        return te;
    }

    @Override
    protected double maxDistance() {
        // Reach is widened by the ring's diameter, so the GUI stays open from anywhere around a
        // large ring.
        return super.maxDistance() + 2.0 * te.getShape().ringOuterRadius;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            ItemStack itemstack = slot.func_75211_c();
            ItemStack result = itemstack.func_77946_l();
            int camouflageSlots = SGBaseTE.numCamouflageSlots;
            // Indexes below gateSlots belong to the gate; the rest belong to the player.
            if (index < gateSlots) {
                // Taking from the gate: into the player's slots, filling from the end.
                if (!func_75135_a(itemstack, gateSlots, field_75151_b.size(), true))
                    return ItemStack.field_190927_a;
            }
            else {
                // A ZPM goes to the supergate's ZPM slots, anything else to the camouflage slots.
                if (gateSlots > camouflageSlots && itemstack.func_77973_b() == SGCraft.zpm) {
                    // The ZPM range camouflageSlots to gateSlots exists only on a supergate, which is why
                    // gateSlots > camouflageSlots is checked first.
                    if (!func_75135_a(itemstack, camouflageSlots, gateSlots, false))
                        return ItemStack.field_190927_a;
                }
                else
                    if (!func_75135_a(itemstack, 0, camouflageSlots, false))
                        return ItemStack.field_190927_a;
            }
            // A stack that has been fully moved must leave the slot empty rather than holding a
            // zero-size stack.
            if (itemstack.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            }
            else {
                slot.func_75218_e();
            }
            return result;
        }
        return ItemStack.field_190927_a;
    }

}
