/*
 * Exercises the shield console against a spawned stargate. spawnShieldedGate builds a gate with
 * /sgspawn, fits the iris upgrade by a sneaking use on its base and stocks 100 energy. The tests
 * then place consoles near or far from it and drive them through the client screen, direct network
 * requests and server ticks. They check the iris moving through Open, Closing, Closed and Opening,
 * and the iris entity's collision box on server and client. They also check the range and
 * permission refusals, the server's own power and reach checks, and that breaking the ring lowers
 * the shield.
 */
package zalrodex.sg.features.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicContainer;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.server.permission.DefaultPermissionHandler;
import net.minecraftforge.server.permission.PermissionAPI;
import zalrodex.sg.SGCraft;
import zalrodex.sg.TestHost;
import zalrodex.sg.entity.EntityStargateIris;
import zalrodex.sg.features.shield.client.gui.ShieldConsoleScreen;
import zalrodex.sg.features.shield.network.ShieldConsoleNetworkHandler;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.IrisState;

/** The shield console and the iris barrier, driven as the game drives them. */
public class ShieldConsoleTest {
    final TestHost host = new TestHost();
    final World world = host.player.field_70170_p;
    /**
     * near is two blocks from base on both x and z; far lies 23 blocks north of it, past the
     * 16-block range the console reports.
     */
    final BlockPos base = new BlockPos(0, 64, 3), near = new BlockPos(2, 64, 1), far = new BlockPos(0, 64, -20);
    /**
     * Set by spawnShieldedGate and null until it runs.
     */
    SGBaseTE gate;

    @After
    public void restore() {
        // @After runs even when a test fails, so a permission handler swapped in by a test never
        // reaches the next one.
        PermissionAPI.setPermissionHandler(DefaultPermissionHandler.INSTANCE);
    }

