package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A differential format (a dxf), as conditional-format rules apply it: only the attributes it
 * sets, each a typed {@link FormatProperty}, in the order the file gives them.
 */
public class DifferentialFormat implements Iterable<FormatProperty> {

    private final List<FormatProperty> properties = new ArrayList<>();

    public void add(FormatProperty property) {
        // Appends without looking for an attribute already set, so iteration can meet the same
        // type twice, in file order.
        properties.add(property);
    }

    @Override
    public Iterator<FormatProperty> iterator() {
        return properties.iterator();
    }
}
