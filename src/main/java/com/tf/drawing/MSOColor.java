package com.tf.drawing;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * A drawing colour as stored in the shape formats: a type and a value. An RGB colour keeps
 * 0xRRGGBB, a scheme colour keeps the index of a theme colour (see {@link ColorSchemeKey}) and is
 * resolved against the container of the shape that uses it, a system colour keeps a Windows
 * system colour index.
 */
public class MSOColor {

    /** Not set; a DrawingML placeholder colour (phClr) also uses it. */
    public static final int TYPE_UNDEFINED = -1;

    /** {@link #value} is 0xRRGGBB. */
    public static final int TYPE_RGB = 0;

    /** {@link #value} is a Windows system colour index (COLOR_WINDOW = 5, COLOR_WINDOWTEXT = 8...). */
    public static final int TYPE_SYSTEM = 4;

    /**
     * {@link #value} is a scheme index 0..15 ({@link ColorSchemeKey#getIndex()}), or a colour index of
     * the container from 16 up (for a sheet: a palette index).
     */
    public static final int TYPE_SCHEME = 8;

    /** System colours by Windows GetSysColor index. */
    private static final Color[] SYSTEM_COLORS = {
        SystemColor.scrollbar, SystemColor.desktop, SystemColor.activeCaption, SystemColor.inactiveCaption,
        SystemColor.menu, SystemColor.window, SystemColor.windowBorder, SystemColor.menuText,
        SystemColor.windowText, SystemColor.activeCaptionText, SystemColor.activeCaptionBorder,
        SystemColor.inactiveCaptionBorder, SystemColor.desktop, SystemColor.textHighlight,
        SystemColor.textHighlightText, SystemColor.control, SystemColor.controlShadow,
        SystemColor.textInactiveText, SystemColor.controlText, SystemColor.inactiveCaptionText,
        SystemColor.controlHighlight, SystemColor.controlDkShadow, SystemColor.controlLtHighlight,
        SystemColor.infoText, SystemColor.info
    };

    /** One of the TYPE_ constants. */
    public int type;

    /** Meaning depends on {@link #type}. */
    public int value;

    /** An undefined colour. */
    public MSOColor() {
        // value stays 0 and has no meaning while the type is undefined.
        this.type = TYPE_UNDEFINED;
    }

    /** An RGB colour; the alpha of {@code color} is not kept. */
    public MSOColor(Color color) {
        this.type = TYPE_RGB;
        // getRGB returns ARGB and the mask drops the alpha. For example, 0x80FF0000 is kept as
        // 0xFF0000.
        this.value = color.getRGB() & 0xFFFFFF;
    }

    /** An RGB colour from 0xRRGGBB. */
    public MSOColor(int rgb) {
        this.type = TYPE_RGB;
        // Any top byte is dropped: 0x12345678 is kept as 0x345678.
        this.value = rgb & 0xFFFFFF;
    }

    public MSOColor(int type, int value) {
        this.type = type;
        // Kept as given, with no masking, whatever the type.
        this.value = value;
    }

    /** Copies the type and the value of another colour. */
    public MSOColor(MSOColor other) {
        this.type = other.type;
        this.value = other.value;
    }

    /**
     * @return an independent copy of this colour; subclasses copy their own state too
     */
    public MSOColor copy() {
        return new MSOColor(this);
    }

    /**
     * Resolves this colour: RGB as is, a scheme colour through {@code container} (then the Office
     * default theme), a system colour through {@link SystemColor}. The result then goes through
     * {@link #applyOperations(Color)} and gets {@code alpha} (0..255) multiplied into its own alpha.
     *
     * @param container the shape container the colour is used in; may be null
     * @return the colour, or null for an undefined colour or an unknown scheme index
     */
    public Color resolveColor(ShapeContainer container, int alpha) {
        Color base = resolveBase(container);
        // An unresolved colour returns null before applyOperations, so subclasses never see a null
        // base.
        if (base == null) {
            return null;
        }
        Color c = applyOperations(base);
        // Clamps alpha to 0..255, so 300 becomes 255 and -5 becomes 0.
        int a = Math.max(0, Math.min(255, alpha));
        // Multiplies the two alphas. Base 255 with alpha 128 gives 128; base 128 with alpha 128
        // gives round(64.25) = 64.
        a = Math.round(c.getAlpha() * a / 255f);
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
    }

    /**
     * Resolves this colour for a shape: through the shape's container, fully opaque.
     *
     * @param shape the shape using the colour; null resolves without a container
     */
    public Color toColor(IShape shape) {
        return resolveColor(shape == null ? null : shape.getContainer(), 255);
    }

    /**
     * The colour before operations: RGB, scheme or system.
     */
    protected Color resolveBase(ShapeContainer container) {
        switch (type) {
        case TYPE_RGB:
            // Color(int) ignores the high byte and is always opaque.
            return new Color(value & 0xFFFFFF);
        case TYPE_SCHEME: {
            // Tries the container first, then the default theme colour for the index.
            Color c = (container == null) ? null : container.getSchemeColor(value);
            if (c == null) {
                ColorSchemeKey key = ColorSchemeKey.fromIndex(value);
                if (key != null) {
                    c = key.getDefaultColor();
                } else if (value == 64) {
                    c = SystemColor.windowText;
                } else if (value == 65) {
                    c = SystemColor.window;
                }
            }
            return c;
        }
        case TYPE_SYSTEM:
            // An index outside the table gives null. Otherwise the result is a plain, opaque Color
            // with the system colour's RGB.
            return (value >= 0 && value < SYSTEM_COLORS.length) ? new Color(SYSTEM_COLORS[value].getRGB()) : null;
        default:
            // Undefined and unknown types resolve to null.
            return null;
        }
    }

    /**
     * Hook for colour transforms (tint, shade...) applied after the base colour is found; this class
     * has none.
     */
    protected Color applyOperations(Color base) {
        return base;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass never equals a plain MSOColor with the same type
        // and value.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        MSOColor other = (MSOColor) o;
        return type == other.type && value == other.value;
    }

    @Override
    public int hashCode() {
        return type * 31 + value;
    }

    @Override
    public String toString() {
        switch (type) {
        case TYPE_RGB:
            return String.format("MSOColor[rgb #%06X]", value);
        case TYPE_SCHEME:
            ColorSchemeKey key = ColorSchemeKey.fromIndex(value);
            return "MSOColor[scheme " + (key != null ? key.getName() : Integer.toString(value)) + "]";
        case TYPE_SYSTEM:
            return "MSOColor[system " + value + "]";
        default:
            return "MSOColor[type " + type + ", " + value + "]";
        }
    }
}
