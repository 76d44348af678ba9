/*
 * Builds a movable form listing the positions the gate reports from linkedZpmPositions, minus any
 * already in the shared unlinked set. Each row shows a name coloured by the device's state, its
 * coordinates and a rounded distance, with a red x button beside it. A click sends the unlink to
 * the server, records the position and opens a fresh screen that shares the same set and parent,
 * so the row disappears straight away. At most twelve rows are listed, with a count line for the
 * rest, and an empty list shows two hints instead. The form grows wide enough for its widest label
 * and its title.
 */
package zalrodex.sg.features.configurator.client.gui;

import static net.malisis.core.client.gui.Anchor.BOTTOM;
import static net.malisis.core.client.gui.Anchor.LEFT;
import static net.malisis.core.client.gui.Anchor.RIGHT;
import static net.malisis.core.client.gui.Anchor.TOP;
import static net.minecraft.util.text.TextFormatting.GRAY;
import static net.minecraft.util.text.TextFormatting.RED;
import static net.minecraft.util.text.TextFormatting.WHITE;

import zalrodex.sg.features.zpm.link.ILinkableZpm;
import zalrodex.sg.features.zpm.link.ZpmLinkNetworkHandler;
import zalrodex.sg.tileentity.SGBaseTE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Lists the ZPM devices a gate is linked to, with their state and distance, and offers to unlink them with the
 * <b>x</b> buttons.
 */
public class LinkedZpmsScreen extends BasicScreen {

    private final BasicScreen parentScreen;
    private final World world;
    private final SGBaseTE gate;
    /**
     * Positions unlinked from this chain of screens; they stay hidden even while the gate still
     * reports them.
     */
    private final Set<BlockPos> unlinked;

    public LinkedZpmsScreen(BasicScreen parent, World world, SGBaseTE gate) {
        // A new chain of screens starts with nothing unlinked.
        this(parent, world, gate, new HashSet<>());
    }

    private LinkedZpmsScreen(BasicScreen parent, World world, SGBaseTE gate, Set<BlockPos> unlinked) {
        super(parent, true);
        this.parentScreen = parent;
        this.world = world;
        this.gate = gate;
        this.unlinked = unlinked;
    }

    /**
     * maxRows caps the listed rows, rowHeight is the vertical step per row, and minWidth is the
     * form's lower width bound.
     */
    private static final int maxRows = 12, rowHeight = 14, minWidth = 200;

    /**
     * Keeps each position with its finished text, so a row's button can unlink that exact
     * position.
     */
    private static final class Row {
        final BlockPos pos;
        final String text;
        Row(BlockPos pos, String text) {
            this.pos = pos;
            this.text = text;
        }
    }

