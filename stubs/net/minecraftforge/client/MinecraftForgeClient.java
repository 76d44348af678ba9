// Stand-in for Forge 1.12.2's MinecraftForgeClient: only what this mod calls.
package net.minecraftforge.client;

public class MinecraftForgeClient {
    private static int renderPass = -1;

    /** The tile entity pass being drawn (0 solid, 1 translucent), -1 outside them. */
    public static int getRenderPass() {
        return renderPass;
    }

    public static void setRenderPass(int pass) {
        renderPass = pass;
    }
}
