// Stand-in for Minecraft 1.12.2's numeric NBT tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTPrimitive extends NBTBase {
    private final byte id;
    /** The value of a byte, short, int or long tag, kept exact. */
    private long whole;
    /** The value of a float or double tag. */
    private double real;

    NBTPrimitive(byte id, long value) {
        this.id = id;
        this.whole = value;
    }

    NBTPrimitive(byte id, double value) {
        this.id = id;
        this.real = value;
    }

    private boolean isReal() {
        return id >= 5;
    }

    @Override
    public byte func_74732_a() {
        return id;
    }

    @Override
    public NBTBase func_74737_b() {
        return isReal() ? new NBTPrimitive(id, real) : new NBTPrimitive(id, whole);
    }

    public long func_150291_c() { return isReal() ? (long) real : whole; }
    public double func_150286_g() { return isReal() ? real : whole; }

    @Override
    void write(DataOutput out) throws IOException {
        switch (id) {
            case 1: out.writeByte((int) whole); break;
            case 2: out.writeShort((int) whole); break;
            case 3: out.writeInt((int) whole); break;
            case 4: out.writeLong(whole); break;
            case 5: out.writeFloat((float) real); break;
            default: out.writeDouble(real);
        }
    }

    @Override
    void read(DataInput in) throws IOException {
        switch (id) {
            case 1: whole = in.readByte(); break;
            case 2: whole = in.readShort(); break;
            case 3: whole = in.readInt(); break;
            case 4: whole = in.readLong(); break;
            case 5: real = in.readFloat(); break;
            default: real = in.readDouble();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NBTPrimitive))
            return false;
        NBTPrimitive p = (NBTPrimitive) o;
        return p.id == id && p.whole == whole && Double.compare(p.real, real) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(whole) ^ Double.hashCode(real) ^ id;
    }

    @Override
    public String toString() {
        // Prints the bare number, where the game's tags append a type letter, such as 1b, 2s, 3L,
        // 1.5f or 1.5d, to all but int.
        return isReal() ? Double.toString(real) : Long.toString(whole);
    }
}
