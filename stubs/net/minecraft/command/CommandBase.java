// Stand-in for Minecraft 1.12.2's CommandBase: only what this mod and the host call.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() { // getRequiredPermissionLevel
        return 4;
    }

    @Override
    public List<String> func_71514_a() {
        return Collections.emptyList();
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return Collections.emptyList();
    }

    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws PlayerNotFoundException {
        if (sender instanceof EntityPlayerMP)
            return (EntityPlayerMP) sender;
        // The message is plain English here; Minecraft throws with a translation key, as it also
        // does in the number checks below.
        throw new PlayerNotFoundException("You must specify which player you wish to perform this action on.");
    }

    public static int func_175755_a(String text) throws NumberInvalidException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("'" + text + "' is not a valid number");
        }
    }

    public static int func_175764_a(String text, int min, int max) throws NumberInvalidException {
        int n = func_175755_a(text);
        if (n < min)
            throw new NumberInvalidException("The number you have entered (" + n + ") is too small, it must be at least " + min);
        if (n > max)
            throw new NumberInvalidException("The number you have entered (" + n + ") is too big, it must be at most " + max);
        return n;
    }

    public static List<String> func_71530_a(String[] args, String... options) {
        return func_175762_a(args, Arrays.asList(options));
    }

    /**
     * When nothing matches, Minecraft also offers ResourceLocation options whose path alone starts
     * with the last word; this stub has no such fallback.
     */
    public static List<String> func_175762_a(String[] args, Collection<?> options) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (Object option : options)
            if (String.valueOf(option).regionMatches(true, 0, last, 0, last.length()))
                matches.add(String.valueOf(option));
        return matches;
    }

    @Override
    public int compareTo(ICommand o) {
        return func_71517_b().compareTo(o.func_71517_b());
    }
}
