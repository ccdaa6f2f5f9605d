package com.tf.spreadsheet.doc;

/**
 * The number of outline levels a sheet's rows and columns use (the deepest level plus one, 0 for none).
 */
public class OutlineLevels {

    /**
     * This is a count of levels, not the deepest level: rows at level 2 give 3.
     */
    public short rowLevel;

    public short colLevel;

    /** The width of the row and of the column outline gutters (BIFF GUTS), in pixels. */
    public short rowGutter;

    public short colGutter;
}
