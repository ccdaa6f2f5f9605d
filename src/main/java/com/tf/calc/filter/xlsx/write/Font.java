package com.tf.calc.filter.xlsx.write;

import java.util.Objects;

/**
 * A font of styles.xml, compared by content so that equal fonts are written once.
 */
class Font {

    private final boolean bold;
    private final boolean italic;
    private final byte underline;
    private final boolean strike;
    private final float size;
    private final byte color;
    private final String name;
    private final boolean sub;
    private final boolean sup;

    Font(StylesExporter exporter, boolean bold, boolean italic, byte underline, boolean strike, float size,
            byte color, String name, boolean sub, boolean sup) {
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strike = strike;
        this.size = size;
        this.color = color;
        this.name = name;
        this.sub = sub;
        this.sup = sup;
    }

    boolean isBold() {
        return bold;
    }

    boolean isItalic() {
        return italic;
    }

    byte getUnderline() {
        return underline;
    }

    boolean isStrike() {
        return strike;
    }

    float getSize() {
        return size;
    }

    byte getColor() {
        return color;
    }

    String getName() {
        return name;
    }

    boolean isSub() {
        return sub;
    }

    boolean isSuper() {
        return sup;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Font)) {
            return false;
        }
        Font f = (Font) o;
        return bold == f.bold && italic == f.italic && underline == f.underline && strike == f.strike
                && size == f.size && color == f.color && Objects.equals(name, f.name) && sub == f.sub
                && sup == f.sup;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bold, italic, underline, strike, size, color, name, sub, sup);
    }
}
