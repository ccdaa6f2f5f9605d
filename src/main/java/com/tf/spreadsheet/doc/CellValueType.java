package com.tf.spreadsheet.doc;

/**
 * The kind of a cached formula result of a BIFF FORMULA record (8 bytes: a number, or 0xFFFF in the top
 * two bytes and a type in the first): 1 number, 0 string (a STRING record follows), 4 boolean, 3 error,
 * -1 empty string.
 */
public final class CellValueType {

    private CellValueType() {
    }

    public static int getType(long value) {
        // Any value whose top two bytes are not 0xFFFF is a number, whatever its low bytes.
        if ((value >>> 48) != 0xffff) {
            return 1;
        }
        switch ((int) (value & 0xff)) {
        case 0:
            return 0;
        case 1:
            return 4;
        case 2:
            return 3;
        default:
            return -1;
        }
    }

    /** The model's error code (ErrorCodes) of the result. */
    public static byte getErrorCode(long value) {
        // The error code sits in the third byte (bits 16-23), the same byte getBooleanValue reads.
        return toErrorCode((int) (value >> 16) & 0xff);
    }

    /** The model's error code (0 #NULL! ... 6 #N/A) of a BIFF error code (0x00, 0x07 ... 0x2A). */
    public static byte toErrorCode(int biffCode) {
        switch (biffCode) {
        case 0x00:
            return 0;
        case 0x07:
            return 1;
        case 0x0f:
            return 2;
        case 0x17:
            return 3;
        case 0x1d:
            return 4;
        case 0x24:
            return 5;
        // Both 0x2A and any code not listed above map to 6.
        default:
            return 6;
        }
    }

    public static boolean getBooleanValue(long value) {
        return ((value >> 16) & 0xff) != 0;
    }
}
