/*
 * Runs the client panel for one city shield. construct lays out the form, size fields, ZPM slots,
 * player inventory and buttons, then fills the readouts once. Each button sends the clamped field
 * values and an activation flag to the server. Status replies come back through setStatus, which
 * swaps the shared status and refreshes the readouts. update polls the server about once a second
 * and recomputes the readouts every tick, so typing in a field updates the volume, cost and
 * run-time lines without any button press.
 */
package zalrodex.sg.features.cityshield.client.gui;

import zalrodex.sg.features.cityshield.CityShieldTE;
import zalrodex.sg.features.cityshield.network.CityShieldNetworkHandler;
import zalrodex.sg.features.cityshield.network.CityShieldStatus;
import zalrodex.sg.util.TimeFormat;

import java.text.DecimalFormat;

import net.malisis.core.client.gui.Anchor;
import net.malisis.core.client.gui.BasicScreen;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicForm;
import net.malisis.core.client.gui.component.container.UIInventory;
import net.malisis.core.client.gui.component.container.UIPlayerInventory;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.malisis.core.client.gui.component.interaction.UIButton;
import net.malisis.core.client.gui.component.interaction.UITextField;
import net.malisis.core.client.gui.component.interaction.button.builder.UIButtonBuilder;
import net.malisis.core.inventory.MalisisInventory;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.malisis.core.renderer.font.FontOptions;
import net.malisis.core.util.FontColors;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

// Control panel for a City Shield: dome size fields, the ZPM slots and the
// activation buttons, with volume, cost, energy and run-time readouts
// recomputed from the fields.
public class CityShieldScreen extends BasicScreen {

    /**
     * Grouped whole numbers: 1234567.8 shows as "1,234,568". The fraction format keeps up to two
     * decimals, so 12.5 shows as "12.5" and 3.14159 as "3.14".
     */
    private static final DecimalFormat whole = new DecimalFormat("###,###,###,###,##0");
    private static final DecimalFormat fraction = new DecimalFormat("###,###,##0.##");

    private final EntityPlayer player;
    /**
     * Not final: setStatus replaces it. It supplies the position used in every packet, the radius
     * limit, the active flag and the energy figures for the readouts.
     */
    private CityShieldStatus status;

    /**
     * Created in construct. refresh, send and the Tab handler dereference these, so they may only
     * run after construct.
     */
    private UITextField widthField;
    private UITextField aboveField;
    private UITextField belowField;
    private UILabel statusLabel;
    private UILabel volumeLabel;
    private UILabel costLabel;
    private UILabel energyLabel;
    private UILabel runTimeLabel;
    private UIButton applyButton;
    private UIButton activateButton;
    private UIButton deactivateButton;

    /**
     * Tick counter that cycles through 0..30. The check on it in update releases the mouse once,
     * and unlockMouse keeps that release from repeating.
     */
    private int lastUpdate = 0;
    private boolean unlockMouse = true;
    /**
     * Wall-clock milliseconds of the last status request. Starting at 0 makes the first update
     * send a request at once.
     */
    private long lastRequest = 0;

    private final MalisisInventory zpms;

    public CityShieldScreen(EntityPlayer player, CityShieldStatus status,
        MalisisInventoryContainer container, MalisisInventory zpms) {
        this.player = player;
        this.status = status;
        this.zpms = zpms;
        setInventoryContainer(container);
    }

