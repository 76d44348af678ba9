// Stand-in for MalisisCore's MalisisGui: only what this mod calls. A screen built once by
// construct() when shown, holding its components, the focused one and its inventory container;
// keys go to the focused component first, Escape closes.
package net.malisis.core.client.gui;

import net.malisis.core.client.gui.component.UIComponent;
import net.malisis.core.client.gui.component.container.BasicContainer;
import net.malisis.core.inventory.MalisisInventoryContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import org.lwjgl.input.Keyboard;

public abstract class MalisisGui extends GuiScreen {
    protected boolean guiscreenBackground = true;
    protected MalisisInventoryContainer inventoryContainer;
    /** The root of the components shown. */
    public final BasicContainer screen = new BasicContainer(0, 0);
    private boolean constructed;
    private UIComponent focused;

    protected MalisisGui() {
        screen.setGui(this);
    }

    public abstract void construct();

    public void setInventoryContainer(MalisisInventoryContainer container) {
        this.inventoryContainer = container;
    }

    public void addToScreen(UIComponent component) {
        screen.add(component);
    }

    /** The component of that name on this screen, or null. */
    public UIComponent getComponent(String name) {
        return screen.getComponent(name);
    }

    public UIComponent getFocusedComponent() {
        return focused;
    }

    public void setFocusedComponent(UIComponent component) {
        focused = component;
    }

    /** Makes this the client's current screen. */
    public void display() {
        Minecraft.func_71410_x().func_147108_a(this);
    }

    public void close() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71462_r == this)
            mc.func_147108_a(null);
    }

    /** Called on each client tick while shown. */
    public void update() {
    }

    @Override
    public void func_73866_w_() { // initGui
        screen.setSize(field_146294_l, field_146295_m);
        if (!constructed) {
            constructed = true;
            construct();
        }
    }

    @Override
    public void func_73876_c() { // updateScreen
        update();
    }

    /** Closing a screen over a container closes it for the client's player and its server player. */
    @Override
    public void func_146281_b() { // onGuiClosed
        Minecraft mc = Minecraft.func_71410_x();
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (inventoryContainer == null || mc.field_71439_g == null)
            return;
        mc.field_71439_g.func_71053_j();
        // The server player is reached only through an integrated server in this JVM; when
        // connected to another server, only the client's container closes.
        EntityPlayerMP self = server != null ? server.func_184103_al().func_177451_a(mc.field_71439_g.func_110124_au()) : null;
        if (self != null)
            self.func_71053_j();
    }

    protected void func_73869_a(char keyChar, int keyCode) { // keyTyped
        if (focused != null && focused.isEnabled() && focused.onKeyTyped(keyChar, keyCode))
            return;
        if (keyCode == Keyboard.KEY_ESCAPE)
            close();
    }

    /** The player types a key while this screen is shown. */
    public void keyTyped(char keyChar, int keyCode) {
        func_73869_a(keyChar, keyCode);
    }
}
