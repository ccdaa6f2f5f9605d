package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DrawingML theme (theme part or themeOverride): its colour scheme, font scheme (major and
 * minor fonts with their per-script faces) and format scheme (fill, line, effect and background
 * fill styles, each list 1-based as style references count them).
 */
public class DrawingMLTheme implements SchemeColorGetter {

    /** The 12 colour slots of clrScheme in file order. */
    private static final ColorSchemeKey[] FILE_ORDER = {
        ColorSchemeKey.DARK1, ColorSchemeKey.LIGHT1, ColorSchemeKey.DARK2, ColorSchemeKey.LIGHT2,
        ColorSchemeKey.ACCENT1, ColorSchemeKey.ACCENT2, ColorSchemeKey.ACCENT3, ColorSchemeKey.ACCENT4,
        ColorSchemeKey.ACCENT5, ColorSchemeKey.ACCENT6, ColorSchemeKey.HLINK, ColorSchemeKey.FOL_HLINK
    };

    /** Script tags of the font scheme (font script="...") by language tag. */
    private static final Map<String, String> SCRIPT_BY_LANG = new HashMap<String, String>();

    static {
        // Exact, case-sensitive tags. Any other language falls through to the Latin typeface.
        SCRIPT_BY_LANG.put("ko-KR", "Hang");
        SCRIPT_BY_LANG.put("ja-JP", "Jpan");
        SCRIPT_BY_LANG.put("zh-CN", "Hans");
        SCRIPT_BY_LANG.put("zh-SG", "Hans");
        SCRIPT_BY_LANG.put("zh-TW", "Hant");
        SCRIPT_BY_LANG.put("zh-HK", "Hant");
        SCRIPT_BY_LANG.put("zh-MO", "Hant");
        SCRIPT_BY_LANG.put("ar-SA", "Arab");
        SCRIPT_BY_LANG.put("he-IL", "Hebr");
        SCRIPT_BY_LANG.put("th-TH", "Thai");
        SCRIPT_BY_LANG.put("el-GR", "Grek");
        SCRIPT_BY_LANG.put("ru-RU", "Cyrl");
        SCRIPT_BY_LANG.put("hi-IN", "Deva");
        SCRIPT_BY_LANG.put("vi-VN", "Viet");
    }

