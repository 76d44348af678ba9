package zalrodex.sg.tileentity;

import zalrodex.sg.BaseTileEntity;
import zalrodex.sg.interfaces.ISGEnergySource;

import java.util.ArrayList;
import java.util.function.Predicate;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The dial-home device: linked to the merged gate within its reach, and a source of energy for
 * it, burning the naquadah it holds as fuel.
 */
public class DHDTE extends BaseTileEntity implements ISGEnergySource {

    /** How far from the DHD a gate's base may be to link: across, and up or down. */
    public static int linkRangeXZ = 6, linkRangeY = 3;
    /** Gate energy units one naquadah yields. */
    public static double energyPerNaquadah = 1000;
    /**
     * addFuel never takes the stock past this.
     */
    public static int maxNaquadah = 64;

    public boolean isLinkedToStargate;
    public BlockPos linkedPos = BlockPos.field_177992_a;
    /** Energy already burnt from fuel, and the naquadah not burnt yet. */
    public double energyInBuffer;
    public int naquadah;

    /**
     * Each axis is tested on its own, so the reach is a box: a gate 6 off in both x and z and 3 up
     * is in reach.
     */
    static boolean inReach(BlockPos a, BlockPos b) {
        return Math.abs(a.func_177958_n() - b.func_177958_n()) <= linkRangeXZ
            && Math.abs(a.func_177952_p() - b.func_177952_p()) <= linkRangeXZ
            && Math.abs(a.func_177956_o() - b.func_177956_o()) <= linkRangeY;
    }

    /** The nearest unlinked DHD within reach of a gate's base. */
    static DHDTE findUnlinkedNear(World world, BlockPos gatePos) {
        return nearestInReach(world, gatePos, DHDTE.class, dhd -> !dhd.isLinkedToStargate);
    }

    /** A DHD put down links to the nearest merged stargate in reach that has no DHD (a supergate runs on ZPMs). */
    @Override
    public void onLoad() {
        // Linking happens on the server only, and a DHD loaded with a saved link keeps it.
        if (field_145850_b.field_72995_K || isLinkedToStargate)
            return;
        SGBaseTE best = nearestInReach(field_145850_b, field_174879_c, SGBaseTE.class,
            gate -> gate.isMerged && !gate.isSupergate() && !gate.isLinkedToController);
        if (best != null)
            linkToStargate(best);
    }

    /** The nearest loaded tile entity of the type within reach of pos that passes the test. */
    private static <T extends TileEntity> T nearestInReach(World world, BlockPos pos, Class<T> type, Predicate<T> test) {
        // At equal squared distance the first one found stays.
        T best = null;
        // Walks a copy of the loaded tile entity list, so changes to the list during the search
        // don't break the loop.
        for (TileEntity te : new ArrayList<>(world.field_147482_g))
            if (type.isInstance(te) && !te.func_145837_r() && test.test(type.cast(te)) && inReach(te.func_174877_v(), pos)
                    && (best == null || te.func_174877_v().func_177951_i(pos) < best.func_174877_v().func_177951_i(pos)))
                best = type.cast(te);
        return best;
    }

    public void linkToStargate(SGBaseTE gate) {
        isLinkedToStargate = true;
        linkedPos = gate.func_174877_v();
        // The gate is told of its controller too, so both ends of the link are set.
        gate.linkToController(this);
        markChanged();
    }

    public void clearLinkToStargate() {
        // linkedPos is left as it was; only the flag says whether it is meaningful.
        isLinkedToStargate = false;
        markChanged();
    }

    public SGBaseTE getLinkedStargateTE() {
        // No gate while unlinked or before the tile entity has a world.
        if (!isLinkedToStargate || field_145850_b == null)
            return null;
        SGBaseTE gate = SGBaseTE.at(field_145850_b, linkedPos);
        // A gate that is gone or no longer merged reads as null, though the link flag stays set.
        return gate != null && gate.isMerged ? gate : null;
    }

    @Override
    public double availableEnergy() {
        // Unburnt naquadah counts at full value: 200 buffered and 3 naquadah at 1000 give 3200.
        return energyInBuffer + naquadah * energyPerNaquadah;
    }

    /** Burns naquadah as needed, and gives up to amount. */
    @Override
    public double drawEnergy(double amount) {
        // Only whole naquadah are burnt, and only while the buffer falls short. With 200 buffered
        // and a draw of 1500, two are burnt, leaving 700.
        while (energyInBuffer < amount && naquadah > 0) {
            naquadah--;
            energyInBuffer += energyPerNaquadah;
        }
        double drawn = Math.min(amount, energyInBuffer);
        energyInBuffer -= drawn;
        // Marked changed even when nothing was drawn.
        markChanged();
        return drawn;
    }

    /** Takes up to count naquadah as fuel; returns how many it took. */
    public int addFuel(int count) {
        // Limited to the room left below maxNaquadah; a negative count takes none. With 60 held
        // and 10 offered, 4 are taken.
        int taken = Math.max(0, Math.min(count, maxNaquadah - naquadah));
        naquadah += taken;
        if (taken > 0)
            markChanged();
        return taken;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        isLinkedToStargate = nbt.func_74767_n("isLinkedToStargate");
        // Missing keys read as 0, so an old save gives position 0,0,0, the same as the default.
        linkedPos = new BlockPos(nbt.func_74762_e("linkedX"), nbt.func_74762_e("linkedY"), nbt.func_74762_e("linkedZ"));
        energyInBuffer = nbt.func_74769_h("energyInBuffer");
        naquadah = nbt.func_74762_e("naquadah");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("isLinkedToStargate", isLinkedToStargate);
        nbt.func_74768_a("linkedX", linkedPos.func_177958_n());
        nbt.func_74768_a("linkedY", linkedPos.func_177956_o());
        nbt.func_74768_a("linkedZ", linkedPos.func_177952_p());
        nbt.func_74780_a("energyInBuffer", energyInBuffer);
        nbt.func_74768_a("naquadah", naquadah);
        return nbt;
    }
}
