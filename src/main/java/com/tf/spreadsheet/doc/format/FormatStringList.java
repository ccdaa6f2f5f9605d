package com.tf.spreadsheet.doc.format;

import java.util.TreeMap;

/**
 * The number-format strings of a book by index, which a {@link FormatStrMgr} manages.
 */
public class FormatStringList extends TreeMap<Integer, String> {

    /**
     * A TreeMap keeps indexes ascending, so registerFormat scans them in order.
     */
    private static final long serialVersionUID = 1L;
}
