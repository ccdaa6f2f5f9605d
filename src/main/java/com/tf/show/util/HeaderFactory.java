package com.tf.show.util;

import com.tf.drawing.filter.MHeader;

/**
 * Makes the headers of .ppt records that are built in code rather than read from a file.
 */
public final class HeaderFactory {

    private HeaderFactory() {
    }

    /** The header of a new, empty container record of this type (version 0xF, instance 0). */
    public static MHeader create(int recordType) {
        // In .ppt records, version 0xF is what marks a record as a container.
        return new MHeader(0xF, 0, recordType, 0);
    }
}
