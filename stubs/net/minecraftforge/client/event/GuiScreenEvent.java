// Stand-in for Forge 1.12.2's GuiScreenEvent: only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiScreenEvent extends Event {
    private final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public GuiScreen getGui() {
        return gui;
    }

    public static class DrawScreenEvent extends GuiScreenEvent {
        public DrawScreenEvent(GuiScreen gui) {
            super(gui);
        }

        /** Posted before a screen draws itself. */
        public static class Pre extends DrawScreenEvent {
            /**
             * Not cancelable here, unlike Forge's Pre event.
             */
            public Pre(GuiScreen gui) {
                super(gui);
            }
        }
    }
}
