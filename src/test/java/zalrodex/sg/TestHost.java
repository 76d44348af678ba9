package zalrodex.sg;

import java.io.File;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.Loader;

/** Starts the mod as the example host does: the loader once, then a new server and player per test. */
public class TestHost {
    public final MinecraftServer server;
    public final EntityPlayerMP player;

    public TestHost() {
        Loader.instance().loadMods(new File("config"));
        server = new MinecraftServer("world");
        player = server.addPlayer("Player", true, 0.5, 64, 0.5);
    }

    /** Runs a command as the player and returns the chat it answered with. */
    public String command(EntityPlayerMP sender, String line) {
        int seen = sender.receivedChat.size();
        server.func_71187_D().func_71556_a(sender, line);
        StringBuilder out = new StringBuilder();
        for (ITextComponent c : sender.receivedChat.subList(seen, sender.receivedChat.size()))
            out.append(c.func_150260_c()).append('\n');
        return out.toString();
    }

    public String command(String line) {
        return command(player, line);
    }
}
