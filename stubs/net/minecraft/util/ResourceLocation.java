// Stand-in for Minecraft 1.12.2's ResourceLocation: only what this mod calls.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String field_110626_a; // namespace
    protected final String field_110625_b; // path

    public ResourceLocation(String name) {
        int colon = name.indexOf(':');
        this.field_110626_a = colon < 0 ? "minecraft" : name.substring(0, colon).toLowerCase();
        // The path keeps its case here, unlike Minecraft, which lowercases the path as well as the
        // namespace.
        this.field_110625_b = colon < 0 ? name : name.substring(colon + 1);
    }

    public ResourceLocation(String namespace, String path) {
        this.field_110626_a = namespace.toLowerCase();
        this.field_110625_b = path;
    }

    /** The path. */
    public String func_110623_a() {
        return field_110625_b;
    }

    /** The namespace. */
    public String func_110624_b() {
        return field_110626_a;
    }

    /** The resource's place on the class path, under assets/. */
    public String assetPath() {
        return "/assets/" + field_110626_a + "/" + field_110625_b;
    }

    @Override
    public String toString() {
        return field_110626_a + ":" + field_110625_b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        return toString().compareTo(o.toString());
    }
}
