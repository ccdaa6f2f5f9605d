package com.tf.cvcalc.filter.util;

import com.tf.drawing.ColorSchemeKey;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.awt.Color;

/**
 * Colour helpers for conditional formats.
 */
public final class CFRuleFilterUtils {

    /** The theme slots of a spreadsheet colour's theme="n": lt1, dk1, lt2, dk2, accent1..6, hlink, folHlink. */
    private static final ColorSchemeKey[] THEME_SLOTS = {ColorSchemeKey.LIGHT1, ColorSchemeKey.DARK1,
        ColorSchemeKey.LIGHT2, ColorSchemeKey.DARK2, ColorSchemeKey.ACCENT1, ColorSchemeKey.ACCENT2,
        ColorSchemeKey.ACCENT3, ColorSchemeKey.ACCENT4, ColorSchemeKey.ACCENT5, ColorSchemeKey.ACCENT6,
        ColorSchemeKey.HLINK, ColorSchemeKey.FOL_HLINK};

    private CFRuleFilterUtils() {
    }

    /**
     * The RGB (0xRRGGBB) of a theme colour of a sheet's book with a tint applied: a positive tint
     * lightens towards white, a negative one darkens, in HSL lightness as spreadsheet files
     * define it. Without a theme in the book the Office default theme's colour is used.
     *
     * @param themeIndex the theme="n" of the file (0 lt1, 1 dk1, 2 lt2, 3 dk2, 4..9 accents, 10 hlink, 11 folHlink)
     */
    public static int convertThemeColor2Rgb(SpreadsheetDocument sheet, int themeIndex, float tint) {
        // An index outside 0 to 11 gives black (0).
        if (themeIndex < 0 || themeIndex >= THEME_SLOTS.length) {
            return 0;
        }
        ColorSchemeKey key = THEME_SLOTS[themeIndex];
        // If the book has no colour in that slot, the key's default colour is used.
        Color color = sheet.getSchemeColor(key.getIndex());
        if (color == null) {
            color = key.getDefaultColor();
        }
        // The alpha byte is masked off, e.g. 0xFF123456 gives 0x123456.
        return applyTint(color, tint).getRGB() & 0xFFFFFF;
    }

    /** A colour with its HSL lightness moved by a tint (-1 to 1). */
    static Color applyTint(Color color, float tint) {
        // A tint of 0 returns the colour itself, with no rounding through HSL.
        if (tint == 0) {
            return color;
        }
        float r = color.getRed() / 255f;
        float g = color.getGreen() / 255f;
        float b = color.getBlue() / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2;
        float h = 0;
        float s = 0;
        // A grey (max equal to min) has no hue or saturation, so only its lightness changes.
        if (max != min) {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            if (max == r) {
                // The +6 keeps the hue positive when blue exceeds green in a colour where red is
                // highest.
                h = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                h = (b - r) / d + 2;
            } else {
                h = (r - g) / d + 4;
            }
            h /= 6;
        }
        // Darkening scales lightness by 1 + tint; lightening moves it towards 1 by tint. With l
        // 0.5, a tint of 0.4 gives 0.7 and a tint of -0.4 gives 0.3.
        l = tint < 0 ? l * (1 + tint) : l * (1 - tint) + tint;
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        // Red, green and blue come from the hue shifted by +1/3, 0 and -1/3. clamp keeps float
        // error inside 0 to 1, which Color's float constructor requires.
        return new Color(clamp(hue(p, q, h + 1f / 3)), clamp(hue(p, q, h)), clamp(hue(p, q, h - 1f / 3)));
    }

    private static float hue(float p, float q, float t) {
        // A single wrap is enough, since a hue in 0 to 1 shifted by 1/3 stays within -1/3 to 4/3.
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1f / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 1f / 2) {
            return q;
        }
        if (t < 2f / 3) {
            return p + (q - p) * (2f / 3 - t) * 6;
        }
        return p;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
