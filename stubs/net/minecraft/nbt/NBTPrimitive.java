// Stand-in for Minecraft 1.12.2's numeric NBT tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTPrimitive extends NBTBase {
    private final byte id;
    private double value;

    NBTPrimitive(byte id, double value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte func_74732_a() {
        return id;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTPrimitive(id, value);
    }

    public long func_150291_c() { return (long) value; }
    public double func_150286_g() { return value; }

    @Override
    void write(DataOutput out) throws IOException {
        switch (id) {
            case 1: out.writeByte((int) value); break;
            case 2: out.writeShort((int) value); break;
            case 3: out.writeInt((int) value); break;
            case 4: out.writeLong((long) value); break;
            case 5: out.writeFloat((float) value); break;
            default: out.writeDouble(value);
        }
    }

    @Override
    void read(DataInput in) throws IOException {
        switch (id) {
            case 1: value = in.readByte(); break;
            case 2: value = in.readShort(); break;
            case 3: value = in.readInt(); break;
            case 4: value = in.readLong(); break;
            case 5: value = in.readFloat(); break;
            default: value = in.readDouble();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTPrimitive && ((NBTPrimitive) o).id == id && ((NBTPrimitive) o).value == value;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value) ^ id;
    }

    @Override
    public String toString() {
        return id >= 5 ? Double.toString(value) : Long.toString((long) value);
    }
}
