package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextSpacingPercentOrPercentString: line or paragraph spacing in 1000ths of a percent.
 */
public class DrawingMLSTTextSpacingPercent {

    public final DrawingMLSTPercentage value;

    public DrawingMLSTTextSpacingPercent(DrawingMLSTPercentage value) {
        this.value = value;
    }

    public static DrawingMLSTTextSpacingPercent parse(String s) {
        // Null gives null; other text is read by DrawingMLSTPercentage.parse, so 150000 means
        // 150%.
        return s == null ? null : new DrawingMLSTTextSpacingPercent(DrawingMLSTPercentage.parse(s));
    }
}
