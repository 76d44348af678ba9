// Stand-in for Minecraft 1.12.2's ICommandSender: only what this mod and the host call.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender {
    String func_70005_c_(); // getName

    default void func_145747_a(ITextComponent message) { // sendMessage
    }

    boolean func_70003_b(int permissionLevel, String commandName); // canUseCommand

    World func_130014_f_(); // getEntityWorld

    default BlockPos func_180425_c() { // getPosition
        return BlockPos.field_177992_a;
    }

    MinecraftServer func_184102_h(); // getServer
}
