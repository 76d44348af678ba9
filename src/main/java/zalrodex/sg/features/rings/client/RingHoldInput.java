/*
 * Suppresses the local player's movement input while a ring hold is in effect, by clearing the
 * movement fields on every input update. setHeld marks the start time or clears it, and the event
 * handler checks that time on each update, ending the hold by itself once 30 seconds have passed.
 */
package zalrodex.sg.features.rings.client;

import net.minecraft.util.MovementInput;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Blocks the local player's movement input while a ring hold is active.
 */
@SideOnly(Side.CLIENT)
public final class RingHoldInput {

    /** 0 = not held. */
    private static long heldSince = 0;
    /** Longest a hold lasts, in milliseconds. */
    private static final long longestHold = 30_000L;

    private RingHoldInput() {}

    public static void setHeld(boolean held) {
        // Stores the wall-clock start of the hold, or 0 to release it.
        heldSince = held ? System.currentTimeMillis() : 0;
    }

    @SubscribeEvent
    public static void onInputUpdate(InputUpdateEvent event) {
        if (heldSince == 0) return;
        // A timeout releases the hold if setHeld(false) never arrives.
        if (System.currentTimeMillis() - heldSince > longestHold) {
            heldSince = 0;
            return;
        }
        MovementInput input = event.getMovementInput();
        // Both movement axes are zeroed and all the input flags are cleared.
        input.field_192832_b = 0f;
        input.field_78902_a = 0f;
        input.field_78901_c = false;
        input.field_187255_c = false;
        input.field_187256_d = false;
        input.field_187257_e = false;
        input.field_187258_f = false;
        input.field_78899_d = false;
    }
}
