package com.tf.spreadsheet.doc;

/**
 * What an OBJ record says of a drawing object: its type, its flags and the OBJ data after the common part
 * (its formulas), or null.
 */
public class ObjectData {

    /** The object type of a pivot table's page-field button (a drop-down). */
    private static final short PIVOT_PAGE_BUTTON = 0x14;

    public final short type;

    public final short option;

    /**
     * The fields are final, but data is the caller's array, so its bytes can still change.
     */
    public final byte[] data;

    public ObjectData(short type, short option, byte[] data) {
        this.type = type;
        this.option = option;
        this.data = data;
    }

    public static short getPivotPageButtonKind() {
        return PIVOT_PAGE_BUTTON;
    }
}
