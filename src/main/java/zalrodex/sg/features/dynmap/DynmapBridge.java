/*
 * Registers a Dynmap API listener that keeps one marker per gate in a single marker set. When the
 * API is enabled, it finds or creates the set and an icon and stores both in static fields. It
 * then schedules a pass on the server thread that marks the gates among every world's loaded tile
 * entities. update creates, moves and relabels, or deletes a gate's marker according to the gate's
 * flags, and does nothing while markers is null, which is the case before enabling and after
 * disabling. World names come from Dynmap's ForgeWorld.getWorldName when reflection finds it,
 * otherwise from the world itself.
 */
package zalrodex.sg.features.dynmap;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.SGAddressing;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.logging.log4j.LogManager;
import org.dynmap.DynmapCommonAPI;
import org.dynmap.DynmapCommonAPIListener;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerAPI;
import org.dynmap.markers.MarkerIcon;
import org.dynmap.markers.MarkerSet;

/** Kept apart from {@link DynmapMarkers} so Dynmap's API is only loaded when Dynmap is installed. */
final class DynmapBridge extends DynmapCommonAPIListener {

    /**
     * The fixed id lets a later enable find the existing set instead of creating a second one.
     */
    private static final String MARKER_SET = "sgcraft.stargates";

    private static MarkerSet markers;
    private static MarkerIcon icon;
    // ForgeWorld may be missing, so look it up rather than referencing it
    private static Method dynmapWorldName;

    static void register() {
        try {
            // Looked up before the listener is registered, so apiEnabled's log line can report
            // which name source is in use.
            dynmapWorldName = Class.forName("org.dynmap.forge_1_12_2.ForgeWorld")
                .getMethod("getWorldName", World.class);
        }
        catch (ReflectiveOperationException | LinkageError e) {
            dynmapWorldName = null; // fall back to the world's own name
        }
        DynmapCommonAPIListener.register(new DynmapBridge());
    }

    @Override
    public void apiEnabled(DynmapCommonAPI api) {
        MarkerAPI markerApi = api.getMarkerAPI();
        if (markerApi == null) return;
        MarkerSet set = markerApi.getMarkerSet(MARKER_SET);
        if (set == null) set = markerApi.createMarkerSet(MARKER_SET, "Stargates", null, true);
        MarkerIcon ico = markerApi.getMarkerIcon("portal");
        // Prefers the "portal" icon, then "default"; icon can still end up null.
        if (ico == null) ico = markerApi.getMarkerIcon("default");
        icon = ico;
        // markers is set after icon because update only checks markers before using both.
        markers = set;
        LogManager.getLogger().info(
            "SGCraft - showing gates on Dynmap (world names from {})",
            dynmapWorldName != null ? "Dynmap" : "the worlds");
        // Gates that loaded before Dynmap enabled need catching up
        final MinecraftServer server =
            FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) server.func_152344_a(() -> {
            for (WorldServer world : server.field_71305_c) {
                List<TileEntity> loaded =
                    new ArrayList<>(world.field_147482_g);
                for (TileEntity te : loaded)
                    if (te instanceof SGBaseTE) update((SGBaseTE) te);
            }
        });
    }

    @Override
    public void apiDisabled(DynmapCommonAPI api) {
        markers = null;
        icon = null;
    }

    static void update(SGBaseTE te) {
        // Reads the field once, so an apiDisabled between the check and the use can't leave set
        // null.
        MarkerSet set = markers;
        if (set == null) return;
        String id = markerId(te);
        Marker marker = set.findMarker(id);
        // The marker is shown only while the gate is merged, opted in and func_145837_r is false;
        // otherwise an existing marker is removed.
        if (te.isMerged && te.showOnDynmap && !te.func_145837_r()) {
            String label = label(te);
            String world = worldName(te.func_145831_w());
            BlockPos pos = te.func_174877_v();
            // x and z are shifted to the block centre; y stays at the block's base.
            double x = pos.func_177958_n() + 0.5, y = pos.func_177956_o(), z = pos.func_177952_p() + 0.5;
            if (marker == null)
                set.createMarker(id, label, false, world, x, y, z, icon, true);
            else {
                marker.setLabel(label);
                marker.setLocation(world, x, y, z);
            }
        }
        else if (marker != null) {
            marker.deleteMarker();
        }
    }

    private static String markerId(SGBaseTE te) {
        BlockPos pos = te.func_174877_v();
        // Dimension 0 at (10, 64, -5) gives "sg_0_10_64_-5", one id per dimension and position.
        return "sg_" + te.func_145831_w().field_73011_w.getDimension()
            + "_" + pos.func_177958_n() + "_" + pos.func_177956_o() + "_" + pos.func_177952_p();
    }

    private static String label(SGBaseTE te) {
        // The address is shown only when the gate opts in and has a homeAddress, with its parts
        // joined by "-".
        if (te.showAddressOnDynmap && te.homeAddress != null)
            return "Stargate " + SGAddressing.formatAddress(te.homeAddress, "-", "-");
        return "Stargate";
    }

    private static String worldName(World world) {
        if (dynmapWorldName != null) try {
            return (String)dynmapWorldName.invoke(null, world);
        }
        catch (ReflectiveOperationException | RuntimeException e) {
            LogManager.getLogger()
                .warn("SGCraft - couldn't get Dynmap's name for {}", world.func_72912_H().func_76065_j(), e);
            // After any failure, later calls skip reflection and use the world's own name.
            dynmapWorldName = null;
        }
        return world.func_72912_H().func_76065_j();
    }
}
