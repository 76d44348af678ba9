/*
 * Draws a texture-based fuel screen for a ring platform: the background image, an energy gauge
 * filled from the bottom, and text rows for energy, Naquadah, uses and link target. create looks
 * up the platform at a position and gives null when there is none, and the constructor wraps it in
 * a RingFuelContainer sized by that container's constants. All values are read from the platform
 * each time the background is drawn.
 */
package zalrodex.sg.features.rings.client;

import zalrodex.sg.SGCraft;
import zalrodex.sg.client.gui.SGScreen;
import zalrodex.sg.features.rings.RingFuelContainer;
import zalrodex.sg.features.rings.RingPlatformTE;
import zalrodex.sg.features.rings.RingTransports;

import java.text.DecimalFormat;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class RingFuelScreen extends SGScreen {

    private static final DecimalFormat whole = new DecimalFormat("###,###,###,##0");

    // Energy gauge position on screen and in the texture.
    private static final int gaugeWidth = 16, gaugeHeight = 34;
    /**
     * Screen offset of the gauge; gaugeU and gaugeV are where its filled image sits in the
     * texture.
     */
    private static final int gaugeX = 214, gaugeY = 84;
    private static final int gaugeU = 0, gaugeV = 208;

    private final RingPlatformTE te;

    /**
     * Returns null when no ring platform is at pos.
     */
    public static RingFuelScreen create(EntityPlayer player, World world, BlockPos pos) {
        RingPlatformTE te = RingTransports.platformAt(world, pos);
        return te != null ? new RingFuelScreen(player, te) : null;
    }

    public RingFuelScreen(EntityPlayer player, RingPlatformTE te) {
        super(new RingFuelContainer(player, te), RingFuelContainer.guiWidth, RingFuelContainer.guiHeight);
        this.te = te;
    }

    @Override
    protected void drawBackgroundLayer() {
        bindTexture(SGCraft.mod.resourceLocation("textures/gui/dhd_fuel_gui.png"), 256, 256);
        drawTexturedRect(0, 0, RingFuelContainer.guiWidth, RingFuelContainer.guiHeight, 0, 0);
        int full = gaugeHeight;
        // Fill height in pixels, scaled to the 34-pixel gauge. For example, 100000 of 200000 FE
        // gives 34 * 100000 / 200000 = 17. The long product avoids overflow, Math.min caps the
        // level when energy exceeds capacity, and Math.max guards a zero capacity.
        int level = (int) Math.min(full, (long) full * te.energy / Math.max(1, RingTransports.energyCapacity));
        GL11.glEnable(GL11.GL_BLEND);
        // Drawn from gaugeY + full - level downward, so the bar grows up from the gauge's bottom
        // edge.
        drawTexturedRect(gaugeX, gaugeY + full - level, gaugeWidth, level, gaugeU, gaugeV);
        GL11.glDisable(GL11.GL_BLEND);

        setTextColor(0x4C66);
        drawCenteredString(I18n.func_135052_a("sgcraft.gui.rings.label.title"), field_146999_f / 2, 8);
        // row is advanced by 10 before each use, so the first row is drawn at 40 and the rest
        // follow at 50, 60 and 70.
        int x = 125, row = 30;
        drawRightAlignedString(I18n.func_135052_a("sgcraft.gui.rings.label.energy") + ":", x, row += 10);
        drawString(whole.format(te.energy) + " / "
            + whole.format(RingTransports.energyCapacity) + " FE", x + 5, row);
        drawRightAlignedString(I18n.func_135052_a("sgcraft.gui.rings.label.naquadah") + ":", x, row += 10);
        drawString(whole.format(te.naquadahCount()) + " ("
            + whole.format((long) te.naquadahCount() * RingTransports.energyPerNaquadah) + " FE)", x + 5, row);
        drawRightAlignedString(I18n.func_135052_a("sgcraft.gui.rings.label.uses") + ":", x, row += 10);
        // Counts whole fixed-cost uses only, the same way as the Malisis screen.
        drawString(whole.format(te.energyAvailable() / Math.max(1, RingTransports.energyPerUse)), x + 5, row);
        drawRightAlignedString(I18n.func_135052_a("sgcraft.gui.rings.label.linked") + ":", x, row += 10);
        drawString(te.linked
            ? te.linkPos.func_177958_n() + ", " + te.linkPos.func_177956_o() + ", " + te.linkPos.func_177952_p()
            : I18n.func_135052_a("sgcraft.gui.rings.label.notLinked"), x + 5, row);
        drawString(I18n.func_135052_a("sgcraft.gui.rings.label.fuel"), x + 25, 96);
    }
}
