/*
 * Builds a movable Malisis form for a ring platform that shows energy, loaded Naquadah, remaining
 * uses and the link target, with 4 fuel slots above the player inventory. construct creates the
 * form and fills the labels once, and update then rewrites every label on each call, so the text
 * follows the platform's live values. A counter in update also releases the mouse grab once,
 * shortly after opening, and the screen does not pause the game.
 */
package zalrodex.sg.features.rings.client;

import zalrodex.sg.features.rings.RingPlatformTE;
import zalrodex.sg.features.rings.RingTransports;

import java.text.DecimalFormat;

import net.malisis.core.client.gui.Anchor;
import net.malisis.core.client.gui.BasicScreen;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicForm;
import net.malisis.core.client.gui.component.container.UIInventory;
import net.malisis.core.client.gui.component.container.UIPlayerInventory;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Mouse;

/**
 * Fuel and link status GUI for a ring platform.
 */
public class RingFuelMalisisScreen extends BasicScreen {

    /**
     * Formats whole numbers with comma grouping, for example 200000 as "200,000".
     */
    private static final DecimalFormat whole = new DecimalFormat("###,###,###,##0");

    private final RingPlatformTE te;
    private final MalisisInventory fuel;
    private UILabel energyLabel, naquadahLabel, usesLabel, linkLabel;
    /**
     * Update counter that cycles from 0 to 30; it is used only to time the single mouse release.
     */
    private int lastUpdate = 0;
    private boolean unlockMouse = true;

    public RingFuelMalisisScreen(EntityPlayer player, RingPlatformTE te,
        MalisisInventoryContainer container, MalisisInventory fuel) {
        this.te = te;
        this.fuel = fuel;
        setInventoryContainer(container);
    }

    @Override
    public void construct() {
        guiscreenBackground = false;
        BasicForm form = new BasicForm(184, 196,
            TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.rings.label.title"));
        form.setMovable(true);
        form.setBackgroundAlpha(255);

        // Four label rows, 12 pixels apart from the top-left of the form.
        energyLabel = label(2);
        naquadahLabel = label(14);
        usesLabel = label(26);
        linkLabel = label(38);

        UIInventory fuelSlots = new UIInventory(
            TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.rings.label.fuel"), fuel, 4);
        // Fuel slots sit centred just below the last label row.
        fuelSlots.setPosition(0, 52, Anchor.TOP | Anchor.CENTER);

        UIPlayerInventory playerInventory = new UIPlayerInventory(inventoryContainer.getPlayerInventory());
        playerInventory.setPosition(0, -3, Anchor.BOTTOM | Anchor.CENTER);

        form.add(new UIComponent[]{ energyLabel, naquadahLabel, usesLabel, linkLabel, fuelSlots, playerInventory });
        addToScreen(form);
        // Filled once here so the labels are not blank before the first update.
        refresh();
    }

    private UILabel label(int y) {
        UILabel label = new UILabel("");
        label.setPosition(5, y, Anchor.LEFT | Anchor.TOP);
        return label;
    }

    private void refresh() {
        energyLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.rings.label.energy") + ": "
            + TextFormatting.WHITE + whole.format(te.energy)
            + TextFormatting.GRAY + " / " + whole.format(RingTransports.energyCapacity) + " FE");
        int naquadah = te.naquadahCount();
        naquadahLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.rings.label.naquadah") + ": "
            + TextFormatting.WHITE + whole.format(naquadah)
            + TextFormatting.GRAY + " (" + whole.format((long) naquadah * RingTransports.energyPerNaquadah) + " FE)");
        usesLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.rings.label.uses") + ": "
            + TextFormatting.YELLOW + whole.format(te.energyAvailable() / Math.max(1, RingTransports.energyPerUse)));
        linkLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.rings.label.linked") + ": "
            + (te.linked
                ? TextFormatting.AQUA + "" + te.linkPos.func_177958_n() + ", " + te.linkPos.func_177956_o() + ", " + te.linkPos.func_177952_p()
                : TextFormatting.RED + I18n.func_135052_a("sgcraft.gui.rings.label.notLinked")));
    }

    @Override
    public void update() {
        super.update();
        // Release the mouse once, shortly after the screen opens.
        if (unlockMouse && lastUpdate == 25) {
            Mouse.setGrabbed(false);
            unlockMouse = false;
        }
        // Wraps back to 0 after passing 30.
        if (++lastUpdate > 30) lastUpdate = 0;
        refresh();
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }
}
