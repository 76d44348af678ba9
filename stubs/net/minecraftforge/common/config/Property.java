// Stand-in for Forge 1.12.2's config Property: a named value kept as text, with its type and comment.
package net.minecraftforge.common.config;

public class Property {
    public enum Type {
        STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

        final char id;

        Type(char id) {
            this.id = id;
        }

        static Type of(char id) {
            for (Type type : values())
                if (type.id == id)
                    return type;
            return STRING;
        }
    }

    private final String name;
    private final Type type;
    private String value;
    private String comment;

    public Property(String name, String value, Type type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getString() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }

    /**
     * A value that isn't a number gives 0 here and in getDouble; Forge's Property returns its
     * default value instead, which this stub does not keep.
     */
    public int getInt() {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value.trim());
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
