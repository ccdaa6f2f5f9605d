package com.tf.common.font;

import java.awt.Font;

/** Makes the AWT font for a face name. */
public final class FontFactory {

    private FontFactory() {
    }

    /**
     * A plain 12 point font of that face; the font keeps the name even where the face is not
     * installed (AWT then draws it with a default face).
     */
    public static Font getFont(String faceName) {
        // Style and size are fixed; only the face name varies.
        return new Font(faceName, Font.PLAIN, 12);
    }
}
