package zalrodex.sg.util;

import zalrodex.sg.Vector3;
import zalrodex.sg.tileentity.DHDTE;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class GateUtil {

    /**
     * The gate base or DHD nearest the player within radius blocks (a merged ring block counts as
     * its gate's base), or null.
     */
    public static TileEntity locateGateFor(World world, EntityPlayer player, int radius) {
        TileEntity best = null;
        // func_145835_a gives a squared distance, so the radius is squared to compare.
        double bestDist = radius * radius;
        for (TileEntity te : new ArrayList<>(world.field_147482_g)) {
            if (te.func_145837_r() || !(te instanceof SGBaseTE || te instanceof DHDTE || te instanceof SGRingTE))
                continue;
            double d = te.func_145835_a(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            // Ties go to the later tile entity. A ring block is measured by its own position, not
            // its base's.
            if (d > bestDist)
                continue;
            TileEntity found = te instanceof SGRingTE ? ((SGRingTE) te).getBaseTE() : te;
            // An unmerged ring, or one whose base is gone, is skipped without narrowing the
            // search.
            if (found != null) {
                best = found;
                bestDist = d;
            }
        }
        return best;
    }

    /** How far a point is from the centre of the gate's ring. */
    public static double distanceToGate(SGBaseTE gate, Vec3d point) {
        // The centre sits centreY up the ring in the gate's frame, then passes through the
        // orientation and the base block's frame.
        Vector3 c = gate.localToGlobalTransformation().p(gate.fromGateFrame(new Vector3(0, gate.getShape().centreY, 0)));
        return point.func_72438_d(new Vec3d(c.x, c.y, c.z));
    }
}
