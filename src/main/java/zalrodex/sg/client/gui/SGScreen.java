package zalrodex.sg.client.gui;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A container screen of a fixed size, centred; drawBackgroundLayer draws it in its own pixel
 * coordinates (0, 0 its top-left corner), from a texture of a given size, with text in one colour.
 */
public abstract class SGScreen extends GuiContainer {

    /**
     * Stays 1 until bindTexture, so u and v are then taken as 0..1 texture coordinates.
     */
    private double uScale = 1, vScale = 1;
    private int textColor = 0x404040;

    public SGScreen(Container container, int width, int height) {
        super(container);
        field_146999_f = width;
        field_147000_g = height;
    }

    protected abstract void drawBackgroundLayer();

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) { // drawGuiContainerBackgroundLayer
        GL11.glPushMatrix();
        // Moves the origin to the screen's top-left corner, so drawBackgroundLayer works in its
        // own pixels.
        GL11.glTranslatef(field_147003_i, field_147009_r, 0);
        // Resets the colour to white so the texture is not tinted by earlier drawing.
        GL11.glColor4f(1, 1, 1, 1);
        drawBackgroundLayer();
        GL11.glPopMatrix();
    }

    /** Binds a texture width by height pixels: drawTexturedRect then takes its pixel coordinates. */
    public void bindTexture(ResourceLocation location, int width, int height) {
        field_146297_k.func_110434_K().func_110577_a(location);
        // Turns pixel coordinates into 0..1. For example, u 128 on a texture 256 wide gives 0.5.
        uScale = 1.0 / width;
        vScale = 1.0 / height;
    }

    /** The w by h part of the texture at (u, v), drawn at (x, y). */
    public void drawTexturedRect(double x, double y, double w, double h, double u, double v) {
        GL11.glBegin(GL11.GL_QUADS);
        vertex(x, y + h, u, v + h);
        vertex(x + w, y + h, u + w, v + h);
        vertex(x + w, y, u + w, v);
        vertex(x, y, u, v);
        GL11.glEnd();
    }

    private void vertex(double x, double y, double u, double v) {
        GL11.glTexCoord2d(u * uScale, v * vScale);
        GL11.glVertex2d(x, y);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void drawString(String text, int x, int y) {
        field_146289_q.func_78276_b(text, x, y, textColor);
    }

    public void drawCenteredString(String text, int x, int y) {
        // Subtracts half the text's width, rounded down by integer division.
        drawString(text, x - field_146289_q.func_78256_a(text) / 2, y);
    }

    public void drawRightAlignedString(String text, int x, int y) {
        drawString(text, x - field_146289_q.func_78256_a(text), y);
    }
}
