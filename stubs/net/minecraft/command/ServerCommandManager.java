// Stand-in for Minecraft 1.12.2's ServerCommandManager: registered commands by name; a typed line
// is run as its sender's command, checking the command's permission first. Errors go back to the
// sender in red, as the game shows them.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class ServerCommandManager {
    private final MinecraftServer server;
    private final Map<String, ICommand> commands = new TreeMap<>();

    public ServerCommandManager(MinecraftServer server) {
        this.server = server;
    }

    public ICommand func_71560_a(ICommand command) { // registerCommand
        commands.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a())
            commands.putIfAbsent(alias, command);
        return command;
    }

    /** Runs a typed line as the sender's command; 1 when it succeeded, 0 otherwise. */
    public int func_71556_a(ICommandSender sender, String line) { // executeCommand
        line = line.trim();
        if (line.startsWith("/"))
            line = line.substring(1);
        // No @p-style selectors are expanded here, unlike Minecraft, which replaces them with
        // player names.
        String[] words = line.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        ICommand command = commands.get(words[0]);
        if (command == null) {
            error(sender, "Unknown command. Try /help for a list of commands");
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            error(sender, "You do not have permission to use this command");
            return 0;
        }
        try {
            command.func_184881_a(server, sender, args);
            return 1;
        } catch (CommandException e) {
            error(sender, e.text());
        } catch (RuntimeException e) {
            error(sender, "An unknown error occurred while attempting to perform this command");
            e.printStackTrace();
        }
        return 0;
    }

    /** Tab completion of a partly typed line. */
    public List<String> func_180524_a(ICommandSender sender, String line) { // getTabCompletions
        // Unlike Minecraft, every command name is offered here, even when the sender lacks its
        // permission.
        if (line.startsWith("/"))
            line = line.substring(1);
        String[] words = line.split(" ", -1);
        if (words.length == 1)
            return CommandBase.func_175762_a(words, commands.keySet());
        ICommand command = commands.get(words[0]);
        if (command == null || !command.func_184882_a(server, sender))
            return Collections.emptyList();
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), null);
    }

    private static void error(ICommandSender sender, String text) {
        sender.func_145747_a(new TextComponentString(text).func_150255_a(new Style().func_150238_a(TextFormatting.RED)));
    }
}
