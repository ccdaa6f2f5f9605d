package com.tf.spreadsheet.doc;

/**
 * Writes a cell range as reference text, "A1:B2".
 */
public final class RangeFormatter {

    private RangeFormatter() {
    }

    /**
     * The text of a range.
     *
     * @param style the reference style ({@link ReferenceStyle#DEFAULT}: A1)
     * @param absolute true for absolute references ("$A$1")
     * @param baseRow the row relative references count from (R1C1 only)
     * @param baseCol the column relative references count from (R1C1 only)
     * @param singleCell true to write a range of one cell as that cell alone ("A1", not "A1:A1")
     */
    public static String format(ReferenceStyle style, CellRange range, boolean absolute, int baseRow, int baseCol,
            boolean singleCell) {
        StringBuffer sb = new StringBuffer();
        // Written in A1 style, where the base row and column play no part. With absolute true,
        // both ends take "$", as in $B$2:$C$3.
        CellRefWriter.appendColumn(sb, range.getFirstCol(), !absolute, false, baseCol);
        CellRefWriter.appendRow(sb, range.getFirstRow(), !absolute, false, baseRow);
        // singleCell only shortens a one-cell range: B2:B2 becomes B2, while B2:C3 is written in
        // full either way.
        if (!singleCell || range.getFirstRow() != range.getLastRow() || range.getFirstCol() != range.getLastCol()) {
            sb.append(':');
            CellRefWriter.appendColumn(sb, range.getLastCol(), !absolute, false, baseCol);
            CellRefWriter.appendRow(sb, range.getLastRow(), !absolute, false, baseRow);
        }
        return sb.toString();
    }
}
