package com.tf.spreadsheet.doc.util;

/**
 * A book table that takes the entries a file lists by index (fonts, cell formats), each at the
 * index the file gives it.
 */
public interface XfMapper {

    /** Puts an entry at an index, growing the table up to it. */
    void put(int index, Object entry);
}
