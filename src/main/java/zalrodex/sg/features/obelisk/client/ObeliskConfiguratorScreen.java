/*
 * Builds a client-side window where a player views and edits an obelisk's access settings. The
 * show method either reuses an open screen for the same block position or opens a new one. The
 * construct method lays out the widgets and ends with setConfig, which fills in the labels and
 * reloads the working access list. The list and radio handlers then edit that working list through
 * refreshList and showSelected. The save and unlink buttons send the current position,
 * default-access choice and list to the server through ObeliskNetworkHandler; nothing is sent
 * until one of them is clicked.
 */
package zalrodex.sg.features.obelisk.client;

import com.google.common.eventbus.Subscribe;

import zalrodex.sg.features.obelisk.ObeliskAccess;
import zalrodex.sg.features.obelisk.ObeliskConfig;
import zalrodex.sg.features.obelisk.ObeliskNetworkHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.malisis.core.client.gui.Anchor;
import net.malisis.core.client.gui.BasicScreen;
import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicContainer;
import net.malisis.core.client.gui.component.container.BasicForm;
import net.malisis.core.client.gui.component.container.BasicList;
import net.malisis.core.client.gui.component.decoration.UILabel;
import net.malisis.core.client.gui.component.decoration.UISeparator;
import net.malisis.core.client.gui.component.interaction.UIButton;
import net.malisis.core.client.gui.component.interaction.UIRadioButton;
import net.malisis.core.client.gui.component.interaction.UITextField;
import net.malisis.core.client.gui.component.interaction.button.builder.UIButtonBuilder;
import net.malisis.core.renderer.font.FontOptions;
import net.malisis.core.util.FontColors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ObeliskConfiguratorScreen extends BasicScreen {

    private ObeliskConfig config;
    /**
     * Formats whole numbers with thousands grouping and no decimals, using the default locale's
     * separator; for example 1234567 becomes "1,234,567" in an English locale.
     */
    private static final DecimalFormat whole = new DecimalFormat("###,###,###,##0");

    /**
     * A separate working list that the buttons and radios edit. It holds the same ObeliskAccess
     * objects as config.access, so changing a field on an entry also changes the object inside the
     * config.
     */
    private final List<ObeliskAccess> access = new ArrayList<>();

    private UILabel linkLabel, ownerLabel, powerLabel, naquadahLabel, selectedLabel;
    private UIButton unlinkButton, removeButton;
    private BasicList<ObeliskAccess> playerList;
    private UITextField nameField;
    private UIRadioButton useAllowRadio, useDenyRadio, adminAllowRadio, adminDenyRadio;
    private UIRadioButton everyoneRadio, listedOnlyRadio;
    /**
     * Update counter read by update(); it cycles through 0..30.
     */
    private int lastUpdate = 0;
    private boolean unlockMouse = true;

    /**
     * The copy made here is cleared and refilled by setConfig at the end of construct, so both
     * paths leave the same entries.
     */
    public ObeliskConfiguratorScreen(ObeliskConfig config) {
        this.config = config;
        access.addAll(config.access);
    }

    /**
     * Receiving a config for the block already shown refreshes that screen in place instead of
     * stacking a second one. A config for a different position, or any other screen type, always
     * opens a fresh instance.
     */
    public static void show(EntityPlayer player, ObeliskConfig config) {
        if (Minecraft.func_71410_x().field_71462_r instanceof ObeliskConfiguratorScreen) {
            ObeliskConfiguratorScreen s = (ObeliskConfiguratorScreen) Minecraft.func_71410_x().field_71462_r;
            // Positions are compared with equals, so a config for another obelisk falls through to
            // creating a new screen.
            if (s.config.pos.equals(config.pos)) {
                s.setConfig(config);
                return;
            }
        }
        (new ObeliskConfiguratorScreen(config)).display();
    }

    /**
     * Every field that setConfig writes to is created here, so setConfig must not run before
     * construct.
     */
    public void construct() {
        guiscreenBackground = false;
        Keyboard.enableRepeatEvents(true);

        // When the obelisk has power, the window grows from 224 to 246 pixels and both panels move
        // down 22 pixels, making room for the power and naquadah label rows.
        int extra = config.hasPower ? 22 : 0;
        int w = 360, h = 224 + extra;

        BasicForm window = new BasicForm(w, h, TextFormatting.WHITE + I18n.func_135052_a(config.titleKey));
        window.setMovable(true);
        window.setBackgroundAlpha(255);

        linkLabel = new UILabel("");
        linkLabel.setPosition(5, 2, Anchor.LEFT | Anchor.TOP);

        ownerLabel = new UILabel("");
        ownerLabel.setPosition(5, 12, Anchor.LEFT | Anchor.TOP);

        powerLabel = new UILabel("");
        powerLabel.setPosition(5, 22, Anchor.LEFT | Anchor.TOP);

        naquadahLabel = new UILabel("");
        naquadahLabel.setPosition(5, 32, Anchor.LEFT | Anchor.TOP);

        // The lambda reads the config field when clicked, not when built, so after setConfig it
        // sends the newer position.
        unlinkButton = new UIButtonBuilder()
                .width(50).anchor(Anchor.TOP | Anchor.RIGHT).position(-3, 2)
                .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.obelisk.button.unlink"))
                .onClick(() -> ObeliskNetworkHandler.sendUnlinkToServer(config.pos))
                .listener(this).build("button.obelisk.unlink");

        // The 165-pixel list panel is anchored left and the 180-pixel options panel right, leaving
        // a 15-pixel gap inside the 360-pixel window.
        BasicContainer listPanel = new BasicContainer(165, 160);
        listPanel.setPosition(0, 23 + extra, Anchor.LEFT | Anchor.TOP);
        listPanel.setBorder(0xffffff, 1, 185);
        listPanel.setPadding(0, 3);
        listPanel.setBackgroundAlpha(0);

        UILabel listLabel = new UILabel(TextFormatting.WHITE
                + I18n.func_135052_a("sgcraft.gui.configurator.label.playerList"));
        listLabel.setPosition(0, 0, Anchor.CENTER | Anchor.TOP);

        playerList = new BasicList<>(0, 112);
        playerList.setPosition(0, 10);
        // Each entry is drawn by a PlayerItem, built from the gui, the list and the entry.
        playerList.setItemComponentFactory(PlayerItem::new);
        playerList.setItemComponentSpacing(1);
        playerList.setPadding(2);
        playerList.setName("List");
        // Registering lets onListSelect receive this list's selection events.
        playerList.register(this);
        playerList.setBorder(0xffffff, 1, 185);

        UILabel nameLabel = new UILabel(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.obelisk.label.typeName"));
        nameLabel.setPosition(3, -17, Anchor.LEFT | Anchor.BOTTOM);

        nameField = new UITextField("");
        nameField.setSize(100, 0);
        nameField.setPosition(3, -3, Anchor.LEFT | Anchor.BOTTOM);
        nameField.setFontOptions(FontOptions.builder().from(FontColors.WHITE_FO).shadow(false).build());

        UIButton addButton = new UIButtonBuilder()
                .width(22).anchor(Anchor.BOTTOM | Anchor.RIGHT).position(-30, -2)
                .text(TextFormatting.GREEN + "+")
                .onClick(this::addPlayer).listener(this).build("button.obelisk.add");

        removeButton = new UIButtonBuilder()
                .width(22).anchor(Anchor.BOTTOM | Anchor.RIGHT).position(-4, -2)
                .text(TextFormatting.RED + "-")
                .onClick(this::removePlayer).listener(this).build("button.obelisk.remove");

        listPanel.add(listLabel, playerList, nameLabel, nameField, addButton, removeButton);

        BasicContainer optionsPanel = new BasicContainer(180, 160);
        optionsPanel.setPosition(0, 23 + extra, Anchor.RIGHT | Anchor.TOP);
        optionsPanel.setBorder(0xffffff, 1, 185);
        optionsPanel.setPadding(0, 3);
        optionsPanel.setBackgroundAlpha(0);

        UILabel optionsLabel = new UILabel(TextFormatting.WHITE
                + I18n.func_135052_a("sgcraft.gui.configurator.label.options"));
        optionsLabel.setPosition(0, 0, Anchor.CENTER | Anchor.TOP);

        // A one-pixel strip spanning the panel, bordered on one side to act as a rule under the
        // heading.
        BasicContainer optionsLine = new BasicContainer(optionsPanel.getWidth(), 1);
        optionsLine.setBorders(0xffffff, 185, 0, 1, 0, 0);
        optionsLine.setBackgroundAlpha(0);
        optionsLine.setPosition(0, 10, Anchor.TOP | Anchor.CENTER);

        selectedLabel = new UILabel("");
        selectedLabel.setPosition(5, 14, Anchor.LEFT | Anchor.TOP);

        UILabel useAccessLabel = label("access", 32);
        // Radios that share a group string are exclusive with each other, so use, admin and
        // default access each form their own pair.
        String useGroup = group("use");
        useAllowRadio = radio(useGroup, "sgcraft.gui.configurator.label.allow", 70, 32);
        useDenyRadio = radio(useGroup, "sgcraft.gui.configurator.label.deny", 120, 32);

        UILabel adminAccessLabel = label("admin", 48);
        String adminGroup = group("admin");
        adminAllowRadio = radio(adminGroup, "sgcraft.gui.configurator.label.allow", 70, 48);
        adminDenyRadio = radio(adminGroup, "sgcraft.gui.configurator.label.deny", 120, 48);

        UISeparator separator = new UISeparator(false);
        separator.setSize(160, 1);
        separator.setPosition(0, 72, Anchor.TOP | Anchor.CENTER);

        UILabel defaultLabel = new UILabel(TextFormatting.WHITE
                + I18n.func_135052_a("sgcraft.gui.configurator.label.defaultAccess") + ":");
        defaultLabel.setPosition(5, 80, Anchor.LEFT | Anchor.TOP);

        String defaultGroup = group("default");
        everyoneRadio = radio(defaultGroup, "sgcraft.gui.obelisk.label.everyone", 10, 96);
        listedOnlyRadio = radio(defaultGroup, "sgcraft.gui.obelisk.label.listedOnly", 10, 112);

        UILabel hintLabel = new UILabel(TextFormatting.GRAY
                + I18n.func_135052_a("sgcraft.gui.obelisk.label.defaultHint"));
        hintLabel.setFontOptions(FontOptions.builder().from(FontColors.GRAY_FO).scale(0.8f).build());
        hintLabel.setPosition(5, 130, Anchor.LEFT | Anchor.TOP);

        optionsPanel.add(optionsLabel, optionsLine, selectedLabel,
                useAccessLabel, useAllowRadio, useDenyRadio,
                adminAccessLabel, adminAllowRadio, adminDenyRadio,
                separator, defaultLabel,
                everyoneRadio, listedOnlyRadio, hintLabel);

        // Only the everyone radio's state is sent; choosing listed-only is sent as false. The
        // access list goes as it currently stands, including unsaved additions and removals.
        UIButton saveButton = new UIButtonBuilder()
                .width(40).anchor(Anchor.BOTTOM | Anchor.RIGHT).position(-45, 0)
                .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.save"))
                .onClick(() -> ObeliskNetworkHandler.sendConfigToServer(
                        config.pos, everyoneRadio.isSelected(), access))
                .listener(this).build("button.obelisk.save");

        UIButton closeButton = new UIButtonBuilder()
                .width(40).anchor(Anchor.BOTTOM | Anchor.RIGHT)
                .text(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.button.close"))
                .onClick(this::close).listener(this).build("button.obelisk.close");

        window.add(linkLabel, ownerLabel, powerLabel, naquadahLabel, unlinkButton,
                listPanel, optionsPanel, saveButton, closeButton);
        addToScreen(window);

        setConfig(config);
    }

    /**
     * The screen's identity hash is appended, for example "radio.obelisk.use." followed by that
     * number, so groups from two screen instances get different strings.
     */
    private String group(String name) {
        return "radio.obelisk." + name + "." + System.identityHashCode(this);
    }

    /**
     * Each radio is registered so that onRadioSelect hears its selection events.
     */
    private UIRadioButton radio(String group, String langKey, int x, int y) {
        UIRadioButton r = new UIRadioButton(group, TextFormatting.WHITE + I18n.func_135052_a(langKey));
        r.setPosition(x, y, Anchor.LEFT | Anchor.TOP);
        r.register(this);
        return r;
    }

    /**
     * The key is prefixed with the configurator label namespace and a colon is appended, so
     * "access" shows its translated text followed by ":".
     */
    private UILabel label(String langKey, int y) {
        UILabel l = new UILabel(TextFormatting.WHITE
                + I18n.func_135052_a("sgcraft.gui.configurator.label." + langKey) + ":");
        l.setPosition(5, y, Anchor.LEFT | Anchor.TOP);
        return l;
    }

    /**
     * Replaces the shown config and discards any unsaved edits in the working list.
     */
    public void setConfig(ObeliskConfig config) {
        this.config = config;
        access.clear();
        access.addAll(config.access);

        // Linked obelisks show the target world and coordinates; otherwise a grey not-linked text
        // is shown.
        if (config.linked) {
            linkLabel.setText(TextFormatting.WHITE + I18n.func_135052_a("sgcraft.gui.obelisk.label.linkedTo")
                    + ": " + TextFormatting.AQUA + config.linkWorld + TextFormatting.GRAY
                    + "  (" + config.linkPos.func_177958_n() + ", " + config.linkPos.func_177956_o()
                    + ", " + config.linkPos.func_177952_p() + ")");
        } else {
            linkLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.obelisk.label.notLinked"));
        }

        // An empty owner name is shown as "-".
        ownerLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.obelisk.label.owner")
                + ": " + (config.ownerName.isEmpty() ? "-" : config.ownerName));

        // Unlink is only clickable while the config reports a link.
        unlinkButton.setEnabled(config.linked);

        // The power labels are set only when hasPower is true; otherwise they keep their current
        // text.
        if (config.hasPower) {
            powerLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.rings.label.energy")
                    + ": " + TextFormatting.WHITE + whole.format(config.energy) + TextFormatting.GRAY
                    + " / " + whole.format(config.capacity) + " FE    "
                    + I18n.func_135052_a("sgcraft.gui.rings.label.uses")
                    + ": " + TextFormatting.YELLOW + whole.format(config.uses));
            naquadahLabel.setText(TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.rings.label.naquadah")
                    + ": " + TextFormatting.WHITE + whole.format(config.naquadah) + TextFormatting.GRAY
                    + " (" + whole.format(config.naquadahEnergy) + " FE)");
        }

        (config.allowEveryone ? everyoneRadio : listedOnlyRadio).setSelected();
        // Passing null sets the selection back to the first entry, or to none when the list is
        // empty.
        refreshList(null);
    }

    /**
     * The list receives a fresh copy of the working entries, so later changes to access don't
     * reach it until the next refresh. The selection goes to keep, or else to the first entry, or
     * to nothing when the list is empty. showSelected then brings the detail panel into line with
     * that selection.
     */
    private void refreshList(ObeliskAccess keep) {
        playerList.setItems(new ArrayList<>(access));
        playerList.setSelectedItem(keep != null ? keep : (access.isEmpty() ? null : access.get(0)));
        showSelected();
    }

    /**
     * With nothing selected, the four permission radios and the remove button are disabled and a
     * grey placeholder replaces the name. With an entry selected, its use and admin flags pick
     * which radio in each pair is on.
     */
    private void showSelected() {
        ObeliskAccess selected = playerList.getSelectedItem();
        boolean has = selected != null;
        selectedLabel.setText(has ? TextFormatting.AQUA + selected.name
                : TextFormatting.GRAY + I18n.func_135052_a("sgcraft.gui.obelisk.label.noneSelected"));
        useAllowRadio.setEnabled(has);
        useDenyRadio.setEnabled(has);
        adminAllowRadio.setEnabled(has);
        adminDenyRadio.setEnabled(has);
        removeButton.setEnabled(has);
        if (has) {
            (selected.use ? useAllowRadio : useDenyRadio).setSelected();
            (selected.admin ? adminAllowRadio : adminDenyRadio).setSelected();
        }
    }

    /**
     * The name is trimmed and must be non-empty and not match an existing entry, ignoring case.
     * For example, " Steve " is rejected while "steve" is listed. A new entry starts with use
     * allowed, admin denied and a null first argument, and it becomes the selection.
     */
    private void addPlayer() {
        String name = nameField.getText().trim();
        if (name.isEmpty() || access.stream().anyMatch(a -> a.name.equalsIgnoreCase(name))) return;
        ObeliskAccess added = new ObeliskAccess(null, name, true, false);
        access.add(added);
        nameField.setText("");
        refreshList(added);
    }

    /**
     * Does nothing without a selection. After removal the selection returns to the first remaining
     * entry rather than to a neighbour of the removed one.
     */
    private void removePlayer() {
        ObeliskAccess selected = playerList.getSelectedItem();
        if (selected == null) return;
        access.remove(selected);
        refreshList(null);
    }

    /**
     * showSelected is passed as a Runnable to func_152344_a here instead of being called inline.
     */
    @Subscribe
    public void onListSelect(BasicList.SelectEvent<ObeliskAccess> event) {
        Minecraft.func_71410_x().func_152344_a(this::showSelected);
    }

    /**
     * Writes the clicked permission onto the selected entry and rebuilds the list so its row tag
     * updates. The default-access radios also arrive here; they change no entry but still trigger
     * the rebuild.
     */
    @Subscribe
    public void onRadioSelect(UIRadioButton.SelectEvent event) {
        ObeliskAccess selected = playerList.getSelectedItem();
        if (selected == null) return;
        UIRadioButton r = event.getComponent();
        if (r == useAllowRadio || r == useDenyRadio) {
            // For example, clicking Deny in the use pair sets use to false.
            selected.use = (r == useAllowRadio);
        } else if (r == adminAllowRadio || r == adminDenyRadio) {
            selected.admin = (r == adminAllowRadio);
        }
        // The rebuild goes through func_152344_a and keeps the same entry selected.
        Minecraft.func_71410_x().func_152344_a(() -> refreshList(selected));
    }

    /**
     * Enter or numpad Enter adds the typed name only while the name field has focus. Every other
     * key, and Enter elsewhere, is passed to the superclass handler.
     */
    @Override
    protected void func_73869_a(char keyChar, int keyCode) {
        if ((keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER)
                && nameField.isFocused()) {
            addPlayer();
        } else {
            super.func_73869_a(keyChar, keyCode);
        }
    }

    @Override
    public void update() {
        super.update();
        // Release the mouse grab once, shortly after the screen opens
        if (unlockMouse && lastUpdate == 25) {
            Mouse.setGrabbed(false);
            unlockMouse = false;
        }
        // The counter wraps from 31 back to 0, so it repeats over 31 calls.
        if (++lastUpdate > 30) lastUpdate = 0;
    }

    public boolean func_73868_f() {
        return false;
    }

    /**
     * One row of the player list, showing the entry's name on the left and its permission tag on
     * the right. Its text is read only when the row is constructed, so changes to an entry show
     * only after refreshList rebuilds the rows.
     */
    private class PlayerItem extends BasicList.ItemComponent<ObeliskAccess> {

        PlayerItem(MalisisGui gui, BasicList<ObeliskAccess> parent, ObeliskAccess acc) {
            super(gui, parent, acc);
        }

        @Override
        protected void construct(MalisisGui gui) {
            super.construct(gui);
            // A 15-pixel row plus the list's 1-pixel spacing gives 16 pixels per entry.
            setHeight(15);
            setPadding(1);

            UILabel name = new UILabel(TextFormatting.WHITE + item.name);
            name.setAnchor(Anchor.LEFT | Anchor.MIDDLE);
            name.setPosition(5, 0);

            // A green use tag or a red denied tag, followed by a gold admin tag when admin is set.
            // For example, use=false with admin=true shows the denied tag followed by the admin
            // tag.
            UILabel tag = new UILabel((item.use
                    ? TextFormatting.GREEN + I18n.func_135052_a("sgcraft.gui.obelisk.label.tagUse")
                    : TextFormatting.RED + I18n.func_135052_a("sgcraft.gui.obelisk.label.tagDenied"))
                    + (item.admin
                    ? TextFormatting.GOLD + " " + I18n.func_135052_a("sgcraft.gui.obelisk.label.tagAdmin")
                    : ""));
            tag.setAnchor(Anchor.RIGHT | Anchor.MIDDLE);
            tag.setPosition(-5, 0);

            add(name, tag);
        }
    }

}
