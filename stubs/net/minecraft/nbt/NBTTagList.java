// Stand-in for Minecraft 1.12.2's NBTTagList: tags of one type, in order.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NBTTagList extends NBTBase implements Iterable<NBTBase> {
    private List<NBTBase> tags = new ArrayList<>();
    private byte tagType;

    public void func_74742_a(NBTBase tag) { // appendTag
        if (tags.isEmpty())
            tagType = tag.func_74732_a();
        // Any tag type is added here, unlike Minecraft, which logs a warning and drops a tag whose
        // type differs from the list's.
        tags.add(tag);
    }

    public int func_74745_c() { // tagCount
        return tags.size();
    }

    public boolean func_82582_d() { // hasNoTags
        return tags.isEmpty();
    }

    public int func_150303_d() { // getTagType
        return tagType;
    }

    public NBTBase func_179238_g(int i) { // get
        // An index out of range gives an empty compound here, unlike Minecraft, which gives an end
        // tag.
        return i >= 0 && i < tags.size() ? tags.get(i) : new NBTTagCompound();
    }

    public NBTTagCompound func_150305_b(int i) { // getCompoundTagAt
        NBTBase tag = func_179238_g(i);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public String func_150307_f(int i) { // getStringTagAt
        NBTBase tag = func_179238_g(i);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : "";
    }

    @Override
    public Iterator<NBTBase> iterator() {
        return tags.iterator();
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase tag : tags)
            copy.tags.add(tag.func_74737_b());
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(tagType);
        out.writeInt(tags.size());
        for (NBTBase tag : tags)
            tag.write(out);
    }

    @Override
    void read(DataInput in) throws IOException {
        tagType = in.readByte();
        int n = in.readInt();
        tags = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            NBTBase tag = NBTBase.create(tagType);
            tag.read(in);
            tags.add(tag);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagList && ((NBTTagList) o).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
