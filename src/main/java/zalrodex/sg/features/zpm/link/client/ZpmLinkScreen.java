/*
 * Client screen that shows one ZPM link device's status: its name and position, whether it is
 * linked, and for a linked gate its address, coordinates, world and straight-line distance. show
 * either opens a new screen or, when one for the same device position is already open, swaps in
 * the new Status and redraws it in place. construct builds empty labels and the two buttons, then
 * refresh fills the four status labels from the current Status. unlink tells the server and clears
 * the local status straight away, and update releases the mouse grab once, shortly after opening.
 */
package zalrodex.sg.features.zpm.link.client;

import zalrodex.sg.features.zpm.link.ZpmLinkNetworkHandler;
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
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Mouse;

public class ZpmLinkScreen extends BasicScreen {

    /**
     * Snapshot of one device as the screen draws it; pos must be set, and gatePos must be set
     * whenever linked is true, since refresh reads both without null checks.
     */
    public static class Status {
        public BlockPos pos;
        public String deviceName = "";
        public boolean linked;
        public boolean gateFound;
        public BlockPos gatePos;
        public String gateAddress = "";
        public String worldName = "";
    }

    private Status status;

    private UILabel deviceLabel;
    private UILabel linkLabel;
    private UILabel whereLabel;
    private UILabel distanceLabel;
    private UIButton unlinkButton;
    /**
     * Update counter cycling through 0 to 30; with unlockMouse it times the single mouse release
     * in update.
     */
    private int lastUpdate = 0;
    private boolean unlockMouse = true;

    private ZpmLinkScreen(Status status) {
        this.status = status;
    }

    public static void show(Status status) {
        if (Minecraft.func_71410_x().field_71462_r instanceof ZpmLinkScreen) {
            ZpmLinkScreen screen = (ZpmLinkScreen)Minecraft.func_71410_x().field_71462_r;
            // Matching on position keeps one open screen per device: a fresh status for the same
            // block only refreshes the labels instead of rebuilding the form, while a different
            // device gets a new screen.
            if (screen.status.pos.equals(status.pos)) {
                screen.status = status;
                screen.refresh();
                return;
            }
        }
        new ZpmLinkScreen(status).display();
    }