    private String name;
    /**
     * Never null: setColorScheme replaces null with an empty scheme, so lookups need no null
     * check.
     */
    private ColorScheme colorScheme = new ColorScheme();
    private final Map<ThemeFontFace, String> majorFonts = new EnumMap<ThemeFontFace, String>(ThemeFontFace.class);
    private final Map<ThemeFontFace, String> minorFonts = new EnumMap<ThemeFontFace, String>(ThemeFontFace.class);
    private final Map<String, String> majorScriptFonts = new HashMap<String, String>();
    private final Map<String, String> minorScriptFonts = new HashMap<String, String>();
    /**
     * These lists are 0-based; the style getters subtract 1 (or 1001) from the reference index.
     */
    private final List<FillFormatContext> fillStyles = new ArrayList<FillFormatContext>(3);
    private final List<LineFormatContext> lineStyles = new ArrayList<LineFormatContext>(3);
    private final List<EffectFormatContext> effectStyles = new ArrayList<EffectFormatContext>(3);
    private final List<FillFormatContext> backgroundFillStyles = new ArrayList<FillFormatContext>(3);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // ---- colour scheme

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = (colorScheme == null) ? new ColorScheme() : colorScheme;
    }

    /**
     * Sets a colour of the scheme by its clrScheme element name ("dk1", "accent1", "folHlink", ...);
     * unknown names are ignored.
     */
    public void setColor(String schemeName, Color color) {
        ColorSchemeKey key = ColorSchemeKey.forName(schemeName);
        if (key != null) {
            colorScheme.setColor(key, color);
        }
    }

    /**
     * @return the scheme colour by name ("bg1" reads "lt1" and so on), or null when not set
     */
    public Color getColor(String schemeName) {
        ColorSchemeKey key = ColorSchemeKey.forName(schemeName);
        return (key == null) ? null : colorScheme.getColor(key);
    }

    /**
     * @return the 12 scheme colours in file order (dk1, lt1, dk2, lt2, accent1..6, hlink,
     *         folHlink); a slot the theme does not set has the Office default colour
     */
    public List<Color> getThemeColors() {
        List<Color> list = new ArrayList<Color>(FILE_ORDER.length);
        for (ColorSchemeKey key : FILE_ORDER) {
            Color c = colorScheme.getColor(key);
            // Always 12 entries in FILE_ORDER; an unset slot takes the key's default colour.
            list.add((c != null) ? c : key.getDefaultColor());
        }
        return list;
    }

    /**
     * The theme's RGB colour for a scheme name; "phClr" gives a placeholder, an unset slot the
     * Office default colour, an unknown name null.
     */
    @Override
    public MSOColor getSchemeColor(String schemeName) {
        if ("phClr".equals(schemeName)) {
            // Each call gives a new placeholder, never a shared instance.
            return new DrawingMLMSOColor();
        }
        ColorSchemeKey key = ColorSchemeKey.forName(schemeName);
        if (key == null) {
            return null;
        }
        Color c = colorScheme.getColor(key);
        if (c == null) {
            // The default comes from the key that map() returns, not from the key of the name
            // itself.
            c = key.map().getDefaultColor();
        }
        // A new colour each call, so callers may add operations without touching the theme.
        return new DrawingMLMSOColor(c);
    }

    // ---- font scheme

    /** Sets the major (heading) font's Latin, East Asian or complex script typeface. */
    public void setMajorFont(ThemeFontFace face, String typeface) {
        majorFonts.put(face, typeface);
    }

    /** Sets the minor (body) font's Latin, East Asian or complex script typeface. */
    public void setMinorFont(ThemeFontFace face, String typeface) {
        minorFonts.put(face, typeface);
    }

    /** Adds a major font face for a script ("Jpan", "Hang", "Arab", ...). */
    public void addMajorScriptFont(String script, String typeface) {
        majorScriptFonts.put(script, typeface);
    }

    /** Adds a minor font face for a script ("Jpan", "Hang", "Arab", ...). */
    public void addMinorScriptFont(String script, String typeface) {
        minorScriptFonts.put(script, typeface);
    }

    /**
     * The body (minor) typeface for text in {@code lang}: the face's typeface, or, when that is
     * empty, the script font for the language (ko-KR Hang, ja-JP Jpan, zh-CN Hans, zh-TW Hant...),
     * then the Latin typeface.
     *
     * @return the typeface, or null when the theme has no font scheme
     */
    public String getFontFace(ThemeFontFace face, String lang) {
        return fontFace(minorFonts, minorScriptFonts, face, lang);
    }

    /** Like {@link #getFontFace} for the heading (major) font. */
    public String getMajorFontFace(ThemeFontFace face, String lang) {
        return fontFace(majorFonts, majorScriptFonts, face, lang);
    }

    private static String fontFace(Map<ThemeFontFace, String> fonts, Map<String, String> scriptFonts,
            ThemeFontFace face, String lang) {
        // Lookup order: the face's own typeface, then the script font for lang, then Latin. An
        // empty string counts as unset.
        String typeface = (face == null) ? null : fonts.get(face);
        if (isEmpty(typeface) && lang != null) {
            String script = SCRIPT_BY_LANG.get(lang);
            if (script != null) {
                // Only languages listed in SCRIPT_BY_LANG reach the script fonts.
                typeface = scriptFonts.get(script);
            }
        }
        if (isEmpty(typeface)) {
            typeface = fonts.get(ThemeFontFace.LATIN);
        }
        // Gives null, never an empty name.
        return isEmpty(typeface) ? null : typeface;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // ---- format scheme

    public void addFillStyle(FillFormatContext style) {
        fillStyles.add(style);
    }

    public void addLineStyle(LineFormatContext style) {
        lineStyles.add(style);
    }

    public void addEffectStyle(EffectFormatContext style) {
        effectStyles.add(style);
    }

    public void addBackgroundFillStyle(FillFormatContext style) {
        backgroundFillStyles.add(style);
    }

    /**
     * A copy of the fill style a fillRef idx names: 1..n the fill styles, 1001.. the background
     * fill styles, 0 no fill; any other index gives an empty context (changes nothing).
     */
    public FillFormatContext getFillStyle(int idx) {
        if (idx == 0) {
            FillFormatContext none = new FillFormatContext();
            none.noFill = Boolean.TRUE;
            // Index 0 means no fill, not the first style.
            return none;
        }
        FillFormatContext style = null;
        // 1001 and above index the background fill styles, e.g. 1002 is the second one.
        if (idx >= 1001) {
            style = get(backgroundFillStyles, idx - 1001);
        } else if (idx >= 1) {
            style = get(fillStyles, idx - 1);
        }
        // A copy, so a shape can change its fill without changing the theme's style. Negative or
        // out-of-range indexes give an empty context.
        return (style == null) ? new FillFormatContext() : style.copy();
    }

    /**
     * A copy of the line style an lnRef idx names (1-based); 0 gives no line; any other index an
     * empty context.
     */
    public LineFormatContext getLineStyle(int idx) {
        if (idx == 0) {
            LineFormatContext none = new LineFormatContext();
            none.noStroke = Boolean.TRUE;
            return none;
        }
        // Negative indexes and those past the end get null from get, and so an empty context.
        LineFormatContext style = get(lineStyles, idx - 1);
        return (style == null) ? new LineFormatContext() : style.copy();
    }

    /**
     * A copy of the effect style an effectRef idx names (1-based), or null for 0 or an index the
     * theme does not have.
     */
    public EffectFormatContext getEffectStyle(int idx) {
        // Index 0 reads slot -1, which get turns into null.
        EffectFormatContext style = get(effectStyles, idx - 1);
        return (style == null) ? null : style.copy();
    }

    private static <T> T get(List<T> list, int i) {
        // Shared bounds check for all style lookups: out of range gives null instead of throwing.
        return (i >= 0 && i < list.size()) ? list.get(i) : null;
    }
}
