// Stand-in for Minecraft 1.12.2's GLAllocation: only what this mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class GLAllocation {
    /** Reserves count consecutive display list ids and returns the first. */
    public static synchronized int func_74526_a(int count) { // generateDisplayLists
        int first = GL11.glGenLists(count);
        if (first == 0)
            throw new IllegalStateException("glGenLists gave no ids for " + count + " lists, GL error " + GL11.glGetError());
        return first;
    }
}