    @Override
    public void construct() {
        guiscreenBackground = false;
        BasicForm form = new BasicForm(250, 108,
            TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.zpmLink.label.title"));
        form.setMovable(true);
        form.setBackgroundAlpha(255);

        // Status labels start empty on rows 12 pixels apart and get their text from refresh, so
        // refresh can only run once they exist.
        deviceLabel = label(  2);
        linkLabel =   label( 14);
        whereLabel =  label( 26);
        distanceLabel = label(38);
        UILabel hint = hintLine("sgcraft.gui.zpmLink.label.hint1", 52);
        UILabel hint2 = hintLine("sgcraft.gui.zpmLink.label.hint2", 61);

        unlinkButton = new UIButtonBuilder()
            .width(40).anchor(Anchor.BOTTOM | Anchor.RIGHT).position(-45, 0)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.zpmLink.button.unlink"))
            .onClick(this::unlink)
            .listener(this)
            .build("button.zpmLink.unlink");

        UIButton closeButton = new UIButtonBuilder()
            .width(40).anchor(Anchor.BOTTOM | Anchor.RIGHT)
            .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.close"))
            .onClick(this::close)
            .listener(this)
            .build("button.zpmLink.close");

        form.add(new UIComponent[]{
            deviceLabel, linkLabel, whereLabel, distanceLabel, hint, hint2,
            unlinkButton, closeButton});

        addToScreen(form);
        refresh();
    }

    private void unlink() {
        ZpmLinkNetworkHandler.sendUnlinkToServer(status.pos);
        // A fresh Status has linked and gateFound false and empty gate fields, so the screen shows
        // the not-linked state at once without waiting for a server reply; only pos and deviceName
        // carry over.
        Status unlinked = new Status();
        unlinked.pos = status.pos;
        unlinked.deviceName = status.deviceName;
        status = unlinked;
        refresh();
    }

    private UILabel hintLine(String key, int y) {
        UILabel label = new UILabel(TextFormatting.GRAY + I18n.func_135052_a(key));
        label.setFontOptions(FontOptions.builder().from(FontColors.GRAY_FO).scale(0.8F).build());
        label.setPosition(5, y, Anchor.LEFT | Anchor.TOP);
        return label;
    }

    private UILabel label(int y) {
        UILabel label = new UILabel("");
        label.setPosition(5, y, Anchor.LEFT | Anchor.TOP);
        return label;
    }

    private void refresh() {
        BlockPos p = status.pos;
        deviceLabel.setText(TextFormatting.WHITE
            + I18n.func_135052_a(status.deviceName)
            + TextFormatting.GRAY + " " + I18n.func_135052_a("sgcraft.gui.zpmLink.label.at",
                p.func_177958_n(), p.func_177956_o(), p.func_177952_p()));
        if (!status.linked) {
            linkLabel.setText(TextFormatting.GRAY
                + I18n.func_135052_a("sgcraft.gui.zpmLink.label.notLinked"));
            whereLabel.setText("");
            distanceLabel.setText("");
        } else {
            String gate;
            // Three cases: a missing gate shows in red, an address of exactly
            // SGAddressing.addressLength characters is shown with dash separators, and any other
            // length falls back to a generic stargate label.
            if (!status.gateFound)
                gate = TextFormatting.RED + I18n.func_135052_a("sgcraft.gui.zpmLink.label.gateGone");
            else if (status.gateAddress.length() == SGAddressing.addressLength)
                gate = TextFormatting.AQUA + SGAddressing.formatAddress(status.gateAddress, "-", "-");
            else
                gate = TextFormatting.AQUA + I18n.func_135052_a("sgcraft.gui.zpmLink.label.stargate");
            linkLabel.setText(TextFormatting.GRAY
                + I18n.func_135052_a("sgcraft.gui.zpmLink.label.linkedTo") + ": " + gate);
            BlockPos g = status.gatePos;
            whereLabel.setText(TextFormatting.GRAY
                + I18n.func_135052_a("sgcraft.gui.zpmLink.label.where") + ": "
                + TextFormatting.WHITE + g.func_177958_n() + ", " + g.func_177956_o() + ", " + g.func_177952_p()
                + TextFormatting.GRAY + " " + I18n.func_135052_a("sgcraft.gui.zpmLink.label.in") + " "
                + TextFormatting.WHITE + status.worldName);
            // Distance is the rounded square root of the squared block distance between gate and
            // device, e.g. a gate 3 blocks east and 4 north gives 25, so 5 blocks.
            distanceLabel.setText(TextFormatting.GRAY
                + I18n.func_135052_a("sgcraft.gui.zpmLink.label.distance") + ": "
                + TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.zpmLink.label.blocks",
                    (int)Math.round(Math.sqrt(g.func_177951_i(p)))));
        }
        // Unlink is clickable only while a link exists, so it greys out right after unlink runs.
        unlinkButton.setEnabled(status.linked);
    }

    @Override
    public void update() {
        super.update();
        // lastUpdate starts at 0 and rises once per call, so this fires on the 26th update;
        // unlockMouse then stays false, so the grab is released just once per screen.
        if (unlockMouse && lastUpdate == 25) {
            Mouse.setGrabbed(false);
            unlockMouse = false;
        }
        // Resetting after 30 keeps the counter in 0 to 30, so the check above can match 25 again
        // later but is then blocked by the flag.
        if (++lastUpdate > 30)
            lastUpdate = 0;
    }

    @Override
    public boolean func_73868_f() { // the game keeps running while this screen is open
        return false;
    }
}
