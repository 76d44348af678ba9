/*
 * Maps a GUI id to the object each side needs: the server gets a container and the client gets the
 * matching screen, both built from the player, world and block position. The id is an SGGui
 * ordinal, so both switches must list the same constants.
 */
package zalrodex.sg;

import zalrodex.sg.client.gui.SGBaseScreen;
import zalrodex.sg.client.gui.SGGui;
import zalrodex.sg.container.SGBaseContainer;
import zalrodex.sg.features.rings.RingFuelContainer;
import zalrodex.sg.features.rings.client.RingFuelScreen;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/** The mod's GUIs by SGGui ordinal: the container on the server, its screen on the client. */
public class SGGuiHandler implements IGuiHandler {

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // An id outside SGGui's range throws here rather than reaching default.
        switch (SGGui.values()[id]) {
            case SGBase: return SGBaseContainer.create(player, world, pos);
            case RingFuel: return RingFuelContainer.create(player, world, pos);
            default: return null;
        }
    }

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Must mirror the server switch above case for case.
        switch (SGGui.values()[id]) {
            case SGBase: return SGBaseScreen.create(player, world, pos);
            case RingFuel: return RingFuelScreen.create(player, world, pos);
            default: return null;
        }
    }
}