    @Override
    public void construct() {
        guiscreenBackground = false;
        Keyboard.enableRepeatEvents(true);

        final int width = 320;
        final int height = 300;
        BasicForm form = new BasicForm(width, height, "");
        form.setAnchor(Anchor.CENTER | Anchor.MIDDLE);
        form.setMovable(true);
        form.setClosable(true);
        form.setBorder(0xFFFFFF, 1, 185);
        form.setBackgroundAlpha(215);
        form.setBottomPadding(3);
        form.setRightPadding(3);
        form.setTopPadding(20);
        form.setLeftPadding(3);

        // The negative offset puts the title inside the form's 20-pixel top padding, above the
        // status line.
        UILabel titleLabel = new UILabel(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.cityshield.label.title"));
        titleLabel.setFontOptions(FontOptions.builder().from(FontColors.WHITE_FO).shadow(true).scale(1.1f).build());
        titleLabel.setPosition(0, -15, Anchor.CENTER | Anchor.TOP);

        statusLabel = new UILabel("");
        statusLabel.setFontOptions(FontOptions.builder().from(FontColors.WHITE_FO).shadow(true).scale(1.2f).build());
        statusLabel.setPosition(0, 0, Anchor.CENTER | Anchor.TOP);

        UILabel sizeLabel = new UILabel(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.cityshield.label.size", status.maxRadius));
        sizeLabel.setPosition(0, 18, Anchor.LEFT | Anchor.TOP);

        // Setting fields. Width is the horizontal radius; Above/Below are the
        // vertical extents of each hemisphere (so the dome can be an ellipsoid).
        widthField = sizeField("width", status.width, 32);
        aboveField = sizeField("above", status.above, 47);
        belowField = sizeField("below", status.below, 62);

        // Readouts, recomputed from the fields.
        volumeLabel = infoLabel(82);
        costLabel = infoLabel(94);
        energyLabel = infoLabel(106);
        runTimeLabel = infoLabel(118);

        final int buttonsY = 138;

        // The ZPM slots sit on the right, level with the first size row at y 32.
        UIInventory zpmSlots = new UIInventory(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.cityshield.label.zpms"), zpms, 3);
        zpmSlots.setPosition(-15, 32, Anchor.TOP | Anchor.RIGHT);

        UIPlayerInventory playerInventory = new UIPlayerInventory(inventoryContainer.getPlayerInventory());
        playerInventory.setPosition(0, -6, Anchor.BOTTOM | Anchor.CENTER);

        // Apply resends the sizes with the current active flag, so the shield state is unchanged.
        // Activate and deactivate also send the current field sizes, with a fixed flag.
        applyButton = new UIButtonBuilder().width(40)
            .anchor(Anchor.TOP | Anchor.CENTER).position(0, buttonsY)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.apply"))
            .onClick(() -> send(status.active))
            .listener(this).build("button.cityshield.apply");

        activateButton = new UIButtonBuilder().width(40)
            .anchor(Anchor.TOP | Anchor.LEFT).position(0, buttonsY)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.activateShield"))
            .onClick(() -> send(true))
            .listener(this).build("button.cityshield.activate");

        deactivateButton = new UIButtonBuilder().width(40)
            .anchor(Anchor.TOP | Anchor.RIGHT).position(0, buttonsY)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.deactivateShield"))
            .onClick(() -> send(false))
            .listener(this).build("button.cityshield.deactivate");

        // Each size row's y must match the y given to sizeField for the same key, because
        // addSizeRow places the label one pixel lower to line up with the field's text.
        form.add(new UIComponent[] {titleLabel, statusLabel, sizeLabel});
        addSizeRow(form, "width", widthField, 32);
        addSizeRow(form, "above", aboveField, 47);
        addSizeRow(form, "below", belowField, 62);
        form.add(new UIComponent[] {zpmSlots, playerInventory});
        form.add(new UIComponent[] {volumeLabel, costLabel, energyLabel, runTimeLabel,
            applyButton, activateButton, deactivateButton});

        addToScreen(form);
        refresh();
    }

    /**
     * The field shows the status value as its starting text. sizeOf reads this text back whenever
     * the readouts are rebuilt or a packet is sent.
     */
    private UITextField sizeField(String key, int value, int y) {
        UITextField field = new UITextField("");
        field.setText(String.valueOf(value));
        field.setSize(50, 0);
        field.setPosition(135, y, Anchor.LEFT | Anchor.TOP);
        field.setFontOptions(FontOptions.builder().from(FontColors.WHITE_FO).shadow(false).build());
        field.setName("field.cityshield." + key);
        return field;
    }

    private void addSizeRow(BasicForm form, String key, UITextField field, int y) {
        UILabel label = new UILabel(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.cityshield.label." + key) + ":");
        label.setPosition(10, y + 1, Anchor.LEFT | Anchor.TOP);
        form.add(new UIComponent[] {label, field});
    }

    private UILabel infoLabel(int y) {
        UILabel label = new UILabel("");
        label.setPosition(10, y, Anchor.LEFT | Anchor.TOP);
        return label;
    }

    // Parses a size field clamped to 3..maxRadius, or keeps the current value
    // if the text is not a number.
    private int sizeOf(UITextField field, int current) {
        try {
            // With maxRadius 64: "100" gives 64, " 10 " gives 10 after trimming, and "0" gives
            // MIN_RADIUS. Empty text, "abc", or a number too large for an int throws and falls
            // back to current.
            return Math.max(CityShieldTE.MIN_RADIUS, Math.min(status.maxRadius, Integer.parseInt(field.getText().trim())));
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * Sizes are clamped here too, so the server never receives raw field text, only values in the
     * allowed range.
     */
    private void send(boolean activate) {
        CityShieldNetworkHandler.sendInputToServer(status.pos,
            sizeOf(widthField, status.width), sizeOf(aboveField, status.above),
            sizeOf(belowField, status.below), activate);
    }

    public void setStatus(CityShieldStatus status) {
        // Replies for another block position are dropped, so a stale or foreign status never
        // overwrites this panel.
        if (status.pos.equals(this.status.pos)) {
            this.status = status;
            refresh();
        }
    }

    // Recompute the readouts from the current fields and status flags.
    private void refresh() {
        statusLabel.setText(status.active
            ? TextFormatting.AQUA + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.active")
            : TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.inactive"));

        // The readouts use the clamped values, not the raw text. A field holding 500 is shown as
        // if it held maxRadius.
        int w = sizeOf(widthField, status.width);
        int a = sizeOf(aboveField, status.above);
        int b = sizeOf(belowField, status.below);
        double volume = CityShieldTE.volume(w, a, b);
        // Cost per tick scales linearly with volume. For example, volume 10,000 at 0.05 per block
        // gives 500.
        double cost = volume * status.energyPerBlockPerTick;

        volumeLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.cityshield.label.volume") + ": "
            + TextFormatting.WHITE + whole.format(volume));
        costLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.cityshield.label.cost") + ": "
            + TextFormatting.YELLOW + fraction.format(cost));
        energyLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.cityshield.label.energy") + ": "
            + (status.availableEnergy > 0 ? TextFormatting.GREEN : TextFormatting.RED) + whole.format(status.availableEnergy));
        runTimeLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.cityshield.label.runTime") + ": "
            + TextFormatting.WHITE + TimeFormat.runTime(cost > 0 ? status.availableEnergy / cost : 0));

        // Only enable the button that makes sense in the current state.
        activateButton.setEnabled(!status.active);
        deactivateButton.setEnabled(status.active);
    }

    @Override
    public void update() {
        super.update();
        // Release the mouse shortly after the screen opens.
        if (unlockMouse && lastUpdate == 25) {
            Mouse.setGrabbed(false);
            unlockMouse = false;
        }
        // Pre-increment: when the value reaches 31 it resets to 0, so the check above sees each
        // value 0..30 in turn.
        if (++lastUpdate > 30) {
            lastUpdate = 0;
        }
        // Poll the server for status once a second.
        if (System.currentTimeMillis() > lastRequest + 1000) {
            lastRequest = System.currentTimeMillis();
            CityShieldNetworkHandler.requestStatusFromServer(status.pos);
        }
        // Recomputing every tick keeps the readouts in step with field edits and new status
        // without a change listener.
        refresh();
    }

    @Override
    protected void func_73869_a(char c, int keyCode) {
        if (keyCode == Keyboard.KEY_TAB) {
            // Tab cycles focus through the size fields; shift goes backwards.
            UITextField[] fields = {widthField, aboveField, belowField};
            // Stepping by length - 1 is the same as stepping back one modulo 3. From width (0)
            // with shift: (0 + 2) % 3 = 2, so below. Without shift: 1, so above.
            int dir = func_146272_n() ? fields.length - 1 : 1;
            for (int i = 0; i < fields.length; i++)
                if (fields[i].isFocused()) {
                    fields[(i + dir) % fields.length].setFocused(true);
                    return;
                }
            // If no size field has focus, Tab starts at the width field.
            widthField.setFocused(true);
            return;
        }
        // Every key other than Tab goes to the default handling, including typing into the focused
        // field.
        super.func_73869_a(c, keyCode);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
