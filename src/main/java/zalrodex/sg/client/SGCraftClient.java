/*
 * Registers the client-side rendering: special renderers for the gate base, obelisk, ring platform
 * and city shield tile entities, and the zat bolt, obelisk beam and ring hold-input handlers on
 * the Forge event bus.
 */
package zalrodex.sg.client;

import zalrodex.sg.client.renderer.SGBaseTERenderer;
import zalrodex.sg.features.zat.client.ZatBolts;
import zalrodex.sg.tileentity.SGBaseTE;

import zalrodex.sg.features.obelisk.AsgardObeliskTE;
import zalrodex.sg.features.obelisk.client.AsgardObeliskRenderer;
import zalrodex.sg.features.obelisk.client.ObeliskBeamEffects;
import zalrodex.sg.features.rings.RingPlatformTE;
import zalrodex.sg.features.rings.client.RingHoldInput;
import zalrodex.sg.features.rings.client.RingPlatformRenderer;

import zalrodex.sg.features.cityshield.CityShieldTE;
import zalrodex.sg.features.cityshield.client.CityShieldRenderer;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;

/** The client side's bindings: renderers and client event handlers. */
public class SGCraftClient {

    /**
     * Uses client-only registries, so it must not be called on a dedicated server.
     */
    public static void init() {
        ClientRegistry.bindTileEntitySpecialRenderer(SGBaseTE.class, new SGBaseTERenderer());
        // Registering a Class object subscribes its static event handler methods, not an
        // instance's.
        MinecraftForge.EVENT_BUS.register(ZatBolts.class);
        MinecraftForge.EVENT_BUS.register(ObeliskBeamEffects.class);
        ClientRegistry.bindTileEntitySpecialRenderer(AsgardObeliskTE.class, new AsgardObeliskRenderer());
        MinecraftForge.EVENT_BUS.register(RingHoldInput.class);
        ClientRegistry.bindTileEntitySpecialRenderer(RingPlatformTE.class, new RingPlatformRenderer());
        ClientRegistry.bindTileEntitySpecialRenderer(CityShieldTE.class, new CityShieldRenderer());
    }
}
