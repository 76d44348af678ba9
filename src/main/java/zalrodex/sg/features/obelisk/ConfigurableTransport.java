package zalrodex.sg.features.obelisk;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

/**
 * A player-owned transport block whose administration can be opened in the
 * configurator screen: a linked transport point with per-player access control.
 */
public interface ConfigurableTransport {

    /** Whether the player may configure this block. */
    boolean mayConfigure(EntityPlayer player);

    /** Snapshot of the block's configuration and status, for the screen. */
    ObeliskConfig transportConfig();

    /** The current access list. */
    List<ObeliskAccess> transportAccess();

    /** Replaces the access settings. */
    void setTransportAccess(boolean allowEveryone, List<ObeliskAccess> access);

    /** Severs the link. */
    void unlinkTransport();
}
