// Stand-in for Minecraft 1.12.2's ITextComponent: text with a style and siblings.
package net.minecraft.util.text;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface ITextComponent extends Iterable<ITextComponent> {
    ITextComponent func_150255_a(Style style);

    Style func_150256_b();

    ITextComponent func_150257_a(ITextComponent sibling);

    ITextComponent func_150258_a(String text);

    List<ITextComponent> func_150253_a();

    /** This component's own text, without siblings. */
    String func_150261_e();

    /** The whole text, siblings included, without formatting. */
    default String func_150260_c() {
        StringBuilder out = new StringBuilder(func_150261_e());
        for (ITextComponent sibling : func_150253_a())
            out.append(sibling.func_150260_c());
        return out.toString();
    }

    /** The whole text with each part's colour code. */
    default String func_150254_d() {
        StringBuilder out = new StringBuilder();
        TextFormatting color = func_150256_b().func_150215_a();
        // Only the colour code is written; Minecraft writes each non-empty part's full style code
        // and a reset code after its text.
        out.append(color != null ? color.toString() : "").append(func_150261_e());
        for (ITextComponent sibling : func_150253_a())
            out.append(sibling.func_150254_d());
        return out.toString();
    }

    class Serializer {
        /** The component as JSON text. */
        public static String func_150696_a(ITextComponent component) {
            return toJson(component).toString();
        }

        private static JsonObject toJson(ITextComponent component) {
            // Only text or translate, colour, bold and extra are written, in that order; Minecraft
            // also writes the other style fields, and puts style keys first.
            JsonObject json = new JsonObject();
            if (component instanceof TextComponentTranslation) {
                TextComponentTranslation t = (TextComponentTranslation) component;
                json.addProperty("translate", t.func_150268_i());
                JsonArray with = new JsonArray();
                for (Object arg : t.func_150271_j())
                    if (arg instanceof ITextComponent)
                        with.add(toJson((ITextComponent) arg));
                    else
                        with.add(String.valueOf(arg));
                if (with.size() > 0)
                    json.add("with", with);
            } else {
                json.addProperty("text", component.func_150261_e());
            }
            TextFormatting color = component.func_150256_b().func_150215_a();
            if (color != null)
                json.addProperty("color", color.name().toLowerCase());
            if (component.func_150256_b().func_150223_b())
                json.addProperty("bold", true);
            if (!component.func_150253_a().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (ITextComponent sibling : component.func_150253_a())
                    extra.add(toJson(sibling));
                json.add("extra", extra);
            }
            return json;
        }
    }
}
