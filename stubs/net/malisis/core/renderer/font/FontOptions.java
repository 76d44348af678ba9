// Stand-in for MalisisCore's FontOptions: only what this mod calls. Colour, shadow and scale of
// drawn text, made with a builder.
package net.malisis.core.renderer.font;

public class FontOptions {
    private final int color;
    private final boolean shadow;
    private final float scale;

    private FontOptions(int color, boolean shadow, float scale) {
        this.color = color;
        this.shadow = shadow;
        this.scale = scale;
    }

    public float getFontScale() {
        return scale;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int color = 0x404040;
        private boolean shadow;
        private float scale = 1;

        public Builder from(FontOptions options) {
            color = options.color;
            shadow = options.shadow;
            scale = options.scale;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder shadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public FontOptions build() {
            return new FontOptions(color, shadow, scale);
        }
    }
}
