package zalrodex.sg.features.rings;

import net.malisis.core.inventory.MalisisInventory;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * Malisis UI wiring for the ring platform, only used when Malisis is present.
 * The plain inventory container/GUI stay as the fallback path used when
 * Malisis is absent.
 */
public final class RingPlatformMalisis {

    private RingPlatformMalisis() {}

    /** Registers {@link RingPlatformMalisisTE} under the given id. */
    public static void registerTileEntity(ResourceLocation id) {
        GameRegistry.registerTileEntity(RingPlatformMalisisTE.class, id);
    }

    /** Creates the Malisis-backed ring platform tile entity. */
    public static RingPlatformTE create() {
        return new RingPlatformMalisisTE();
    }

    /**
     * Opens the Malisis fuel screen for the given platform.
     *
     * @return {@code true} if Malisis handled it; {@code false} means the caller
     *         must fall back to the plain container screen.
     */
    public static boolean openScreen(EntityPlayerMP player, RingPlatformTE te) {
        // Only a Malisis-backed platform can open this screen; a plain one returns false so the
        // caller falls back.
        if (te instanceof RingPlatformMalisisTE) {
            MalisisInventory.open(player, (RingPlatformMalisisTE) te);
            return true;
        }
        return false;
    }
}
