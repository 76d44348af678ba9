/*
 * Checks world generation and loot in a new TestHost world. An ocean monument, generated through
 * Forge's terrain hook, gets a stargate piece whose address GeneratorAddressRegistry records and
 * keeps through a save. Desert pyramid chests, rolled many times with a seeded Random, keep their
 * vanilla loot and also give address books once an address is recorded. Loot settings come from
 * LootTableConfig: the last test loads them from its own file, and restoreConfiguredTables loads
 * them back from SGCraft.config after each test. The loot tables are reloaded after each config
 * load, so that rolls use the new settings.
 */
package zalrodex.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.gen.structure.MapGenStructure;
import net.minecraft.world.gen.structure.StructureOceanMonument;
import net.minecraft.world.gen.structure.StructureOceanMonumentPieces;
import net.minecraft.world.gen.structure.StructureStart;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.event.terraingen.InitMapGenEvent;
import net.minecraftforge.event.terraingen.TerrainGen;
import zalrodex.sg.generator.FeatureStargate;
import zalrodex.sg.generator.GeneratorAddressRegistry;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.LootTableConfig;

/** Gates generated with ocean monuments, the address-book loot and the configurable chest loot. */
public class GeneratedGateTest {
    final TestHost host = new TestHost();
    final WorldServer world = host.server.field_71305_c[0];
    /**
     * Seed 1 makes the rolls and placement the same on every run, which the exact base position
     * relies on.
     */
    final Random rand = new Random(1);
    static final ResourceLocation PYRAMID = new ResourceLocation("minecraft", "chests/desert_pyramid");

    /**
     * The config changes made in theConfigChangesTheTables would otherwise carry into later tests.
     */
    @After
    public void restoreConfiguredTables() {
        LootTableConfig.load(SGCraft.config, "sgcraft");
    }

    /**
     * Rolls the pyramid table the given number of times and gathers all the stacks into one list.
     */
    List<ItemStack> roll(int times) {
        LootTable table = world.func_184146_ak().func_186521_a(PYRAMID);
        List<ItemStack> loot = new ArrayList<>();
        for (int i = 0; i < times; i++)
            loot.addAll(table.func_186462_a(rand, new LootContext(0, world)));
        return loot;
    }

    /**
     * Keeps, in order, the stacks whose item is item.
     */
    static List<ItemStack> of(Item item, List<ItemStack> loot) {
        List<ItemStack> found = new ArrayList<>();
        for (ItemStack stack : loot)
            if (stack.func_77973_b() == item)
                found.add(stack);
        return found;
    }

    static List<ItemStack> books(List<ItemStack> loot) {
        // The written books found among the loot.
        return of(Items.field_151164_bB, loot);
    }

    @Test
    public void aMonumentGetsAGateThatKeepsThroughARebuild() {
        // A vanilla monument generator is passed through Forge's terrain hook, and whatever it
        // returns is used, cast to MapGenStructure.
        MapGenStructure gen = (MapGenStructure) TerrainGen.getModdedMapGen(new StructureOceanMonument(),
            InitMapGenEvent.EventType.OCEAN_MONUMENT);
        // Makes the structure start at chunk 10, 10; generating the 5 by 5 chunks around it then
        // builds its pieces into the world.
        StructureStart start = gen.startAt(world, 10, 10);
        for (int x = 8; x <= 12; x++)
            for (int z = 8; z <= 12; z++)
                gen.func_175794_a(world, rand, new ChunkPos(x, z));
        // The stargate is the start's last component.
        FeatureStargate piece = (FeatureStargate) start.func_186161_c().getLast();
        BlockPos base = piece.getBasePos();
        // Block 167 lies in chunk 10, which spans blocks 160 to 175, so the gate sits inside the
        // start chunk, at y 62.
        assertEquals(new BlockPos(167, 62, 167), base);
        SGBaseTE gate = SGBaseTE.at(world, base);
        assertTrue(gate.isMerged);
        assertEquals(gate.homeAddress, GeneratorAddressRegistry.randomAddress(world, "", rand));
        // Handed the gate's own address, the registry returns null, so it holds no other address
        // to offer.
        assertNull(GeneratorAddressRegistry.randomAddress(world, gate.homeAddress, rand));
        // A monument read back from a save rebuilds its pieces: the stargate stays, last.
        ((StructureOceanMonument.StartMonument) start).wasCreated = false;
        gen.func_175794_a(world, rand, new ChunkPos(10, 10));
        // Two pieces after the rebuild: the monument building and a single stargate, with no
        // second gate added.
        assertEquals(2, start.func_186161_c().size());
        assertTrue(start.func_186161_c().getFirst() instanceof StructureOceanMonumentPieces.MonumentBuilding);
        assertTrue(start.func_186161_c().getLast() instanceof FeatureStargate);
        // The address is saved with the world and read back.
        world.func_175693_T().func_75744_a();
        world.func_175693_T().unload();
        assertEquals(gate.homeAddress, GeneratorAddressRegistry.randomAddress(world, "", rand));
    }

