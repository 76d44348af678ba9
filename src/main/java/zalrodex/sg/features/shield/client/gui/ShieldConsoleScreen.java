/*
 * Client-side console screen that shows one gate's home address and shield status and lets the
 * player raise or lower its shield. The server picks the gate, access flag and range and passes
 * them to the constructor. construct builds the form, then update calls refresh on every tick,
 * which reads the gate's tile entity again and sets the labels and buttons from it. The buttons
 * only send a request through ShieldConsoleNetworkHandler; the new state appears when a later
 * refresh sees irisState change.
 */
package zalrodex.sg.features.shield.client.gui;

import zalrodex.sg.features.shield.network.ShieldConsoleNetworkHandler;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.IrisState;
import zalrodex.sg.util.SGAddressing;

import net.malisis.core.client.gui.Anchor;
import net.malisis.core.client.gui.BasicScreen;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicForm;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.malisis.core.client.gui.component.interaction.UIButton;
import net.malisis.core.client.gui.component.interaction.button.builder.UIButtonBuilder;
import net.malisis.core.renderer.font.FontOptions;
import net.malisis.core.util.FontColors;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Mouse;

public class ShieldConsoleScreen extends BasicScreen {
    private final EntityPlayer player;
    private final BlockPos consolePos;
    /**
     * Null when the server found no shielded gate in range; refresh then shows the no-gate message
     * and keeps both buttons disabled.
     */
    private final BlockPos gatePos;
    /**
     * Access decided by the server when the screen was opened; it is not re-checked here, but the
     * server checks again on each request.
     */
    private final boolean canControl;
    /**
     * Used only as the argument of the no-gate message.
     */
    private final int range;

    private UILabel addressLabel;
    private UILabel statusLabel;
    private UIButton activateButton;
    private UIButton deactivateButton;
    /**
     * Tick counter that cycles from 0 through 30; update uses it to time the one-off mouse
     * release.
     */
    private int lastUpdate = 0;
    private boolean unlockMouse = true;

    public ShieldConsoleScreen(EntityPlayer player, BlockPos consolePos, BlockPos gatePos, boolean canControl, int range) {
        this.player = player;
        this.consolePos = consolePos;
        this.gatePos = gatePos;
        this.canControl = canControl;
        this.range = range;
    }

    public void construct() {
        guiscreenBackground = false;
        BasicForm form = new BasicForm(230, 105, "");
        form.setAnchor(Anchor.CENTER | Anchor.MIDDLE);
        form.setMovable(true);
        form.setClosable(true);
        form.setBorder(16777215, 1, 185);
        form.setBackgroundAlpha(215);
        form.setBottomPadding(3);
        form.setRightPadding(3);
        form.setTopPadding(20);
        form.setLeftPadding(3);

        UILabel titleLabel = new UILabel(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.title", new Object[0]));
        titleLabel.setFontOptions(FontOptions.builder().from(FontColors.WHITE_FO).shadow(true).scale(1.1F).build());
        titleLabel.setPosition(0, -15, Anchor.CENTER | Anchor.TOP);

        addressLabel = new UILabel("");
        addressLabel.setFontOptions(FontOptions.builder().from(FontColors.BLUE_FO).shadow(true).scale(1.3F).build());
        addressLabel.setPosition(0, 5, Anchor.CENTER | Anchor.TOP);

        statusLabel = new UILabel("");
        statusLabel.setFontOptions(FontOptions.builder().from(FontColors.WHITE_FO).shadow(true).scale(1.1F).build());
        statusLabel.setPosition(0, 30, Anchor.CENTER | Anchor.TOP);

        // The click handlers capture consolePos and gatePos; refresh disables both buttons
        // whenever gate() returns null, so neither can be clicked while gatePos is null.
        activateButton = new UIButtonBuilder()
                .width(40)
                .anchor(Anchor.BOTTOM | Anchor.LEFT)
                .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.activateShield", new Object[0]))
                .onClick(() -> ShieldConsoleNetworkHandler.sendShieldInputToServer(consolePos, gatePos, true))
                .listener(this)
                .build("button.shield.activate");

        deactivateButton = new UIButtonBuilder()
                .width(40)
                .anchor(Anchor.BOTTOM | Anchor.RIGHT)
                .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.deactivateShield", new Object[0]))
                .onClick(() -> ShieldConsoleNetworkHandler.sendShieldInputToServer(consolePos, gatePos, false))
                .listener(this)
                .build("button.shield.deactivate");

        form.add(new UIComponent[] { titleLabel, addressLabel, statusLabel, activateButton, deactivateButton });
        addToScreen(form);
        // Must run after every label and button above is assigned, since refresh writes to all of
        // them.
        refresh();
    }

    /**
     * Looks the gate up again on every call, so a gate that is broken, unmerged or has lost its
     * iris upgrade or shield counts as absent and the console falls back to the no-gate view.
     */
    private SGBaseTE gate() {
        if(gatePos == null)
            return null;
        TileEntity te = player.field_70170_p.func_175625_s(gatePos);
        if(te instanceof SGBaseTE) {
            SGBaseTE gate = (SGBaseTE) te;
            if(gate.isMerged && gate.hasIrisUpgrade && gate.hasShield)
                return gate;
        }
        return null;
    }

    private void refresh() {
        SGBaseTE gate = gate();
        if(gate == null) {
            addressLabel.setText("");
            statusLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.noGate", new Object[] { range }));
            activateButton.setEnabled(false);
            deactivateButton.setEnabled(false);
            return;
        }

        addressLabel.setText(gate.homeAddress != null && gate.displayGateAddress ?
                SGAddressing.formatAddress(gate.homeAddress, "-", "-") : "");

        IrisState state = gate.irisState;
        // The access check comes first, so a player without access sees the no-access text
        // whatever the shield's state.
        if(!canControl)
            statusLabel.setText(TextFormatting.RED + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.noAccess", new Object[0]));
        else if(state == IrisState.Closed)
            statusLabel.setText(TextFormatting.AQUA + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.active", new Object[0]));
        else if(state == IrisState.Closing)
            statusLabel.setText(TextFormatting.AQUA + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.raising", new Object[0]));
        else if(state == IrisState.Opening)
            statusLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.lowering", new Object[0]));
        else
            statusLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.shieldconsole.label.inactive", new Object[0]));

        // Each button is enabled only in a settled state: activate while Open, deactivate while
        // Closed; during Closing or Opening both are disabled, so no request can be sent
        // mid-transition.
        activateButton.setEnabled(canControl && state == IrisState.Open);
        deactivateButton.setEnabled(canControl && state == IrisState.Closed);
    }

    @Override
    public void update() {
        super.update();
        // Release the mouse once, shortly after the screen opens
        if(unlockMouse && lastUpdate == 25) {
            Mouse.setGrabbed(false);
            unlockMouse = false;
        }
        // At 30 the increment gives 31, which resets the counter to 0, so it runs 0 to 30 and
        // repeats.
        if(++lastUpdate > 30)
            lastUpdate = 0;
        refresh();
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
