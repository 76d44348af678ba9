package zalrodex.sg.features.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dynmap.DynmapCommonAPI;
import org.dynmap.DynmapCommonAPIListener;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerSet;
import org.junit.After;
import org.junit.Test;

import dan200.computercraft.core.computer.Computer;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;
import zalrodex.sg.features.dynmap.DynmapMarkers;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.SGAddressing;

/** Dynmap and ComputerCraft in the host's mod list, and the Tok'ra villager. */
public class IntegrationsTest {
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;

    public IntegrationsTest() {
        Loader.instance().addModId("dynmap");
        Loader.instance().addModId("computercraft");
        // What preInit did if the mods were listed when the loader started the mod (once per JVM).
        SGCraft.mod.startIntegrations();
    }

    @After
    public void stopDynmap() {
        DynmapCommonAPIListener.apiTerminated();
        Loader.instance().removeModId("dynmap");
        Loader.instance().removeModId("computercraft");
    }

    /** /sgspawn a stargate 3 blocks south of (x, 0.5). */
    SGBaseTE spawnGate(int x) {
        host.player.func_70634_a(x + 0.5, 64, 0.5);
        host.command("/sgspawn stargate");
        return SGBaseTE.at(world, new BlockPos(x, 64, 3));
    }

    /** A gate's Dynmap options come from its saved data, as in a saved world; then its marker is updated. */
    static void dynmapOptions(SGBaseTE gate, boolean show, boolean showAddress) {
        NBTTagCompound nbt = gate.func_189515_b(new NBTTagCompound());
        nbt.func_74757_a("showOnDynmap", show);
        nbt.func_74757_a("showAddressOnDynmap", showAddress);
        gate.func_145839_a(nbt);
        DynmapMarkers.update(gate);
    }

    @Test
    public void dynmapShowsAMarkerPerGateThatOptsIn() {
        SGBaseTE shown = spawnGate(0); // before Dynmap is up: caught up when it is
        DynmapCommonAPI api = new DynmapCommonAPI();
        DynmapCommonAPIListener.apiInitialized(api);
        SGBaseTE hidden = spawnGate(20), broken = spawnGate(40);
        MarkerSet set = api.getMarkerAPI().getMarkerSet("sgcraft.stargates");
        assertEquals(3, set.getMarkers().size());
        dynmapOptions(shown, true, true);
        dynmapOptions(hidden, false, false);
        PlayerInteractionManager.func_180237_b(host.player, world, broken.func_174877_v());
        List<Marker> left = new ArrayList<>(set.getMarkers());
        assertEquals(1, left.size());
        assertEquals("Stargate " + SGAddressing.formatAddress(shown.homeAddress, "-", "-"), left.get(0).getLabel());
        assertEquals(0.5, left.get(0).getX(), 0);
        assertEquals(3.5, left.get(0).getZ(), 0);
        dynmapOptions(shown, true, false);
        assertEquals("Stargate", left.get(0).getLabel());
    }

    @Test
    public void computersBesideAGateHearItsEventsUntilDetached() {
        SGBaseTE gate = spawnGate(0);
        gate.setIrisUpgrade(true, false);
        host.player.func_70095_a(true); // sneaking, so the ring block isn't used
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Item.func_150898_a(SGCraft.ccInterface)));
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND,
            new BlockPos(2, 64, 3), EnumFacing.EAST, 1, 0.5f, 0.5f);
        CCInterfaceTE cc = (CCInterfaceTE) world.func_175625_s(new BlockPos(3, 64, 3));
        Computer computer = new Computer(world, new BlockPos(4, 64, 3));
        assertNotNull(computer.attach(EnumFacing.WEST));
        assertTrue(cc.attachedComputers.contains(computer));

        gate.closeIris();
        for (int i = 0; i < SGBaseTE.irisTransitionTicks; i++)
            host.server.tick();
        gate.openIris();
        assertEquals(Arrays.asList(
            Arrays.asList("sgIrisStateChange", "west", "Closing", "Open"),
            Arrays.asList("sgIrisStateChange", "west", "Closed", "Closing"),
            Arrays.asList("sgIrisStateChange", "west", "Opening", "Closed")), computer.events);

        computer.detach();
        assertTrue(cc.attachedComputers.isEmpty());
        gate.closeIris();
        assertEquals(3, computer.events.size());
    }

    @Test
    public void aTokraVillagerTradesCrystals() {
        EntityVillager villager = new EntityVillager(world);
        villager.setProfession(SGCraft.tokraProfession);
        List<MerchantRecipe> trades = villager.func_70934_b(host.player);
        assertEquals(2, trades.size());
        check(trades.get(0), 8, SGCraft.sgCoreCrystal);
        check(trades.get(1), 16, SGCraft.sgControllerCrystal);
    }

    static void check(MerchantRecipe trade, int emeralds, Item sold) {
        assertEquals(Items.field_151166_bC, trade.func_77394_a().func_77973_b());
        assertEquals(emeralds, trade.func_77394_a().func_190916_E());
        assertEquals(Items.field_151045_i, trade.func_77396_b().func_77973_b());
        assertEquals(sold, trade.func_77397_d().func_77973_b());
    }
}
