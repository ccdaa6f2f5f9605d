package com.tf.spreadsheet.doc.format;

import org.apache.poi.hssf.util.HSSFColor;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The book's colour palette: the colours that formats refer to by index (indices 8 to 63; the
 * default BIFF palette unless the book sets its own colours).
 */
public class ColorPalette {

    private static final int FIRST = 8;
    private static final int LAST = 63;

    /** The indices a file's palette (BIFF PALETTE) sets, in the file's order. */
    public static final int[] COLOR_INDICES = new int[LAST - FIRST + 1];

    static {
        for (int i = 0; i < COLOR_INDICES.length; i++) {
            // Holds 8 to 63 in order: COLOR_INDICES[0] is 8 and COLOR_INDICES[55] is 63.
            COLOR_INDICES[i] = FIRST + i;
        }
    }

    /** Colours the book sets in place of the default ones, by index. */
    private final Map<Integer, Color> custom = new HashMap<>();

    /** Replaces the colour at a palette index (a file's own palette); rgb is 0xRRGGBB. */
    public void setColor(int index, int rgb) {
        // The mask drops any alpha byte, so 0xFF336699 and 0x336699 give the same opaque colour.
        custom.put(index, new Color(rgb & 0xFFFFFF));
    }

    /** The colour at a palette index, or null for an index the palette does not hold. */
    public Color getColor(int index) {
        // A colour the book sets wins over the default at the same index.
        Color own = custom.get(index);
        if (own != null) {
            return own;
        }
        return defaultColor(index);
    }

    /** The default BIFF palette's colour at an index, or null. */
    private static Color defaultColor(int index) {
        HSSFColor color = HSSFColor.getIndexHash().get(index);
        if (color == null) {
            return null;
        }
        short[] rgb = color.getTriplet();
        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    /** The colour at a palette index as 0xRRGGBB, or 0 (black) for an index the palette does not hold. */
    public int getRGB(int index) {
        Color c = getColor(index);
        // The mask drops the alpha that getRGB adds. A missing index and black both give 0.
        return c == null ? 0 : c.getRGB() & 0xFFFFFF;
    }

    /** The index of the palette colour nearest to a colour (by squared RGB distance). */
    public byte getColorIndex(Color color) {
        int best = FIRST;
        long bestDistance = Long.MAX_VALUE;
        for (int i = FIRST; i <= LAST; i++) {
            Color c = getColor(i);
            if (c == null) {
                continue;
            }
            long dr = c.getRed() - color.getRed();
            long dg = c.getGreen() - color.getGreen();
            long db = c.getBlue() - color.getBlue();
            long d = dr * dr + dg * dg + db * db;
            // The comparison is strictly less, so on a tie the lower index wins. If no index has a
            // colour, 8 is returned.
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        // The cast is exact because best is never above 63.
        return (byte) best;
    }

    /** Ends setting a file's palette: the colours equal to the default ones are not kept as the book's own. */
    public void applyChanges() {
        // Afterwards, isCustomized is true only if some colour differs from the default.
        custom.entrySet().removeIf(e -> e.getValue().equals(defaultColor(e.getKey())));
    }

    /** Whether the book sets colours of its own in place of the default ones. */
    public boolean isCustomized() {
        return !custom.isEmpty();
    }
}
