/*
 * Defines the integer keys under which text attributes live in a SimpleAttributeSet, with static
 * setters that box values on write and getters that unbox them on read. Setters write into the
 * given set itself. Getters take any AttributeKey, so on a ParagraphFormat they see the format's
 * own value or, when the key is not defined there, its parent chain's. Every getter falls back to
 * 0, false, 0f or null when the key is missing or holds a value of another type. Only some keys
 * have getters.
 */
package com.tf.show.doc.text;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;

/**
 * The text attribute keys and their typed accessors on attribute sets. Paragraph formats answer the
 * getters through their parents.
 */
public final class TextAttributeUtil {

    /**
     * Keys take the numbers 1 to 23, 30 to 43, 70, 71, 100 and 201. Each must differ from every
     * other, since a set holds one value per key and a shared number would let one attribute
     * overwrite another.
     */
    public static final int MARGIN_LEFT = 1;
    public static final int INDENT = 2;
    public static final int ALIGNMENT = 3;
    public static final int SPACE_BEFORE = 4;
    public static final int SPACE_AFTER = 5;
    public static final int LINE_SPACING = 6;
    public static final int RTL = 7;
    public static final int EA_LINE_BREAK = 8;
    public static final int LATIN_LINE_BREAK = 9;
    public static final int HANGING_PUNCTUATION = 10;
    /**
     * A boolean flag stored apart from the integer INDENT under key 2.
     */
    public static final int FIRST_LINE_INDENT = 11;
    /**
     * A boolean flag, distinct from the integer MARGIN_LEFT (key 1); isLeftMargin reads this key
     * and getMarginLeft reads key 1, so setting one never changes what the other returns.
     */
    public static final int LEFT_MARGIN = 12;
    public static final int HAS_BULLET = 13;
    public static final int BULLET_CHAR = 14;
    public static final int BULLET_COLOR = 15;
    public static final int HAS_BULLET_COLOR = 16;
    public static final int AUTO_NUMBER_BULLET = 17;
    public static final int AUTO_NUMBER_SCHEME = 18;
    public static final int AUTO_NUMBER_START_AT = 19;
    public static final int PICTURE_BULLET = 20;
    public static final int HYPERLINK_ID = 21;
    public static final int BULLET_PICTURE_INDEX = 22;
    public static final int VERTICAL_TEXT = 23;
    /**
     * Declared among the lower keys but numbered 70 and 71, so a set's toString, which lists keys
     * in ascending order through its TreeMap, prints the tab keys after keys 30 to 43.
     */
    public static final int DEFAULT_TAB = 70;
    public static final int TAB_SET = 71;
    public static final int BOLD = 30;
    public static final int ITALIC = 31;
    public static final int UNDERLINE = 32;
    public static final int UNDERLINE_COLOR = 33;
    public static final int FILL = 34;
    public static final int LINE_FORMAT = 35;
    public static final int EFFECT_LIST = 36;
    public static final int CHAR_TYPE = 37;
    public static final int FONT_SIZE = 38;
    public static final int LATIN_FONT_ID = 39;
    public static final int EAST_ASIAN_FONT_ID = 40;
    public static final int COMPLEX_SCRIPT_FONT_ID = 41;
    public static final int SYMBOL_FONT_ID = 42;
    public static final int FIELD_DATA = 43;
    /** A paragraph's list style (an AttributeKey). */
    public static final int LIST_STYLE = 100;
    /** Set on the runs of a text field. */
    public static final int FIELD = 201;

    /**
     * No instances; all members are static.
     */
    private TextAttributeUtil() {
    }

    public static void setMarginLeft(SimpleAttributeSet attrs, int value) {
        attrs.put(MARGIN_LEFT, Integer.valueOf(value));
    }

