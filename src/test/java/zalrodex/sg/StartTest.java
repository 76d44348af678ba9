package zalrodex.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.Loader;

public class StartTest {

    @Test
    public void theLoaderStartsTheModAndWritesItsConfig() {
        TestHost host = new TestHost();
        assertTrue(Loader.isModLoaded("sgcraft"));
        assertSame(SGCraft.mod, Loader.instance().getMods().get(0));
        File file = new File("config/sgcraft.cfg");
        assertTrue(file.exists());
        Configuration written = new Configuration(file);
        assertEquals(SGCraft.FPPerSGEnergyUnit, written.get("stargate", "FPPerSGEnergyUnit", 0.0, null).getDouble(), 0);
        assertEquals("Unknown command. Try /help for a list of commands\n", host.command("/nosuchcommand"));
    }
}
