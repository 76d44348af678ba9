// Stand-in for Minecraft 1.12.2's CommandTeleport (/tp x y z [yaw]): only the host's own use, so a
// player can be moved beside something the mod built. "~" counts from where the player stands.
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.NumberInvalidException;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class CommandTeleport extends CommandBase {
    @Override
    public String func_71517_b() {
        return "tp";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/tp <x> <y> <z> [yaw]";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Takes only three or four arguments and always moves the sender, unlike the game's /tp,
        // which also takes a target entity, a destination entity and a pitch.
        if (args.length < 3 || args.length > 4)
            throw new WrongUsageException(func_71518_a(sender));
        EntityPlayerMP player = func_71521_c(sender);
        double x = coordinate(player.field_70165_t, args[0]);
        double y = coordinate(player.field_70163_u, args[1]);
        double z = coordinate(player.field_70161_v, args[2]);
        float yaw = args.length > 3 ? (float) coordinate(player.field_70177_z, args[3]) : player.field_70177_z;
        player.func_70012_b(x, y, z, yaw, player.field_70125_A);
        // Sends plain text to the sender only, where the game sends a translated message through
        // its command feedback.
        sender.func_145747_a(new TextComponentString("Teleported " + player.func_70005_c_() + " to " + x + ", " + y + ", " + z));
    }

    public static double coordinate(double base, String arg) throws NumberInvalidException {
        boolean relative = arg.startsWith("~");
        String number = relative ? arg.substring(1) : arg;
        try {
            double n = number.isEmpty() ? 0 : Double.parseDouble(number);
            return relative ? base + n : n;
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("'" + arg + "' is not a valid number");
        }
    }
}
