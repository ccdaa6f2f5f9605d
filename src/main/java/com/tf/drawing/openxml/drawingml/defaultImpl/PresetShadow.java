package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The DrawingML preset shadows (ST_PresetShadowVal shdw1 ... shdw20) by number.
 */
public final class PresetShadow {

    private PresetShadow() {
    }

    /** 1 to 20 for "shdw1" to "shdw20", 0 for another name. */
    public static int getPresetIndex(String name) {
        if (name != null && name.startsWith("shdw")) {
            try {
                // "shdw" alone or a non-numeric suffix throws and gives 0. "shdw0" and "shdw21"
                // are out of range and also give 0.
                int n = Integer.parseInt(name.substring(4));
                return n >= 1 && n <= 20 ? n : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
