// Stand-in for Minecraft 1.12.2's GuiScreen: a screen the client shows.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiScreen {
    public static boolean func_146272_n() { // isShiftKeyDown
        // Gives false when no LWJGL keyboard exists; Minecraft queries the keys directly, which
        // throws then.
        return org.lwjgl.input.Keyboard.isCreated() && (org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_LSHIFT) || org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_RSHIFT));
    }

    public Minecraft field_146297_k; // mc
    public int field_146294_l, field_146295_m; // width, height
    public FontRenderer field_146289_q; // fontRenderer

    public void func_146280_a(Minecraft mc, int width, int height) { // setWorldAndResolution
        this.field_146297_k = mc;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146289_q = mc.field_71466_p;
        func_73866_w_();
    }

    public void func_73866_w_() { // initGui
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) { // drawScreen
    }

    public void func_73876_c() { // updateScreen
    }

    public void func_146281_b() { // onGuiClosed
    }

    public boolean func_73868_f() { // doesGuiPauseGame
        return true;
    }
}
