/*
 * Holds a paragraph level as an int parsed from the attribute text.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextIndentLevelType: a paragraph level, 0 to 8.
 */
public class DrawingMLSTTextIndentLevelType {

    public final int value;

    public DrawingMLSTTextIndentLevelType(int value) {
        this.value = value;
    }

    public static DrawingMLSTTextIndentLevelType parse(String s) {
        // Trims the text before Integer.parseInt, so "2" gives level 2. Text that is not an
        // integer throws NumberFormatException, and null gives null.
        return s == null ? null : new DrawingMLSTTextIndentLevelType(Integer.parseInt(s.trim()));
    }
}