    @Override
    public void construct() {
        guiscreenBackground = false;

        List<Row> rows = new ArrayList<>();
        BlockPos g = gate.func_174877_v();
        for (BlockPos p : gate.linkedZpmPositions()) {
            if (unlinked.contains(p)) continue;
            String name;
            // When func_175667_e is false for p, the row gets the grey notLoaded label and no tile
            // entity lookup is made.
            if (!world.func_175667_e(p)) {
                name = GRAY + I18n.func_135052_a("sgcraft.gui.linkedZpms.label.notLoaded");
            }
            else {
                TileEntity te = world.func_175625_s(p);
                // An ILinkableZpm gets its white func_149732_F name plus a red empty suffix when
                // hasNoZpm is true; any other tile entity, or none, gets the red gone label.
                if (te instanceof ILinkableZpm)
                    name = WHITE + te.func_145838_q().func_149732_F()
                        + (((ILinkableZpm)te).hasNoZpm() ? RED + " (" + I18n.func_135052_a("sgcraft.gui.linkedZpms.label.empty") + ")" : "");
                else
                    name = RED + I18n.func_135052_a("sgcraft.gui.linkedZpms.label.gone");
            }
            // Distance is the rounded square root of func_177951_i(g); a value of 50 gives 7.07,
            // shown as 7.
            String distance = I18n.func_135052_a("sgcraft.gui.zpmLink.label.blocks", (int)Math.round(Math.sqrt(p.func_177951_i(g))));
            rows.add(new Row(p, name + GRAY + "  " + p.func_177958_n() + ", " + p.func_177956_o() + ", " + p.func_177952_p()
                + " - " + distance));
        }

        int shown = Math.min(rows.size(), maxRows);
        // With 15 rows, shown is 12 and lines is 13, one extra for the count line. An empty list
        // reserves 3 lines for the none label and the two hints.
        int lines = rows.isEmpty() ? 3 : shown + (rows.size() > maxRows ? 1 : 0);

        List<UIComponent> content = new ArrayList<>();
        int widest = 0;
        if (rows.isEmpty()) {
            UILabel none = label(GRAY + I18n.func_135052_a("sgcraft.gui.linkedZpms.label.none"), 5, 2);
            content.add(none);
            content.add(hint("sgcraft.gui.zpmLink.label.hint1", 16));
            content.add(hint("sgcraft.gui.zpmLink.label.hint2", 25));
            // The width check covers all three labels, which sit at x = 5.
            for (UIComponent c : content) widest = Math.max(widest, 5 + c.getWidth());
        }
        else {
            for (int i = 0; i < shown; i++) {
                Row row = rows.get(i);
                // Row i sits at y = 3 + 14i. Its 12-high button starts 2 above that, so row 0 has
                // its label at 3 and its button at 1.
                int y = 3 + i * rowHeight;
                // The lambda captures this row's position, and the index suffix keeps each button
                // id distinct.
                content.add(new UIButtonBuilder().size(12, 12).anchor(TOP | LEFT).position(3, y - 2)
                    .text(RED + "x").onClick(() -> unlink(row.pos)).listener(this)
                    .build("button.linkedZpms.unlink." + i));
                UILabel text = label(row.text, 19, y);
                content.add(text);
                widest = Math.max(widest, 19 + text.getWidth());
            }
            if (rows.size() > maxRows) {
                // The count line takes the next row slot and reports the hidden rows, so 15 rows
                // gives 3.
                UILabel more = label(GRAY + I18n.func_135052_a("sgcraft.gui.linkedZpms.label.more", rows.size() - maxRows), 19, 3 + shown * rowHeight);
                content.add(more);
                widest = Math.max(widest, 19 + more.getWidth());
            }
        }

        // The title counts every remaining row, including those past the twelfth.
        String title = I18n.func_135052_a("sgcraft.gui.linkedZpms.label.title", rows.size());
        // Width is the largest of widest + 10, 200, and the title's width plus 60; a widest of 250
        // gives 260.
        int width = Math.max(Math.max(widest + 10, minWidth),
            Minecraft.func_71410_x().field_71466_p.func_78256_a(title) + 60);

        // Height is 40 plus 14 per line, so 13 lines gives 222.
        BasicForm form = new BasicForm(width, 40 + lines * rowHeight, WHITE + title);
        form.setMovable(true);
        form.setBackgroundAlpha(255);
        for (UIComponent c : content) form.add(c);
        UIButton closeButton = new UIButtonBuilder().width(40).anchor(BOTTOM | RIGHT)
            .text(WHITE + I18n.func_135052_a("sgcraft.gui.button.close"))
            .onClick(this::close).listener(this).build("button.linkedZpms.close");
        form.add(closeButton);
        addToScreen(form);
    }

    private void unlink(BlockPos devicePos) {
        ZpmLinkNetworkHandler.sendGateUnlinkToServer(gate.func_174877_v(), devicePos);
        // The position is added after the send so the rebuilt screen's construct skips it.
        unlinked.add(devicePos);
        // Reopen the list without the devices unlinked so far.
        new LinkedZpmsScreen(parentScreen, world, gate, unlinked).display();
    }

    private UILabel label(String text, int x, int y) {
        UILabel label = new UILabel(text);
        label.setPosition(x, y, LEFT | TOP);
        return label;
    }

    private UILabel hint(String key, int y) {
        UILabel label = new UILabel(GRAY + I18n.func_135052_a(key));
        label.setFontOptions(FontOptions.builder().from(FontColors.GRAY_FO).scale(0.8F).build());
        label.setPosition(5, y, LEFT | TOP);
        return label;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
