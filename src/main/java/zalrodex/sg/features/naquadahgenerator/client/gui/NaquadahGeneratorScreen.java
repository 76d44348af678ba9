package zalrodex.sg.features.naquadahgenerator.client.gui;

import zalrodex.sg.features.naquadahgenerator.network.GeneratorStatus;
import zalrodex.sg.features.naquadahgenerator.network.NaquadahGeneratorNetworkHandler;

import java.text.DecimalFormat;

import net.malisis.core.client.gui.Anchor;
import net.malisis.core.client.gui.BasicScreen;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicForm;
import net.malisis.core.client.gui.component.container.UIInventory;
import net.malisis.core.client.gui.component.container.UIPlayerInventory;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.malisis.core.client.gui.component.interaction.UIButton;
import net.malisis.core.client.gui.component.interaction.button.builder.UIButtonBuilder;
import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Mouse;

/**
 * A naquadah generator's screen: its fuel slots and the status the server sends (asked for when
 * the screen opens and every second after), with buttons to switch it on and off.
 */
public class NaquadahGeneratorScreen extends BasicScreen {

    private static final DecimalFormat whole = new DecimalFormat("###,###,###,##0");

    private final BlockPos pos;
    private final MalisisInventory fuel;
    private GeneratorStatus status;

    private UILabel statusLabel, energyLabel, rateLabel, fuelLabel;
    private UIButton onButton, offButton;
    private int lastUpdate = 0;
    private int nextRequest = 0;
    private boolean unlockMouse = true;

    public NaquadahGeneratorScreen(EntityPlayer player, BlockPos pos, MalisisInventoryContainer container,
            MalisisInventory fuel) {
        this.pos = pos;
        this.fuel = fuel;
        setInventoryContainer(container);
    }

    @Override
    public void construct() {
        guiscreenBackground = false;
        BasicForm form = new BasicForm(184, 210,
            TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.generator.label.title"));
        form.setMovable(true);
        form.setBackgroundAlpha(255);

        statusLabel = label(2);
        energyLabel = label(14);
        rateLabel = label(26);
        fuelLabel = label(38);

        UIInventory fuelSlots = new UIInventory(
            TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.generator.label.naquadah"), fuel, 4);
        fuelSlots.setPosition(0, 52, Anchor.TOP | Anchor.CENTER);

        onButton = new UIButtonBuilder().width(60)
            .anchor(Anchor.TOP | Anchor.LEFT).position(10, 86)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.generator.button.on"))
            .onClick(() -> NaquadahGeneratorNetworkHandler.sendSwitchToServer(pos, true))
            .listener(this).build("button.generator.on");
        offButton = new UIButtonBuilder().width(60)
            .anchor(Anchor.TOP | Anchor.RIGHT).position(-10, 86)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.generator.button.off"))
            .onClick(() -> NaquadahGeneratorNetworkHandler.sendSwitchToServer(pos, false))
            .listener(this).build("button.generator.off");

        UIPlayerInventory playerInventory = new UIPlayerInventory(inventoryContainer.getPlayerInventory());
        playerInventory.setPosition(0, -3, Anchor.BOTTOM | Anchor.CENTER);

        form.add(new UIComponent[]{ statusLabel, energyLabel, rateLabel, fuelLabel, fuelSlots, onButton, offButton,
            playerInventory });
        addToScreen(form);
        refresh();
    }

    private UILabel label(int y) {
        UILabel label = new UILabel("");
        label.setPosition(5, y, Anchor.LEFT | Anchor.TOP);
        return label;
    }

    /** A status from the server; one about another generator is ignored. */
    public void setStatus(GeneratorStatus status) {
        if (status.pos.equals(pos)) {
            this.status = status;
            refresh();
        }
    }

    public GeneratorStatus getStatus() {
        return status;
    }

    private void refresh() {
        // Until the first status arrives, nothing is known and neither switch is offered.
        if (status == null) {
            statusLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.generator.label.waiting"));
            onButton.setEnabled(false);
            offButton.setEnabled(false);
            return;
        }
        String state = !status.switchedOn ? TextFormatting.RED + I18n.func_135052_a("sgcraft.gui.generator.label.off")
            : status.running ? TextFormatting.GREEN + I18n.func_135052_a("sgcraft.gui.generator.label.running")
            : TextFormatting.YELLOW + I18n.func_135052_a("sgcraft.gui.generator.label.idle");
        statusLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.generator.label.status") + ": " + state);
        energyLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.generator.label.energy") + ": "
            + TextFormatting.WHITE + whole.format(status.energy)
            + TextFormatting.GRAY + " / " + whole.format(status.capacity));
        rateLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.generator.label.rate") + ": "
            + TextFormatting.WHITE + whole.format(status.running ? status.energyPerTick : 0)
            + TextFormatting.GRAY + " / " + whole.format(status.energyPerTick));
        fuelLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.generator.label.fuel") + ": "
            + TextFormatting.WHITE + whole.format(status.fuelEnergy));
        onButton.setEnabled(!status.switchedOn);
        offButton.setEnabled(status.switchedOn);
    }

    @Override
    public void update() {
        super.update();
        // Release the mouse once, shortly after the screen opens.
        if (unlockMouse && lastUpdate == 25) {
            Mouse.setGrabbed(false);
            unlockMouse = false;
        }
        if (++lastUpdate > 30) lastUpdate = 0;
        // Ask the server for the status at once, then every 20 ticks (a second).
        if (--nextRequest <= 0) {
            nextRequest = 20;
            NaquadahGeneratorNetworkHandler.requestStatusFromServer(pos);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
