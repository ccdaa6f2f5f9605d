package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;

/**
 * The DrawingML system colours (sysClr val, ST_SystemColorVal): each name with its Windows
 * GetSysColor index and its colour, taken from java.awt.SystemColor where AWT has the same colour
 * and from the Windows defaults otherwise.
 */
public final class SystemColors {

    /**
     * Keys are the DrawingML names exactly as written; unlike PresetColors, lookups here are
     * case-sensitive.
     */
    private static final Map<String, Color> COLORS = new HashMap<String, Color>(40);
    private static final Map<String, Integer> INDICES = new HashMap<String, Integer>(40);

    static {
        // No name is given index 25, so getIndex never returns it.
        put("scrollBar", 0, SystemColor.scrollbar);
        put("background", 1, SystemColor.desktop);
        put("activeCaption", 2, SystemColor.activeCaption);
        put("inactiveCaption", 3, SystemColor.inactiveCaption);
        put("menu", 4, SystemColor.menu);
        put("window", 5, SystemColor.window);
        put("windowFrame", 6, SystemColor.windowBorder);
        put("menuText", 7, SystemColor.menuText);
        put("windowText", 8, SystemColor.windowText);
        put("captionText", 9, SystemColor.activeCaptionText);
        put("activeBorder", 10, SystemColor.activeCaptionBorder);
        put("inactiveBorder", 11, SystemColor.inactiveCaptionBorder);
        // These entries have no AWT colour to take and use fixed RGB values.
        put("appWorkspace", 12, new Color(0xABABAB));
        put("highlight", 13, SystemColor.textHighlight);
        put("highlightText", 14, SystemColor.textHighlightText);
        put("btnFace", 15, SystemColor.control);
        put("btnShadow", 16, SystemColor.controlShadow);
        put("grayText", 17, SystemColor.textInactiveText);
        put("btnText", 18, SystemColor.controlText);
        put("inactiveCaptionText", 19, SystemColor.inactiveCaptionText);
        put("btnHighlight", 20, SystemColor.controlLtHighlight);
        put("3dDkShadow", 21, SystemColor.controlDkShadow);
        put("3dLight", 22, SystemColor.controlHighlight);
        put("infoText", 23, SystemColor.infoText);
        put("infoBk", 24, SystemColor.info);
        put("hotLight", 26, new Color(0x0066CC));
        put("gradientActiveCaption", 27, new Color(0xB9D1EA));
        put("gradientInactiveCaption", 28, new Color(0xD7E4F2));
        put("menuHighlight", 29, new Color(0x3399FF));
        put("menuBar", 30, new Color(0xF0F0F0));
    }

    private SystemColors() {
    }

    /**
     * Both maps are filled in the same call, so every name with a colour also has an index.
     */
    private static void put(String name, int index, Color color) {
        COLORS.put(name, color);
        INDICES.put(name, Integer.valueOf(index));
    }

    /**
     * @param name a system colour name, e.g. "windowText"
     * @return the colour as 0xRRGGBB; an unknown or null name gives 0 (black)
     */
    public static int getRGB(String name) {
        Color c = (name == null) ? null : COLORS.get(name);
        // The mask drops the alpha byte that Color.getRGB keeps in the top eight bits. Example: an
        // opaque 0xFF0066CC becomes 0x0066CC. An unknown name gives 0, the same as real black;
        // getIndex tells the two apart.
        return (c == null) ? 0 : (c.getRGB() & 0xFFFFFF);
    }

    /**
     * @return the Windows GetSysColor index of the name (the value of an MSOColor of
     *         TYPE_SYSTEM), or -1 for an unknown or null name
     */
    public static int getIndex(String name) {
        Integer i = (name == null) ? null : INDICES.get(name);
        return (i == null) ? -1 : i.intValue();
    }
}
