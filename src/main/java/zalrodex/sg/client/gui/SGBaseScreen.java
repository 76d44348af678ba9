/*
 * Builds the client screen for a gate base around a new SGBaseContainer and draws its background
 * and labels.
 */
package zalrodex.sg.client.gui;

import zalrodex.sg.SGCraft;
import zalrodex.sg.container.SGBaseContainer;
import zalrodex.sg.tileentity.SGBaseTE;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The gate base's screen: the slots its container holds for this player. */
public class SGBaseScreen extends SGScreen {

    private final SGBaseTE te;

    public static SGBaseScreen create(EntityPlayer player, World world, BlockPos pos) {
        SGBaseTE te = SGBaseTE.at(world, pos);
        // Null when no base is at pos, which the GUI handler passes on.
        return te != null ? new SGBaseScreen(player, te) : null;
    }

    public SGBaseScreen(EntityPlayer player, SGBaseTE te) {
        super(new SGBaseContainer(player, te), 256, 208);
        this.te = te;
    }

    @Override
    protected void drawBackgroundLayer() {
        // Bound as 256 by 256 so drawTexturedRect takes texel coordinates; only the top 208 rows
        // are drawn.
        bindTexture(SGCraft.mod.resourceLocation("textures/gui/sg_gui.png"), 256, 256);
        drawTexturedRect(0, 0, 256, 208, 0, 0);
        setTextColor(0x4C66);
        // The constructor set field_146999_f to 256, so the title centres at x 128.
        drawCenteredString(I18n.func_135052_a("sgcraft.gui.sgbase.label.title"), field_146999_f / 2, 8);
        // Slot labels show only when the container added slots; the ZPM label also needs a
        // supergate.
        if (!field_147002_h.field_75151_b.isEmpty()) {
            drawString(I18n.func_135052_a("sgcraft.gui.sgbase.label.camouflage"), 48, 92);
            if (te.isSupergate())
                drawString(I18n.func_135052_a("sgcraft.gui.sgbase.label.zpm"), SGBaseContainer.zpmSlotsX, 92);
        }
    }
}