    void spawnShieldedGate() {
        host.command("/sgspawn stargate");
        // The command is expected to build the gate with its base at base, where at() reads it
        // back.
        gate = SGBaseTE.at(world, base);
        // The upgrade is fitted by sneak-using it on the base.
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(SGCraft.sgIrisUpgrade));
        // Sneaking is on only around this use and switched off after it, so later clicks are plain
        // ones.
        host.player.func_70095_a(true);
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND,
            base, EnumFacing.SOUTH, 0.5F, 0.5F, 0.5F);
        host.player.func_70095_a(false);
        // The hand must be empty afterward, showing the upgrade item was used up.
        assertTrue(gate.hasIrisUpgrade && gate.hasShield && host.player.func_184614_ca().func_190926_b());
        // 100 energy is enough to raise the shield; tests lower it to check refusals and draining.
        gate.energyInBuffer = 100;
    }

    void place(BlockPos pos) {
        // The console is placed from the item form of its block, clicking the top face of pos.
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Item.func_150898_a(SGCraft.shieldConsoleBlock)));
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND,
            pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
    }

    /** Right-clicks the console with an empty hand and returns the screen the client shows. */
    ShieldConsoleScreen use(BlockPos pos) {
        host.player.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Any open screen is cleared first, so the value returned is the screen this click opened,
        // or null when none opened.
        Minecraft.func_71410_x().func_147108_a(null);
        PlayerInteractionManager.func_187251_a(host.player, world, ItemStack.field_190927_a, EnumHand.MAIN_HAND,
            pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        return (ShieldConsoleScreen) Minecraft.func_71410_x().field_71462_r;
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++)
            host.server.tick();
    }

    /**
     * Walks nested containers depth first, strips formatting codes and appends to out; returning
     * out lets callers pass a fresh list inline.
     */
    static List<String> labels(BasicContainer c, List<String> out) {
        for (UIComponent child : c.getComponents())
            if (child instanceof UILabel)
                out.add(((UILabel) child).getText().replaceAll("\u00a7.", ""));
            else if (child instanceof BasicContainer)
                labels((BasicContainer) child, out);
        return out;
    }

    String lastChat() {
        // Throws an index error when no chat has arrived yet.
        return host.player.receivedChat.get(host.player.receivedChat.size() - 1).func_150260_c();
    }

    @Test
    public void theConsoleRaisesAndLowersTheGatesShieldAndTheIrisBlocksOnlyWhileClosed() {
        spawnShieldedGate();
        place(near);
        assertSame(SGCraft.shieldConsoleBlock, world.func_180495_p(near).func_177230_c());
        // Fitting the upgrade must have spawned exactly one iris entity, tied to base.
        Object[] irises = world.field_72996_f.stream().filter(e -> e instanceof EntityStargateIris).toArray();
        assertEquals(1, irises.length);
        EntityStargateIris iris = (EntityStargateIris) irises[0];
        assertEquals(base, iris.getGatePos());
        // The client copy is found by entity id, and its box must match the server's as text.
        EntityStargateIris copy = (EntityStargateIris) ((WorldServer) world).clientWorld.func_73045_a(iris.func_145782_y());
        assertEquals(iris.func_174813_aQ().toString(), copy.func_174813_aQ().toString());
        // While the iris is open the collision box getter returns null, so the barrier blocks
        // nothing.
        assertNull(iris.func_70046_E());

        ShieldConsoleScreen screen = use(near);
        List<String> shown = labels(screen.screen, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(zalrodex.sg.util.SGAddressing.formatAddress(gate.homeAddress, "-", "-")));
        assertTrue(shown.contains("Shield inactive"));
        UIComponent raise = screen.getComponent("button.shield.activate"), lower = screen.getComponent("button.shield.deactivate");
        // Lower starts disabled because the shield is inactive.
        assertFalse(lower.isEnabled());

        // The state changes on the click itself, but the buttons reflect it only after a tick,
        // when the screen refreshes.
        raise.click();
        assertSame(IrisState.Closing, gate.irisState);
        ticks(1);
        assertFalse(raise.isEnabled());
        assertTrue(labels(screen.screen, new ArrayList<>()).contains("Shield raising"));
        // irisTransitionTicks carries the iris from Closing to Closed; then both entities return a
        // box and the gate has spent part of its 100 energy.
        ticks(SGBaseTE.irisTransitionTicks);
        assertSame(IrisState.Closed, gate.irisState);
        assertNotNull(iris.func_70046_E());
        assertNotNull(copy.func_70046_E());
        assertTrue(gate.energyInBuffer < 100);
        assertTrue(lower.isEnabled());

        lower.click();
        // Lowering is given one tick more than the transition to reach Open.
        ticks(SGBaseTE.irisTransitionTicks + 1);
        assertSame(IrisState.Open, gate.irisState);
        assertNull(iris.func_70046_E());
        assertTrue(raise.isEnabled());

        // The barrier's place and box survive saving; with the base gone it blocks nothing.
        gate.closeIris();
        ticks(SGBaseTE.irisTransitionTicks + 1);
        // The iris is closed from the gate directly, bypassing the console, and the entity is then
        // written to NBT.
        NBTTagCompound nbt = iris.func_189511_e(new NBTTagCompound());
        EntityStargateIris loaded = new EntityStargateIris(world);
        // A fresh entity read from that NBT gets the same box, so its gate position and box are
        // part of what is saved.
        loaded.func_70020_e(nbt);
        assertEquals(iris.func_174813_aQ().toString(), loaded.func_174813_aQ().toString());
        assertNotNull(loaded.func_70046_E());
        // Removing the base block makes the loaded barrier's box null and marks the original iris
        // entity dead.
        world.func_175698_g(base);
        assertNull(loaded.func_70046_E());
        assertTrue(iris.field_70128_L);
    }

    @Test
    public void aConsoleOutOfRangeFindsNoGateAndAPlayerWithoutPermissionGetsNoScreen() {
        spawnShieldedGate();
        place(far);
        ShieldConsoleScreen screen = use(far);
        // The far console still opens a screen but finds no gate, so its raise button leaves the
        // iris Open.
        assertTrue(labels(screen.screen, new ArrayList<>()).contains("No shielded stargate within 16 blocks"));
        screen.getComponent("button.shield.activate").click();
        assertSame(IrisState.Open, gate.irisState);

        place(near);
        // Denies only the console's node and defers every other check to the default handler.
        PermissionAPI.setPermissionHandler(new DefaultPermissionHandler() {
            @Override
            public boolean hasPermission(com.mojang.authlib.GameProfile profile, String node) {
                return !node.equals("sgcraft.gui.shieldconsole") && super.hasPermission(profile, node);
            }
        });
        // use returns null because no screen opened, and the refusal arrives as chat.
        assertNull(use(near));
        assertEquals("You don't have permission to use the shield console", lastChat());
    }

    @Test
    public void theServerChecksPowerAndReachAgainBeforeRaising() {
        spawnShieldedGate();
        place(near);
        assertNotNull(use(near));
        gate.energyInBuffer = 0;
        // The request goes straight to the server, skipping the screen, so only the server's own
        // energy check stands in the way.
        ShieldConsoleNetworkHandler.sendShieldInputToServer(near, base, true);
        assertEquals("The stargate has too little power to raise its shield", lastChat());
        assertSame(IrisState.Open, gate.irisState);

        gate.energyInBuffer = 100;

        // Out of the player's reach, the request is dropped without a word.
        int said = host.player.receivedChat.size();
        // At (0.5, 64, -12) the player stands about 13 blocks north of the near console.
        host.player.func_70634_a(0.5, 64, -12);
        ShieldConsoleNetworkHandler.sendShieldInputToServer(near, base, true);
        assertSame(IrisState.Open, gate.irisState);
        assertEquals(said, host.player.receivedChat.size());

        // A raised shield runs down the gate's energy, then falls.
        host.player.func_70634_a(0.5, 64, 0.5);
        // With only three ticks of shieldEnergyPerTick in the buffer, four ticks later the iris is
        // already on its way back to Open.
        gate.energyInBuffer = SGBaseTE.shieldEnergyPerTick * 3;
        ShieldConsoleNetworkHandler.sendShieldInputToServer(near, base, true);
        ticks(4);
        assertSame(IrisState.Opening, gate.irisState);
    }

    @Test
    public void aBrokenRingLowersTheShieldWhichThenDrawsNoEnergy() {
        spawnShieldedGate();
        gate.closeIris();
        ticks(SGBaseTE.irisTransitionTicks + 1);
        // One block of the ring is broken while the iris is closed.
        BlockPos chevron = new BlockPos(-2, 66, 3);
        PlayerInteractionManager.func_180237_b(host.player, world, chevron);
        // Over 100 ticks the buffer must not change at all (tolerance 0): a broken gate draws no
        // shield energy.
        double left = gate.energyInBuffer;
        ticks(100);
        assertEquals(left, gate.energyInBuffer, 0);
        // The ring block is put back from a stack of count 1 and damage 1; the gate merges again
        // but the iris stays Open.
        host.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Item.func_150898_a(SGCraft.sgRingBlock), 1, 1));
        PlayerInteractionManager.func_187251_a(host.player, world, host.player.func_184614_ca(), EnumHand.MAIN_HAND,
            chevron, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        assertTrue(gate.isMerged);
        assertSame(IrisState.Open, gate.irisState);
    }
}