    public static int getMarginLeft(AttributeKey attrs) {
        Object v = attrs.getValue(MARGIN_LEFT);
        // Returns 0 both when key 1 is absent and when it holds 0; a value of another class there,
        // such as a Long, also yields 0.
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    public static void setIndent(SimpleAttributeSet attrs, int value) {
        attrs.put(INDENT, Integer.valueOf(value));
    }

    public static void setAlignment(SimpleAttributeSet attrs, int value) {
        attrs.put(ALIGNMENT, Integer.valueOf(value));
    }

    public static void setSpaceBefore(SimpleAttributeSet attrs, int value) {
        attrs.put(SPACE_BEFORE, Integer.valueOf(value));
    }

    public static void setSpaceAfter(SimpleAttributeSet attrs, int value) {
        attrs.put(SPACE_AFTER, Integer.valueOf(value));
    }

    public static void setLineSpacing(SimpleAttributeSet attrs, int value) {
        attrs.put(LINE_SPACING, Integer.valueOf(value));
    }

    public static void setRtl(SimpleAttributeSet attrs, int value) {
        attrs.put(RTL, Integer.valueOf(value));
    }

    public static void setEastAsianLineBreak(SimpleAttributeSet attrs, boolean value) {
        attrs.put(EA_LINE_BREAK, Boolean.valueOf(value));
    }

    public static void setLatinLineBreak(SimpleAttributeSet attrs, boolean value) {
        attrs.put(LATIN_LINE_BREAK, Boolean.valueOf(value));
    }

    public static void setHangingPunctuation(SimpleAttributeSet attrs, boolean value) {
        attrs.put(HANGING_PUNCTUATION, Boolean.valueOf(value));
    }

    public static void setFirstLineIndent(SimpleAttributeSet attrs, boolean value) {
        attrs.put(FIRST_LINE_INDENT, Boolean.valueOf(value));
    }

    public static boolean isFirstLineIndent(AttributeKey attrs) {
        Object v = attrs.getValue(FIRST_LINE_INDENT);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
    }

    public static void setLeftMargin(SimpleAttributeSet attrs, boolean value) {
        attrs.put(LEFT_MARGIN, Boolean.valueOf(value));
    }

    public static boolean isLeftMargin(AttributeKey attrs) {
        Object v = attrs.getValue(LEFT_MARGIN);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
    }

    /**
     * Sets only the flag; the bullet character, colour and picture live under their own keys.
     */
    public static void setHasBullet(SimpleAttributeSet attrs, boolean value) {
        attrs.put(HAS_BULLET, Boolean.valueOf(value));
    }

    public static void setBulletChar(SimpleAttributeSet attrs, char value) {
        attrs.put(BULLET_CHAR, Character.valueOf(value));
    }

    /**
     * The colour is stored as is; HAS_BULLET_COLOR (key 16) is a separate flag this method does
     * not set.
     */
    public static void setBulletColor(SimpleAttributeSet attrs, MSOColor value) {
        attrs.put(BULLET_COLOR, value);
    }

    public static void setHasBulletColor(SimpleAttributeSet attrs, boolean value) {
        attrs.put(HAS_BULLET_COLOR, Boolean.valueOf(value));
    }

    public static void setAutoNumberBullet(SimpleAttributeSet attrs, boolean value) {
        attrs.put(AUTO_NUMBER_BULLET, Boolean.valueOf(value));
    }

    public static void setAutoNumberScheme(SimpleAttributeSet attrs, int value) {
        attrs.put(AUTO_NUMBER_SCHEME, Integer.valueOf(value));
    }

    public static void setAutoNumberStartAt(SimpleAttributeSet attrs, int value) {
        attrs.put(AUTO_NUMBER_START_AT, Integer.valueOf(value));
    }

    public static void setPictureBullet(SimpleAttributeSet attrs, boolean value) {
        attrs.put(PICTURE_BULLET, Boolean.valueOf(value));
    }

    /**
     * The Integer is stored as given, null included, unlike the setters that box a primitive.
     */
    public static void setHyperlinkId(SimpleAttributeSet attrs, Integer value) {
        attrs.put(HYPERLINK_ID, value);
    }

    public static void setBulletPictureIndex(SimpleAttributeSet attrs, int value) {
        attrs.put(BULLET_PICTURE_INDEX, Integer.valueOf(value));
    }

    public static void setVerticalText(SimpleAttributeSet attrs, boolean value) {
        attrs.put(VERTICAL_TEXT, Boolean.valueOf(value));
    }

    public static boolean isVerticalText(AttributeKey attrs) {
        Object v = attrs.getValue(VERTICAL_TEXT);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
    }

    public static void setDefaultTab(SimpleAttributeSet attrs, int value) {
        attrs.put(DEFAULT_TAB, Integer.valueOf(value));
    }

    public static int getDefaultTab(AttributeKey attrs) {
        // Yields 0 when no Integer is found in the set or, for a ParagraphFormat, anywhere along
        // its parent chain.
        Object v = attrs.getValue(DEFAULT_TAB);
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    /**
     * No typed getter exists for this key; getValue(TAB_SET) returns the stored object.
     */
    public static void setTabSet(SimpleAttributeSet attrs, TabSet value) {
        attrs.put(TAB_SET, value);
    }

    public static void setBold(SimpleAttributeSet attrs, boolean value) {
        attrs.put(BOLD, Boolean.valueOf(value));
    }

    public static boolean isBold(AttributeKey attrs) {
        Object v = attrs.getValue(BOLD);
        // A ParagraphFormat without its own BOLD asks its parent, so a level that sets nothing
        // takes bold from the format it inherits from; the default at the top of the chain is
        // false.
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
    }

    public static void setItalic(SimpleAttributeSet attrs, boolean value) {
        attrs.put(ITALIC, Boolean.valueOf(value));
    }

    public static boolean isItalic(AttributeKey attrs) {
        Object v = attrs.getValue(ITALIC);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : false;
    }

    public static void setUnderline(SimpleAttributeSet attrs, boolean value) {
        attrs.put(UNDERLINE, Boolean.valueOf(value));
    }

    public static void setUnderlineColor(SimpleAttributeSet attrs, MSOColor value) {
        attrs.put(UNDERLINE_COLOR, value);
    }

    /**
     * Storing null masks any inherited fill: on a ParagraphFormat the key then counts as defined,
     * so getFill returns null without consulting the parent.
     */
    public static void setFill(SimpleAttributeSet attrs, FillFormat value) {
        attrs.put(FILL, value);
    }

    public static FillFormat getFill(AttributeKey attrs) {
        Object v = attrs.getValue(FILL);
        return v instanceof FillFormat ? (FillFormat) v : null;
    }

    public static void setLineFormat(SimpleAttributeSet attrs, LineFormat value) {
        attrs.put(LINE_FORMAT, value);
    }

    /**
     * Accepts any object with no type check, and has no typed getter.
     */
    public static void setEffectList(SimpleAttributeSet attrs, Object value) {
        attrs.put(EFFECT_LIST, value);
    }

    public static void setCharType(SimpleAttributeSet attrs, int value) {
        attrs.put(CHAR_TYPE, Integer.valueOf(value));
    }

    /**
     * Stored as a Float, the only class getFontSize reads, so a size put directly as
     * Integer.valueOf(18) through put reads back as 0f.
     */
    public static void setFontSize(SimpleAttributeSet attrs, float value) {
        attrs.put(FONT_SIZE, Float.valueOf(value));
    }

    public static float getFontSize(AttributeKey attrs) {
        Object v = attrs.getValue(FONT_SIZE);
        return v instanceof Float ? ((Float) v).floatValue() : 0f;
    }

    public static void setLatinFontId(SimpleAttributeSet attrs, int value) {
        attrs.put(LATIN_FONT_ID, Integer.valueOf(value));
    }

    public static int getLatinFontId(AttributeKey attrs) {
        // Yields 0 when unset, the same as a stored id of 0.
        Object v = attrs.getValue(LATIN_FONT_ID);
        return v instanceof Integer ? ((Integer) v).intValue() : 0;
    }

    public static void setEastAsianFontId(SimpleAttributeSet attrs, int value) {
        attrs.put(EAST_ASIAN_FONT_ID, Integer.valueOf(value));
    }

    public static void setComplexScriptFontId(SimpleAttributeSet attrs, int value) {
        attrs.put(COMPLEX_SCRIPT_FONT_ID, Integer.valueOf(value));
    }

    public static void setSymbolFontId(SimpleAttributeSet attrs, int value) {
        attrs.put(SYMBOL_FONT_ID, Integer.valueOf(value));
    }

    public static void setFieldData(SimpleAttributeSet attrs, FieldData value) {
        attrs.put(FIELD_DATA, value);
    }

    public static FieldData getFieldData(AttributeKey attrs) {
        // Null when no FieldData is stored, or when key 43 holds a value of another class.
        Object v = attrs.getValue(FIELD_DATA);
        return v instanceof FieldData ? (FieldData) v : null;
    }
}
