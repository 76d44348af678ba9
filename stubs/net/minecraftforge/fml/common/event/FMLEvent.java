// Stand-in for Forge 1.12.2's FML lifecycle event base: only what this mod uses.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

public class FMLEvent {
    private final Side side;

    public FMLEvent(Side side) {
        this.side = side;
    }

    public Side getSide() {
        return side;
    }
}
