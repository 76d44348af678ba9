// Stand-in for Minecraft 1.12.2's ICommand: only what this mod and the host call.
package net.minecraft.command;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public interface ICommand extends Comparable<ICommand> {
    String func_71517_b(); // getName

    String func_71518_a(ICommandSender sender); // getUsage

    List<String> func_71514_a(); // getAliases

    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    boolean func_184882_a(MinecraftServer server, ICommandSender sender); // checkPermission

    List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos);
}
