package com.tf.cvchart.doc.rec;

/**
 * Text of a series name or a text element (BIFF SeriesText).
 */
public class SeriesNameFormat {

    public String text;
    /**
     * Stored as given; this class does not interpret it.
     */
    public byte id;
    public byte textLength;

    public SeriesNameFormat() {
    }

    public SeriesNameFormat(String text) {
        setText(text);
    }

    /**
     * Null text gives length 0. Longer text is kept whole, but its length is capped at 255. The
     * cast turns 128..255 into negative bytes, so read the value with & 0xFF.
     */
    public void setText(String text) {
        this.text = text;
        this.textLength = (byte) (text == null ? 0 : Math.min(text.length(), 255));
    }
}
