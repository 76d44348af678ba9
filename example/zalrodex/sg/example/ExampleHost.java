package zalrodex.sg.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.Loader;

/**
 * The host's part, as the game does it: loads the mod as Forge would, starts the integrated server
 * with one world and one player (an operator), then runs each line typed on standard input as that
 * player's command and prints the chat the player receives.
 */
public class ExampleHost {

    public static void main(String[] args) throws IOException {
        Loader.instance().loadMods(new File("config"));
        MinecraftServer server = new MinecraftServer("world");
        EntityPlayerMP player = server.addPlayer("Player", true, 0.5, 64, 0.5);
        System.out.println("Player stands at 0.5, 64, 0.5 facing south. Type a command, e.g. /sgspawn stargate");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty())
                continue;
            int seen = player.receivedChat.size();
            server.func_71187_D().func_71556_a(player, line);
            server.tick();
            while (seen < player.receivedChat.size())
                System.out.println(player.receivedChat.get(seen++).func_150260_c());
        }
    }
}
