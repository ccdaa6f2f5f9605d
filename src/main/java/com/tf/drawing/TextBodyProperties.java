package com.tf.drawing;

import java.util.List;

/**
 * DrawingML text body properties kept with a TextFormat: the preset text warp with its adjust
 * values, and 3-D text.
 */
public class TextBodyProperties extends Format {

    public TextBodyProperties() {
        // Passes false for Format's constant flag, as TextFormat's default constructor does.
        super(false);
    }

    public void setPresetName(String name) {
        put("presetTextWarp", name);
    }

    public void setGeometryValues(List<TextGeometryValue> values) {
        put("presetTextWarpValues", values);
    }

    public void setShape3DFormat(Shape3DFormat format) {
        put("shape3DFormat", format);
    }

    /**
     * Only creates the value; it is kept once it is in the list passed to setGeometryValues.
     */
    public TextGeometryValue createGeometryValue() {
        return new TextGeometryValue();
    }

    /**
     * Creates an entry that is not attached to these properties.
     */
    public ExtensionEntry createExtensionEntry() {
        return new ExtensionEntry();
    }
}
