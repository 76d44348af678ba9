// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags, written and read as Minecraft does.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    public void func_74782_a(String key, NBTBase tag) { tags.put(key, tag); }
    public void func_74774_a(String key, byte v) { tags.put(key, new NBTPrimitive((byte) 1, v)); }
    public void func_74777_a(String key, short v) { tags.put(key, new NBTPrimitive((byte) 2, v)); }
    public void func_74768_a(String key, int v) { tags.put(key, new NBTPrimitive((byte) 3, v)); }
    public void func_74772_a(String key, long v) { tags.put(key, new NBTPrimitive((byte) 4, v)); }
    public void func_74776_a(String key, float v) { tags.put(key, new NBTPrimitive((byte) 5, v)); }
    public void func_74780_a(String key, double v) { tags.put(key, new NBTPrimitive((byte) 6, v)); }
    public void func_74778_a(String key, String v) { tags.put(key, new NBTTagString(v)); }
    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }
    public void func_74783_a(String key, int[] v) { tags.put(key, new NBTTagIntArray(v)); }

    public void func_186854_a(String key, UUID id) { // setUniqueId
        func_74772_a(key + "Most", id.getMostSignificantBits());
        func_74772_a(key + "Least", id.getLeastSignificantBits());
    }

    public UUID func_186857_a(String key) { // getUniqueId
        return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
    }

    public boolean func_186855_b(String key) { // hasUniqueId
        return tags.get(key + "Most") instanceof NBTPrimitive && tags.get(key + "Least") instanceof NBTPrimitive;
    }

    public boolean func_74764_b(String key) { // hasKey
        return tags.containsKey(key);
    }

    /**
     * Each number getter below casts from this double, so -1.5 reads as int -1 where the game
     * floors to -2, a long past int range saturates rather than keeping its low bits, and a
     * boolean is true for 256 or 0.5, which the game reads as false.
     */
    private double number(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTPrimitive ? ((NBTPrimitive) tag).func_150286_g() : 0;
    }

    public byte func_74771_c(String key) { return (byte) number(key); }
    public short func_74765_d(String key) { return (short) number(key); }
    public int func_74762_e(String key) { return (int) number(key); }
    public float func_74760_g(String key) { return (float) number(key); }
    public double func_74769_h(String key) { return number(key); }
    public boolean func_74767_n(String key) { return number(key) != 0; }

    public long func_74763_f(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTPrimitive ? ((NBTPrimitive) tag).func_150291_c() : 0;
    }

    public String func_74779_i(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : "";
    }

    public int[] func_74759_k(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).func_150302_c() : new int[0];
    }

    public NBTTagCompound func_74775_l(String key) { // getCompoundTag
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public NBTTagList func_150295_c(String key, int type) { // getTagList
        NBTBase tag = tags.get(key);
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            if (list.func_82582_d() || list.func_150303_d() == type)
                return list;
        }
        return new NBTTagList();
    }

    public void func_82580_o(String key) { // removeTag
        tags.remove(key);
    }

    public boolean func_82582_d() {
        return tags.isEmpty();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tags.entrySet())
            copy.tags.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            out.writeByte(e.getValue().func_74732_a());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    void read(DataInput in) throws IOException {
        tags.clear();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            NBTBase tag = NBTBase.create(id);
            tag.read(in);
            tags.put(key, tag);
        }
    }

    /** Writes the compound to a stream. */
    public static void writeTo(NBTTagCompound nbt, DataOutput out) throws IOException {
        // Writes no leading type byte and name, as the game's CompressedStreamTools does for a
        // root compound, so only readFrom here reads it back.
        nbt.write(out);
    }

    /** Reads a compound from a stream. */
    public static NBTTagCompound readFrom(DataInput in) throws IOException {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.read(in);
        return nbt;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && ((NBTTagCompound) o).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java's map form, {key=value}, not the game's {key:value} text.
        return tags.toString();
    }
}
