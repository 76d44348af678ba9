// Stand-in for Minecraft 1.12.2's integrated server, as in single-player: its worlds (each with the
// client's copy), its players (each with the client's player), its command manager, and its tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.UsernameCache;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MinecraftServer {
    public WorldServer[] field_71305_c = new WorldServer[0]; // worlds
    private final PlayerList playerList = new PlayerList();
    private final ServerCommandManager commandManager = new ServerCommandManager(this);
    private int tickCounter;

    /** Makes the server with its overworld, and starts it: the mods hear that it is starting. */
    public MinecraftServer(String worldName) {
        FMLCommonHandler.instance().setMinecraftServerInstance(this);
        for (Integer id : DimensionManager.getIDs())
            DimensionManager.setWorld(id, null);
        createWorld(0, worldName);
        // Only these two commands are registered; Minecraft registers all its vanilla commands.
        commandManager.func_71560_a(new net.minecraft.command.server.CommandTeleport());
        commandManager.func_71560_a(new net.minecraft.command.CommandSetBlock());
        Loader.instance().serverStarting(this);
    }

    /** Makes a world for a dimension, with the client's copy of it. */
    public WorldServer createWorld(int dimension, String name) {
        WorldServer world = new WorldServer(this, new WorldInfo(name), dimension);
        world.clientWorld = new WorldClient(new WorldInfo(name), dimension);
        field_71305_c = Arrays.copyOf(field_71305_c, field_71305_c.length + 1);
        field_71305_c[field_71305_c.length - 1] = world;
        DimensionManager.setWorld(dimension, world);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.WorldEvent.Load(world));
        return world;
    }

    public WorldServer func_71218_a(int dimension) { // getWorld
        WorldServer world = DimensionManager.getWorld(dimension);
        // An unloaded dimension gives the overworld here; Forge loads that dimension instead.
        return world != null ? world : field_71305_c[0];
    }

    public PlayerList func_184103_al() { // getPlayerList
        return playerList;
    }

    public ServerCommandManager func_71187_D() { // getCommandManager
        return commandManager;
    }

    /** Runs a task on the server thread: this host has one thread, so now. */
    public void func_152344_a(Runnable task) { // addScheduledTask
        task.run();
    }

    /**
     * A player joins: the server's player stands in the overworld at (x, y, z); the client's player
     * is its copy in the client's world. Operators may use operator commands.
     */
    public EntityPlayerMP addPlayer(String name, boolean op, double x, double y, double z) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        WorldServer world = field_71305_c[0];
        EntityPlayerMP player = new EntityPlayerMP(this, world, profile);
        player.func_70012_b(x, y, z, 0, 0);
        world.func_72838_d(player);
        playerList.add(player);
        UsernameCache.setUsername(profile.getId(), name);
        if (op)
            playerList.func_152605_a(profile);
        if (playerList.func_181057_v().size() == 1) {
            EntityPlayerSP client = new EntityPlayerSP((WorldClient) world.clientWorld, profile);
            client.func_145769_d(player.func_145782_y());
            client.func_70012_b(x, y, z, 0, 0);
            world.clientWorld.func_72838_d(client);
            Minecraft.func_71410_x().setPlayer(client);
        }
        return player;
    }

    /** One server tick: each world with its tick events around it. */
    public void tick() {
        tickCounter++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : new ArrayList<>(Arrays.asList(field_71305_c))) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
            world.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        Minecraft.func_71410_x().tick();
    }

    public List<WorldServer> worlds() {
        return Arrays.asList(field_71305_c);
    }
}
