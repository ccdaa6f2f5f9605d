package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.XfMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's cell formats; cells refer to them by index.
 */
public class CellFormatTable implements XfMapper {

    private final List<CellFormat> formats = new ArrayList<>();

    public CellFormat get(int index) {
        return formats.get(index);
    }

    /** The index of an equal format already in the table, or of this one appended. */
    public int add(CellFormat format) {
        // A linear search by equals, so each add compares against every format already held.
        int index = formats.indexOf(format);
        if (index == -1) {
            formats.add(format);
            index = formats.size() - 1;
        }
        return index;
    }

    /**
     * Puts a format at an index, growing the table with default formats up to it; used where
     * an index must match the file's (cellXfs i at index i).
     */
    public void set(int index, CellFormat format) {
        // For example, set(5, f) on an empty table adds six default formats, then replaces index
        // 5.
        while (formats.size() <= index) {
            formats.add(new CellFormat());
        }
        formats.set(index, format);
    }

    /**
     * An entry that is not a CellFormat throws ClassCastException.
     */
    @Override
    public void put(int index, Object entry) {
        set(index, (CellFormat) entry);
    }

    public int size() {
        return formats.size();
    }

    /** Makes the table hold {@code size} entries: grown with defaults, or cut after them. */
    public void setSize(int size) {
        while (formats.size() < size) {
            formats.add(new CellFormat());
        }
        // A negative size throws here, and a size of 0 empties the table.
        formats.subList(size, formats.size()).clear();
    }
}
