// Stand-in for Minecraft 1.12.2's GuiContainer: a screen over a container, centred in the window.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;

import org.lwjgl.opengl.GL11;

public abstract class GuiContainer extends GuiScreen {
    public Container field_147002_h; // inventorySlots
    protected int field_146999_f = 176, field_147000_g = 166; // xSize, ySize
    protected int field_147003_i, field_147009_r; // guiLeft, guiTop

    public GuiContainer(Container container) {
        this.field_147002_h = container;
    }

    @Override
    public void func_73866_w_() { // initGui
        super.func_73866_w_();
        field_146297_k.field_71439_g.field_71070_bA = field_147002_h;
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    /** Draws the background, then the foreground moved to the container's corner. */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) { // drawScreen
        // Slots, the held item and tooltips are not drawn here, unlike Minecraft's GuiContainer.
        func_146976_a(partialTicks, mouseX, mouseY);
        GL11.glPushMatrix();
        GL11.glTranslatef(field_147003_i, field_147009_r, 0);
        func_146979_b(mouseX, mouseY);
        GL11.glPopMatrix();
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY); // drawGuiContainerBackgroundLayer

    protected void func_146979_b(int mouseX, int mouseY) { // drawGuiContainerForegroundLayer
    }

    @Override
    public void func_146281_b() { // onGuiClosed
        if (field_146297_k.field_71439_g != null)
            field_147002_h.func_75134_a(field_146297_k.field_71439_g);
    }

    @Override
    public boolean func_73868_f() { // doesGuiPauseGame
        return false;
    }
}
