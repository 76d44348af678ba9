package zalrodex.sg;

import zalrodex.sg.util.Info;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.server.permission.DefaultPermissionHandler;
import net.minecraftforge.server.permission.DefaultPermissionLevel;
import net.minecraftforge.server.permission.PermissionAPI;

@Mod(modid = Info.modID, name = Info.modName, version = Info.versionNumber)
public class SGCraft {

    @Mod.Instance
    public static SGCraft mod;

    public static BaseConfiguration config;

    /** Forge Energy that makes one unit of a gate's energy. */
    public static double FPPerSGEnergyUnit = 80;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        config = new BaseConfiguration(e.getSuggestedConfigurationFile());
        configure();
        config.saveIfChanged();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        PermissionAPI.registerNode("sgcraft.admin", DefaultPermissionLevel.OP, "SGCraft administration");
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent e) {
    }

    void configure() {
        FPPerSGEnergyUnit = config.getDouble("stargate", "FPPerSGEnergyUnit", FPPerSGEnergyUnit);
    }

    public ResourceLocation resourceLocation(String path) {
        return new ResourceLocation(Info.modID, path);
    }

    public SoundEvent newSound(String name) {
        ResourceLocation id = resourceLocation(name);
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(id);
        if (sound == null) {
            sound = new SoundEvent(id).setRegistryName(id);
            ForgeRegistries.SOUND_EVENTS.register(sound);
        }
        return sound;
    }

    public static boolean isModLoaded(String modId) {
        return Loader.isModLoaded(modId);
    }

    public static boolean hasPermission(EntityPlayer player, String node) {
        return PermissionAPI.hasPermission(player, node);
    }

    /** Whether a permission mod has replaced the host's default handler. */
    public static boolean hasPermissionSystem() {
        return PermissionAPI.getPermissionHandler() != DefaultPermissionHandler.INSTANCE;
    }
}