    @Test
    public void pyramidChestsKeepTheirVanillaLootAndHoldAddressBooksOnceAnAddressIsRecorded() {
        List<ItemStack> loot = roll(100);
        // 100 matching stacks over 100 rolls means the vanilla pool still gives its item on every
        // roll.
        assertEquals(100, of(Items.field_151043_k, loot).size()); // the vanilla pool, kept
        assertFalse(of(Items.field_151166_bC, loot).isEmpty());
        assertTrue(books(loot).isEmpty());
        GeneratorAddressRegistry.addAddress(world, "ABCDEFGHI");
        List<ItemStack> books = books(roll(100));
        // Once an address is recorded, more than 10 books turn up in 100 rolls.
        assertTrue(books.size() > 10);
        for (ItemStack book : books)
            assertTrue(book.func_77978_p().func_150295_c("pages", 8).func_150307_f(0).contains("\"ABCD-EFG-HI\""));
    }

    @Test
    public void theConfigChangesTheTables() {
        GeneratorAddressRegistry.addAddress(world, "ABCDEFGHI");
        // A config file of its own, deleted first so that defaults are written fresh.
        File file = new File("config/loot-test.cfg");
        file.delete();
        BaseConfiguration config = new BaseConfiguration(file);
        // Loading removes this flat key and writes per-table categories, such as
        // loot.desert_pyramid with a book weight of 10, but none for simple_dungeon.
        config.get("loot", "addressBookChance_desert_pyramid", 0.5, null);
        LootTableConfig.load(config, "sgcraft");
        assertFalse(config.hasKey("loot", "addressBookChance_desert_pyramid"));
        assertEquals(10, config.get("loot.desert_pyramid", "written_book_weight", 0, null).getInt());
        assertFalse(config.hasCategory("loot.simple_dungeon"));
        // The book's weight set to 0: no book; the rolls fixed at 1 with a reversed pair.
        config.get("loot.desert_pyramid", "written_book_weight", 0, null).set("0");
        config.get("loot.desert_pyramid", "rolls_min", 0, null).set("1");
        config.get("loot.desert_pyramid", "rolls_max", 0, null).set("0");
        LootTableConfig.load(config, "sgcraft");
        // Reloads the tables so the rolls below use the new settings.
        world.func_184146_ak().func_186522_a();
        List<ItemStack> loot = roll(100);
        assertTrue(books(loot).isEmpty());
        // 200 stacks from 100 rolls: the vanilla pool's 100, plus one stack per roll from the
        // mod's pool, so the reversed pair still rolls it once.
        assertEquals(200, loot.size());
        // With the pool's chance at 0 the chest holds only its vanilla loot.
        config.get("loot.desert_pyramid", "chance", 0.0, null).set("0");
        LootTableConfig.load(config, "sgcraft");
        world.func_184146_ak().func_186522_a();
        loot = roll(50);
        // One stack per roll, and all of them the vanilla item.
        assertEquals(50, loot.size());
        assertEquals(loot, of(Items.field_151043_k, loot));
        LootTable dungeon = world.func_184146_ak().func_186521_a(new ResourceLocation("minecraft", "chests/simple_dungeon"));
        // The dungeon table, which got no config category, rolls empty in this world.
        assertTrue(dungeon.func_186462_a(rand, new LootContext(0, world)).isEmpty());
    }
}
