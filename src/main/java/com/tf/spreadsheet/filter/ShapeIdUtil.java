package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.Book;

/**
 * Shape ids as the drawing records of a file count them: ids are handed out in clusters of 1024,
 * and a sheet's own ids (1, 2, 3...) fall in the first cluster after the reserved one.
 */
public final class ShapeIdUtil {

    private static final int CLUSTER_SIZE = 1024;

    private ShapeIdUtil() {
    }

    /** The file-wide id of a shape whose id in its sheet is {@code localId}; 1 gives 1025. */
    public static long toGlobalShapeId(Book book, int localId) {
        // The cast to long comes before the sum, so a large local id cannot overflow int.
        return CLUSTER_SIZE + (long) localId;
    }

    /** The id of a VML shape id ("spid"): the number after the last 's', "_x0000_s1026" gives 1026. */
    public static long getLongID(String spid) {
        // With no 's', lastIndexOf gives -1 and the whole string is parsed. Text that is not
        // digits throws NumberFormatException.
        return Long.parseLong(spid.substring(spid.lastIndexOf('s') + 1));
    }
}
