// Stand-in for Minecraft 1.12.2's TextComponentBase: style and siblings.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> field_150264_a = new ArrayList<>(); // siblings
    private Style style = new Style();

    @Override
    public ITextComponent func_150255_a(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) {
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public ITextComponent func_150258_a(String text) {
        return func_150257_a(new TextComponentString(text));
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return field_150264_a;
    }

    @Override
    public Iterator<ITextComponent> iterator() {
        // Yields this and its direct siblings only; Minecraft's iterator also walks the siblings'
        // siblings.
        List<ITextComponent> all = new ArrayList<>();
        all.add(this);
        all.addAll(field_150264_a);
        return all.iterator();
    }

    @Override
    public String toString() {
        return func_150260_c();
    }
}
