/*
 * Maps twelve theme colour slots to palette indices through a ColorPalette and answers lookups by
 * slot number or by scheme name. One constructor fills the slots from the system window colours
 * and fixed RGB values, and the other fills them from a list of twelve theme colours. The table is
 * static, so each new Theme replaces it for every instance and for the static get.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.ThemeSource;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DrawingML 임포트 시 사용하는 하드 코딩된 테마 색상.
 */
public class Theme implements ThemeSource {
    private static final int HLSMAX = 255;

    /**
     * Slots 0 to 11; it holds whatever the last constructor stored and is null until a Theme is
     * built.
     */
    private static byte[] colors;

    public static final Map SYS_COLOR = new HashMap(2);

    public Theme(ColorPalette colorMapper) {
        colors = new byte[12];

        // Slot 0 (lt1) takes the window background and slot 1 (dk1) the window text colour.
        colors[0] = colorMapper.getColorIndex(SystemColor.window);
        colors[1] = colorMapper.getColorIndex(SystemColor.windowText);
        colors[2] = colorMapper.getColorIndex(new Color(0xEE, 0xEC, 0xE1));
        colors[3] = colorMapper.getColorIndex(new Color(0x1F, 0x49, 0x7D));
        colors[4] = colorMapper.getColorIndex(new Color(0x4F, 0x81, 0xBD));
        colors[5] = colorMapper.getColorIndex(new Color(0xC0, 0x50, 0x4D));
        colors[6] = colorMapper.getColorIndex(new Color(0x9B, 0xBB, 0x59));
        colors[7] = colorMapper.getColorIndex(new Color(0x90, 0x64, 0xA2));
        colors[8] = colorMapper.getColorIndex(new Color(0x4B, 0xAC, 0xC6));
        colors[9] = colorMapper.getColorIndex(new Color(0xF7, 0x96, 0x46));
        colors[10] = colorMapper.getColorIndex(new Color(0x00, 0x00, 0xFF));
        colors[11] = colorMapper.getColorIndex(new Color(0x80, 0x00, 0x80));
    }

    /**
     * spreadsheet ColorMap 로 초기화.
     */
    public Theme(ColorPalette colorMapper, List themeColors) {
        colors = new byte[12];

        // The list gives dark before light, so the first four entries are swapped in pairs: list 0
        // goes to slot 1 (dk1), list 1 to slot 0 (lt1), list 2 to slot 3 and list 3 to slot 2,
        // while entries 4 to 11 keep their index; the list needs at least twelve Color entries.
        colors[0] = colorMapper.getColorIndex((Color) themeColors.get(1));
        colors[1] = colorMapper.getColorIndex((Color) themeColors.get(0));
        colors[2] = colorMapper.getColorIndex((Color) themeColors.get(3));
        colors[3] = colorMapper.getColorIndex((Color) themeColors.get(2));
        colors[4] = colorMapper.getColorIndex((Color) themeColors.get(4));
        colors[5] = colorMapper.getColorIndex((Color) themeColors.get(5));
        colors[6] = colorMapper.getColorIndex((Color) themeColors.get(6));
        colors[7] = colorMapper.getColorIndex((Color) themeColors.get(7));
        colors[8] = colorMapper.getColorIndex((Color) themeColors.get(8));
        colors[9] = colorMapper.getColorIndex((Color) themeColors.get(9));

        colors[10] = colorMapper.getColorIndex((Color) themeColors.get(10));
        colors[11] = colorMapper.getColorIndex((Color) themeColors.get(11));
    }

    /**
     * Returns the stored slot only; the palette and tint arguments play no part, and a slot
     * outside 0 to 11 throws.
     */
    public static byte get(ColorPalette colorMapper, int theme, double tint) {
        return colors[theme];
    }

    public byte get(int theme) {
        return colors[theme];
    }

    public byte get(String t) {
        // Stays -1 for null or an unknown name: get("dk1") gives slot 1, while get("tx1") gives
        // -1.
        byte result = -1;
        if (t != null) {
            // Slots 0 to 3 hold lt1, dk1, lt2, dk2 (the theme index order of the cell styles).
            if (t.equals("dk1")) {
                result = colors[1];
            } else if (t.equals("lt1")) {
                result = colors[0];
            } else if (t.equals("dk2")) {
                result = colors[3];
            } else if (t.equals("lt2")) {
                result = colors[2];
            } else if (t.equals("accent1")) {
                result = colors[4];
            } else if (t.equals("accent2")) {
                result = colors[5];
            } else if (t.equals("accent3")) {
                result = colors[6];
            } else if (t.equals("accent4")) {
                result = colors[7];
            } else if (t.equals("accent5")) {
                result = colors[8];
            } else if (t.equals("accent6")) {
                result = colors[9];
            } else if (t.equals("hlink")) {
                result = colors[10];
            } else if (t.equals("folHlink")) {
                result = colors[11];
            }
        }
        return result;
    }
}
