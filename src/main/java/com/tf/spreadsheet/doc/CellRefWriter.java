package com.tf.spreadsheet.doc;

/**
 * Writes the column and row parts of a cell reference, in A1 ("$B", "3") or R1C1 ("C2", "R[-1]") style.
 */
public final class CellRefWriter {

    private CellRefWriter() {
    }

    /**
     * Appends a column reference.
     *
     * @param col the 0-based column
     * @param relative false for an absolute reference ("$B" in A1 style)
     * @param r1c1 R1C1 style instead of A1
     * @param baseCol the column a relative R1C1 reference counts from
     */
    public static void appendColumn(StringBuffer sb, int col, boolean relative, boolean r1c1, int baseCol) {
        if (r1c1) {
            sb.append('C');
            // A relative R1C1 column is an offset from the base, and an absolute one is 1-based.
            // For example, column 4 from base 2 gives C[2], and absolute gives C5.
            appendR1C1(sb, relative ? col - baseCol : col + 1, relative);
            return;
        }
        if (!relative) {
            sb.append('$');
        }
        sb.append(columnName(col));
    }

    /**
     * Appends a row reference.
     *
     * @param row the 0-based row
     * @param relative false for an absolute reference ("$3" in A1 style)
     * @param r1c1 R1C1 style instead of A1
     * @param baseRow the row a relative R1C1 reference counts from
     */
    public static void appendRow(StringBuffer sb, int row, boolean relative, boolean r1c1, int baseRow) {
        if (r1c1) {
            sb.append('R');
            appendR1C1(sb, relative ? row - baseRow : row + 1, relative);
            return;
        }
        if (!relative) {
            sb.append('$');
        }
        // A1 rows are 1-based, so row 0 is written as 1.
        sb.append(row + 1);
    }

    /** The letters of a 0-based column: 0 "A", 25 "Z", 26 "AA". */
    public static String columnName(int col) {
        StringBuilder letters = new StringBuilder();
        // Bijective base 26 with no zero digit. For n = 27 (column 26), (27-1)%26 = 0 gives 'A',
        // then n = 26/26 = 1 gives another 'A', making "AA". A negative column gives an empty
        // string.
        for (int n = col + 1; n > 0; n = (n - 1) / 26) {
            letters.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return letters.toString();
    }

    private static void appendR1C1(StringBuffer sb, int value, boolean relative) {
        if (!relative) {
            sb.append(value);
        } else if (value != 0) {
            sb.append('[').append(value).append(']');
        }
    }
}
