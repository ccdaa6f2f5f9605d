package com.tf.show.filter.binary.animation;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantValue;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Values of the PPT10 time variants (TimeVariant 0xF142: a type byte, then a bool, int, float or
 * UTF-16 string) and colours, as the timing converter writes them into the timing tree.
 */
final class AnimVariantUtil {

    private static final String[] VALUE_NAMES = {"boolVal", "intVal", "fltVal", "strVal"};

    private AnimVariantUtil() {
    }

    /**
     * Bit 0 is the lowest: isFlagSet(4, 2) is true, isFlagSet(4, 1) false.
     */
    static boolean isFlagSet(int flags, int bit) {
        return (flags & (1 << bit)) != 0;
    }

    /** @return the Boolean, Integer, Float or String of the variant, or null */
    static Object getValue(BRAnimVariant variant) {
        if (variant == null || variant.type == null || variant.value == null) {
            return null;
        }
        byte[] b = variant.value.value;
        // A value shorter than 4 bytes reads from a zeroed buffer, so a short int or float variant
        // gives 0 instead of throwing.
        ByteBuffer buf = ByteBuffer.wrap(b.length >= 4 ? b : new byte[4]).order(ByteOrder.LITTLE_ENDIAN);
        switch (variant.type.value) {
            case 0:
                return Boolean.valueOf(b.length > 0 && b[0] != 0);
            case 1:
                return Integer.valueOf(buf.getInt(0));
            case 2:
                return Float.valueOf(buf.getFloat(0));
            case 3:
                // Clearing the low bit drops an odd trailing byte, so only whole UTF-16 units are
                // passed.
                return MAtom.utf16(b, 0, b.length & ~1);
            default:
                return null;
        }
    }

    /** @return the value as the field kind asks: its text for BinaryField.String, else as getValue */
    static Object getValue(Class<?> kind, BRAnimVariant variant) {
        Object value = getValue(variant);
        return kind == BinaryField.String.class && value != null ? value.toString() : value;
    }

    /** @return the variant as a p:tav val, p:to or p:progress element of the name, or null */
    static CTTLAnimVariant toAnimVariant(BRAnimVariant variant, String name) {
        Object value = getValue(variant);
        if (value == null) {
            return null;
        }
        CTTLAnimVariant element = new CTTLAnimVariant(name);
        // getValue gives non-null only for types 0..3, so the index is always in range.
        CTTLAnimVariantValue val = new CTTLAnimVariantValue(VALUE_NAMES[variant.type.value]);
        val.setAttributeValue("val", value);
        element.appendChildNode(val);
        return element;
    }

    /**
     * Puts the colour of a TimeColorBehaviorAtom colour (model 0 RGB, 1 HSL, 2 scheme index; then three
     * components of 0..255) into the element.
     */
    static void fillColorElement(Integer[] color, CustomElement element, ColorSchemeAtom scheme) {
        int a = color[1], b = color[2], c = color[3];
        if (color[0] == 2) {
            // A missing scheme or an index outside 0..7 leaves element.custom as it was.
            if (scheme != null && a >= 0 && a < 8) {
                element.custom = new DrawingMLMSOColor(scheme.getColor(a));
            }
        } else if (color[0] == 1) {
            // With saturation 0 every channel equals lightness: (0, 0, 128) gives grey 0x808080.
            element.custom = new DrawingMLMSOColor(hslToRgb(a / 255f, b / 255f, c / 255f));
        } else {
            // Each component is masked to a byte: (255, 128, 0) packs to 0xFF8000.
            element.custom = new DrawingMLMSOColor((a & 0xFF) << 16 | (b & 0xFF) << 8 | c & 0xFF);
        }
    }

    private static int hslToRgb(float h, float s, float l) {
        // Red, green and blue come from the hue shifted by +1/3, 0 and -1/3, each shifted in as
        // one byte with red highest.
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        int rgb = 0;
        for (float t : new float[] {h + 1 / 3f, h, h - 1 / 3f}) {
            // One wrap is enough while h stays within 0..1.
            t = t < 0 ? t + 1 : t > 1 ? t - 1 : t;
            float v = t < 1 / 6f ? p + (q - p) * 6 * t : t < 0.5f ? q : t < 2 / 3f ? p + (q - p) * (2 / 3f - t) * 6 : p;
            rgb = rgb << 8 | Math.round(v * 255);
        }
        return rgb;
    }
}
