package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Color;

/**
 * SlideSchemeColorSchemeAtom (2032): the eight scheme colours (background, text, shadow, title
 * text, fill, accent, hyperlink, followed hyperlink), each red, green, blue and an unused byte.
 */
public class ColorSchemeAtom extends MAtom {

    public ColorSchemeAtom(MHeader header, byte[] data) {
        super(header, data);
    }

    /** A scheme of the given eight colours. */
    public ColorSchemeAtom(Color[] colors) {
        // Record type 2032 with a 32-byte body, four bytes per colour.
        this(new MHeader(0, 1, 2032, 32), toBytes(colors));
    }

    private static byte[] toBytes(Color[] colors) {
        byte[] b = new byte[32];
        // Colours past the eighth are ignored. A null colour leaves its four bytes zero, and the
        // fourth byte of every colour stays zero.
        for (int i = 0; i < 8 && i < colors.length; i++) {
            if (colors[i] != null) {
                b[4 * i] = (byte) colors[i].getRed();
                b[4 * i + 1] = (byte) colors[i].getGreen();
                b[4 * i + 2] = (byte) colors[i].getBlue();
            }
        }
        return b;
    }

    /** Scheme colour {@code index} (0..7). */
    public Color getColor(int index) {
        // Colour i is bytes 4i to 4i+2: index 2 reads bytes 8, 9 and 10.
        return new Color(data[4 * index] & 0xFF, data[4 * index + 1] & 0xFF, data[4 * index + 2] & 0xFF);
    }
}
