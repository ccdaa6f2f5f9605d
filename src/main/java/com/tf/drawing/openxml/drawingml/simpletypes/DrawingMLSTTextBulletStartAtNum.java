/*
 * Holds the starting number of an auto-numbered list as an int, parsed from the attribute text.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextBulletStartAtNum: the first number of an auto-numbered list.
 */
public class DrawingMLSTTextBulletStartAtNum {

    public final int value;

    public DrawingMLSTTextBulletStartAtNum(int value) {
        this.value = value;
    }

    public static DrawingMLSTTextBulletStartAtNum parse(String s) {
        // Surrounding white space is trimmed, so " 3 " gives 3. Non-integer text throws
        // NumberFormatException, and null gives null.
        return s == null ? null : new DrawingMLSTTextBulletStartAtNum(Integer.parseInt(s.trim()));
    }
}
