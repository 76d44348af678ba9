package zalrodex.sg.features.obelisk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.math.BlockPos;

/**
 * A snapshot of a ConfigurableTransport's configuration and status, as sent to
 * the configurator screen.
 */
public class ObeliskConfig {

    /**
     * Client-side copy; link and power fields stay at their defaults unless the packet includes
     * them.
     */
    public BlockPos pos;
    public String titleKey = "sgcraft.gui.obelisk.label.title";

    public boolean linked;
    /**
     * Filled only when linked; the serializer skips it otherwise.
     */
    public String linkWorld = "";
    public BlockPos linkPos = BlockPos.field_177992_a;

    public String ownerName = "";
    public boolean allowEveryone = true;
    public List<ObeliskAccess> access = new ArrayList<>();

    // Sent only when hasPower is set.
    public boolean hasPower;
    public long energy;
    public long capacity;
    public long naquadah;
    public long naquadahEnergy;
    public long uses;
}
