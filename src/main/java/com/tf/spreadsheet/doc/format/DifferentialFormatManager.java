package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/** The book's differential formats, that conditional-format rules refer to by their dxfId. */
public class DifferentialFormatManager {

    private final List<DifferentialFormat> formats = new ArrayList<>();

    /** Appends a format and gives its index, the dxfId of the rules that use it. */
    public int add(DifferentialFormat format) {
        // Nothing checks for an equal format, so identical formats get distinct dxfIds. Nothing is
        // ever removed, so the ids stay stable.
        formats.add(format);
        return formats.size() - 1;
    }

    public DifferentialFormat get(int index) {
        return formats.get(index);
    }

    public int size() {
        return formats.size();
    }
}
