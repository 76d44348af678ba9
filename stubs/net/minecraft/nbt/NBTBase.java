// Stand-in for Minecraft 1.12.2's NBTBase: a tag that can copy itself and be written to a stream.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte func_74732_a(); // getId

    public abstract NBTBase func_74737_b(); // copy

    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in) throws IOException;

    /**
     * Byte and long arrays throw here, while Minecraft reads them.
     */
    static NBTBase create(byte id) {
        switch (id) {
            case 1: case 2: case 3: case 4: case 5: case 6: return new NBTPrimitive(id, 0L);
            case 8: return new NBTTagString("");
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray(new int[0]);
            default: throw new IllegalArgumentException("Unknown NBT tag id " + id);
        }
    }
}
