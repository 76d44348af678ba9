package zalrodex.sg.features.zpm;

import zalrodex.sg.features.zpm.link.ILinkableZpm;
import zalrodex.sg.interfaces.ISGEnergySource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Finding ZPM devices around a block, and drawing on several energy sources at once.
 */
public final class ZpmAddon {

    private ZpmAddon() {}

    /** The ZPM devices holding a ZPM within range blocks (centre to centre) of pos. */
    public static List<ISGEnergySource> findZpmSources(World world, BlockPos pos, int range) {
        List<ISGEnergySource> sources = new ArrayList<>();
        // Distances are compared squared: range 4 accepts a squared distance up to 16. Invalid or
        // empty devices are skipped.
        for (TileEntity te : world.field_147482_g)
            if (te instanceof ILinkableZpm && !te.func_145837_r() && !((ILinkableZpm) te).hasNoZpm()
                && te.func_174877_v().func_177951_i(pos) <= (double) range * range)
                sources.add((ISGEnergySource) te);
        return sources;
    }

    /**
     * Draws amount in equal shares from the sources; what a drained source can't give is shared
     * among the others. Returns what was drawn, less than amount when all of them run dry.
     */
    public static double drawEvenly(List<? extends ISGEnergySource> sources, double amount) {
        double drawn = 0;
        List<ISGEnergySource> left = new ArrayList<>(sources);
        // Stops within a relative 1e-12 of amount, so rounding leftovers don't keep it looping.
        // Also stops once no source is left.
        while (amount - drawn > amount * 1e-12 && !left.isEmpty()) {
            double share = (amount - drawn) / left.size(), before = drawn;
            // Walks a copy because drained sources are removed from left during the pass. Example:
            // 90 from three sources, one holding 10, draws 10+30+30, then 10 each from the other
            // two.
            for (ISGEnergySource source : new ArrayList<>(left)) {
                drawn += source.drawEnergy(share);
                if (source.availableEnergy() <= 0)
                    left.remove(source);
            }
            // A pass that draws nothing would repeat forever, so the loop ends.
            if (drawn == before)
                break;
        }
        return drawn;
    }
}
