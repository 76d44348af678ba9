package zalrodex.sg;

import zalrodex.sg.block.DHDBlock;
import zalrodex.sg.block.SGBaseBlock;
import zalrodex.sg.block.SGRingBlock;
import zalrodex.sg.client.SGCraftClient;
import zalrodex.sg.client.gui.SGGui;
import zalrodex.sg.command.SGPowerCommand;
import zalrodex.sg.command.SGSpawnCommand;
import zalrodex.sg.entity.EntityStargateIris;
import zalrodex.sg.entity.SGEntity;
import zalrodex.sg.features.cc.CCIntegration;
import zalrodex.sg.features.cc.CCInterfaceBlock;
import zalrodex.sg.features.cc.CCInterfaceTE;
import zalrodex.sg.features.cityshield.CityShieldBlock;
import zalrodex.sg.features.cityshield.CityShieldChunks;
import zalrodex.sg.features.cityshield.CityShieldTE;
import zalrodex.sg.features.cityshield.network.CityShieldNetworkHandler;
import zalrodex.sg.features.dynmap.DynmapMarkers;
import zalrodex.sg.features.naquadahgenerator.NaquadahGeneratorBlock;
import zalrodex.sg.features.naquadahgenerator.NaquadahGeneratorTE;
import zalrodex.sg.features.naquadahgenerator.network.NaquadahGeneratorNetworkHandler;
import zalrodex.sg.features.obelisk.AsgardObeliskBlock;
import zalrodex.sg.features.obelisk.AsgardObeliskTE;
import zalrodex.sg.features.obelisk.AsgardObelisks;
import zalrodex.sg.features.obelisk.ObeliskNetworkHandler;
import zalrodex.sg.features.rings.RingHolds;
import zalrodex.sg.features.rings.RingPlatformBlock;
import zalrodex.sg.features.rings.RingPlatformMalisis;
import zalrodex.sg.features.rings.RingPlatformTE;
import zalrodex.sg.features.rings.RingRemoteItem;
import zalrodex.sg.features.rings.RingTransports;
import zalrodex.sg.features.shield.ShieldConsoleBlock;
import zalrodex.sg.features.shield.network.ShieldConsoleNetworkHandler;
import zalrodex.sg.features.tokra.SGTradeHandler;
import zalrodex.sg.features.zat.Zat;
import zalrodex.sg.features.zat.ZatItem;
import zalrodex.sg.features.zat.ZatNetworkHandler;
import zalrodex.sg.features.zpm.ZpmDeviceBlock;
import zalrodex.sg.features.zpm.ZpmDeviceTE;
import zalrodex.sg.features.zpm.ZpmItem;
import zalrodex.sg.features.zpm.link.ZpmLinkNetworkHandler;
import zalrodex.sg.features.zpm.link.ZpmLinks;
import zalrodex.sg.generator.GateAddressBookFunction;
import zalrodex.sg.generator.SGOceanMonument;
import zalrodex.sg.item.IrisUpgradeItem;
import zalrodex.sg.tileentity.DHDTE;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.tileentity.SGRingTE;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.Info;
import zalrodex.sg.util.IntegrationBase;
import zalrodex.sg.util.LootTableConfig;
import zalrodex.sg.util.WorldNames;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.functions.LootFunctionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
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

    public static SGRingBlock sgRingBlock, supergateRingBlock;
    public static SGBaseBlock sgBaseBlock, supergateBaseBlock;
    public static DHDBlock sgControllerBlock;
    public static ShieldConsoleBlock shieldConsoleBlock;
    public static IrisUpgradeItem sgIrisUpgrade;

    public static Item zpm, configurator;
    public static ZpmDeviceBlock zpmDevice;
    public static CityShieldBlock cityShieldGenerator;
    /** ZPM energy that makes one unit of a gate's energy. */
    public static double ZPMEnergyPerSGEnergyUnit = 10;
    /** Reach of a city shield's search for ZPM devices, and of the configurator around a gate. */
    public static int zpmSearchRange = 16, toolSearchRange = 8;

    public static ZatItem zat;

    public static Item sgCoreCrystal, sgControllerCrystal;
    public static VillagerRegistry.VillagerProfession tokraProfession;
    public static CCInterfaceBlock ccInterface;
    /** Set once ComputerCraft is hooked. */
    public static IntegrationBase ccIntegration;

    public static Item naquadah;
    public static NaquadahGeneratorBlock naquadahGenerator;

    public static AsgardObeliskBlock asgardObelisk, celticObelisk;
    public static RingPlatformBlock ringPlatform, ringPlatformCeiling;
    public static Item ringRemote;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        config = new BaseConfiguration(e.getSuggestedConfigurationFile());
        configure();
        config.saveIfChanged();
        registerGateBlocks();
        naquadah = registerItem(new Item(), "naquadah");
        zpm = registerItem(new ZpmItem(), "zpm");
        configurator = registerItem(new Item().func_77625_d(1), "configurator");
        zat = registerItem(new ZatItem(), "zat");
        sgCoreCrystal = registerItem(new Item(), "sg_core_crystal");
        sgControllerCrystal = registerItem(new Item(), "sg_controller_crystal");
        ringRemote = registerItem(new RingRemoteItem(), "ring_remote");
        naquadahGenerator = registerBlock(new NaquadahGeneratorBlock(), "naquadah_generator");
        GameRegistry.registerTileEntity(NaquadahGeneratorTE.class, resourceLocation("naquadah_generator"));
        zpmDevice = registerBlock(new ZpmDeviceBlock(), "zpm_device");
        GameRegistry.registerTileEntity(ZpmDeviceTE.class, resourceLocation("zpm_device"));
        cityShieldGenerator = registerBlock(new CityShieldBlock(), "city_shield_generator");
        GameRegistry.registerTileEntity(CityShieldTE.class, resourceLocation("city_shield_generator"));
        asgardObelisk = registerBlock(new AsgardObeliskBlock(AsgardObeliskBlock.Type.HAMMER), "asgard_obelisk");
        celticObelisk = registerBlock(new AsgardObeliskBlock(AsgardObeliskBlock.Type.CELTIC), "asgard_obelisk_celtic");
        GameRegistry.registerTileEntity(AsgardObeliskTE.class, resourceLocation("asgard_obelisk"));
        ringPlatform = registerBlock(new RingPlatformBlock(false), "ring_platform");
        ringPlatformCeiling = registerBlock(new RingPlatformBlock(true), "ring_platform_ceiling");
        GameRegistry.registerTileEntity(RingPlatformTE.class, resourceLocation("ring_platform"));
        if (isModLoaded("malisiscore"))
            RingPlatformMalisis.registerTileEntity(resourceLocation("ring_platform_malisis"));
        Zat.fireSound = newSound("zat_fire");
        AsgardObelisks.beamSound = newSound("obelisk_beam");
        CityShieldTE.registerSounds(this);
        RingTransports.registerSounds(this);
        tokraProfession = new VillagerRegistry.VillagerProfession("sgcraft:tokra", "sgcraft:textures/entity/tokra.png",
            "minecraft:textures/entity/zombie_villager/zombie_villager.png");
        ForgeRegistries.VILLAGER_PROFESSIONS.register(tokraProfession);
        new VillagerRegistry.VillagerCareer(tokraProfession, "tokra").addTrade(1, new SGTradeHandler());
        LootFunctionManager.func_186582_a(new GateAddressBookFunction.Serializer());
        startIntegrations();
    }

    /**
     * Hooks the other mods in the host's mod list (Dynmap, ComputerCraft), each once, so it may run
     * again after the list grows.
     */
    public void startIntegrations() {
        DynmapMarkers.init();
        if (ccIntegration == null && isModLoaded("computercraft")) {
            ccInterface = registerBlock(new CCInterfaceBlock(), "cc_interface");
            GameRegistry.registerTileEntity(CCInterfaceTE.class, resourceLocation("cc_interface"));
            ccIntegration = new CCIntegration();
        }
    }

    void registerGateBlocks() {
        sgRingBlock = registerBlock(new SGRingBlock(), "stargate_ring");
        supergateRingBlock = registerBlock(new SGRingBlock(), "supergate_ring");
        sgBaseBlock = registerBlock(new SGBaseBlock(GateShape.STANDARD, sgRingBlock), "stargate_base");
        supergateBaseBlock = registerBlock(new SGBaseBlock(
            GateShape.supergate(GateShape.DEFAULT_SUPERGATE_RADIUS), supergateRingBlock), "supergate_base");
        sgControllerBlock = registerBlock(new DHDBlock(), "stargate_controller");
        GameRegistry.registerTileEntity(SGBaseTE.class, resourceLocation("stargate_base"));
        GameRegistry.registerTileEntity(SGRingTE.class, resourceLocation("stargate_ring"));
        GameRegistry.registerTileEntity(DHDTE.class, resourceLocation("stargate_controller"));
        shieldConsoleBlock = registerBlock(new ShieldConsoleBlock(), "shield_console");
        sgIrisUpgrade = registerItem(new IrisUpgradeItem(), "iris_upgrade");
        EntityRegistry.registerModEntity(resourceLocation("stargate_iris"), EntityStargateIris.class, "stargate_iris",
            SGEntity.Iris.ordinal(), this, 256, 1000000, false);
    }

    /** An item under the mod's name. */
    <T extends Item> T registerItem(T item, String name) {
        item.func_77655_b("sgcraft:" + name).setRegistryName(resourceLocation(name));
        ForgeRegistries.ITEMS.register(item);
        return item;
    }

    /** A block with its item form, both under the mod's name. */
    <T extends Block> T registerBlock(T block, String name) {
        block.func_149663_c("sgcraft:" + name).setRegistryName(resourceLocation(name));
        ForgeRegistries.BLOCKS.register(block);
        ForgeRegistries.ITEMS.register(new ItemBlock(block).setRegistryName(resourceLocation(name)));
        return block;
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        new ShieldConsoleNetworkHandler("sgcraft:shield");
        new ZpmLinkNetworkHandler("sgcraft:zpmlink");
        // Always: the rings use this channel too, with MalisisCore or without.
        new ObeliskNetworkHandler("sgcraft:obelisk");
        new CityShieldNetworkHandler("sgcraft:cityshield");
        new ZatNetworkHandler("sgcraft:zat");
        new NaquadahGeneratorNetworkHandler("sgcraft:generator");
        NetworkRegistry.INSTANCE.registerGuiHandler(this, new SGGuiHandler());
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(ZpmLinks.class);
        MinecraftForge.EVENT_BUS.register(AsgardObelisks.class);
        MinecraftForge.EVENT_BUS.register(RingHolds.class);
        MinecraftForge.EVENT_BUS.register(CityShieldTE.class);
        MinecraftForge.EVENT_BUS.register(Zat.class);
        MinecraftForge.EVENT_BUS.register(LootTableConfig.class);
        MinecraftForge.TERRAIN_GEN_BUS.register(SGOceanMonument.class);
        ForgeChunkManager.setForcedChunkLoadingCallback(this, this::ticketsLoaded);
        PermissionAPI.registerNode("sgcraft.admin", DefaultPermissionLevel.OP, "SGCraft administration");
        PermissionAPI.registerNode("sgcraft.gui.configurator", DefaultPermissionLevel.ALL, "Use the configurator");
        PermissionAPI.registerNode("sgcraft.gui.shieldconsole", DefaultPermissionLevel.ALL, "Use the shield console");
        PermissionAPI.registerNode("sgcraft.gui.cityshield", DefaultPermissionLevel.ALL, "Use a city shield's screen");
        if (e.getSide().isClient())
            SGCraftClient.init();
    }

    /** The host has loaded a world: its name is remembered, to name it while it isn't loaded. */
    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load e) {
        WorldNames.record(e.getWorld());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent e) {
        e.registerServerCommand(new SGSpawnCommand());
        e.registerServerCommand(new SGPowerCommand());
    }

    void configure() {
        FPPerSGEnergyUnit = config.getDouble("stargate", "FPPerSGEnergyUnit", FPPerSGEnergyUnit);
        Zat.configure(config);
        SGBaseTE.configure(config);
        LootTableConfig.load(config, Info.modID);
        ZPMEnergyPerSGEnergyUnit = config.getDouble("zpm", "ZPMEnergyPerSGEnergyUnit", ZPMEnergyPerSGEnergyUnit);
        zpmSearchRange = config.getInteger("zpm", "zpmSearchRange", zpmSearchRange);
        CityShieldTE.configure(config);
        RingTransports.configure(config);
    }

    /** Chunk-loading tickets restored with a world go back to the feature that asked for them. */
    void ticketsLoaded(List<ForgeChunkManager.Ticket> tickets, World world) {
        for (ForgeChunkManager.Ticket ticket : tickets)
            if (CityShieldChunks.TICKET_TYPE.equals(ticket.getModData().func_74779_i("type")))
                CityShieldChunks.ticketLoaded(ticket, world);
            else
                ForgeChunkManager.releaseTicket(ticket);
    }

    /** Opens one of the mod's GUIs for the block at pos: its container here, its screen on the client. */
    public void openGui(EntityPlayer player, SGGui gui, World world, BlockPos pos) {
        player.openGui(this, gui.ordinal(), world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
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
