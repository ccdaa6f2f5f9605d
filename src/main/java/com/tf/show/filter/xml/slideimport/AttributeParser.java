package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;

/**
 * Reads common attribute values of the PresentationML parts.
 */
public final class AttributeParser {

    /** Whether the text handlers print their trace. */
    public static final boolean DEBUG = false;

    private AttributeParser() {
    }

    /** An xsd:boolean ("1"/"true", "0"/"false"); {@code defaultValue} when absent or unreadable. */
    static boolean parseBoolean(String value, Boolean defaultValue) {
        // Matching is case-sensitive and nothing is trimmed, so "TRUE" or " 1" fall through to the
        // default.
        if ("1".equals(value) || "true".equals(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equals(value)) {
            return false;
        }
        // defaultValue must not be null whenever the value can be absent or unrecognised, or
        // unboxing throws NullPointerException.
        return defaultValue.booleanValue();
    }

    /** The twelve slot names of a colour mapping element. */
    static DrawingMLCTColorMapping parseColorMapping(Attributes attrs) {
        DrawingMLCTColorMapping map = new DrawingMLCTColorMapping();
        // An absent attribute leaves its slot null, and no value is checked here.
        map.bg1 = attrs.getValue("bg1");
        map.tx1 = attrs.getValue("tx1");
        map.bg2 = attrs.getValue("bg2");
        map.tx2 = attrs.getValue("tx2");
        map.accent1 = attrs.getValue("accent1");
        map.accent2 = attrs.getValue("accent2");
        map.accent3 = attrs.getValue("accent3");
        map.accent4 = attrs.getValue("accent4");
        map.accent5 = attrs.getValue("accent5");
        map.accent6 = attrs.getValue("accent6");
        map.hlink = attrs.getValue("hlink");
        map.folHlink = attrs.getValue("folHlink");
        return map;
    }
}
