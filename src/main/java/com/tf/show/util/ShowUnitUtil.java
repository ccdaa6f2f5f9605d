package com.tf.show.util;

/**
 * Lengths of presentation records.
 */
public final class ShowUnitUtil {

    private ShowUnitUtil() {
    }

    /**
     * @return a .ppt length in the model's unit: master units (576 per inch), which .ppt records
     *         already use
     */
    public static int toMasterUnits(long value) {
        return (int) value;
    }
}
