package com.tf.spreadsheet.doc;

/**
 * Reads a cell or range reference ("B3", "$A$1:C5", "A:C", "2:4", "Sheet1!A1", or in R1C1 style
 * "R2C3", "R[-1]C:R1C[2]") into a {@link CellRange}. Whole columns and rows run to the last row or
 * column a sheet holds, and a range reaching beyond it is cut there.
 */
public final class RangeParser {

    /** The last row and column of a BIFF8 sheet, for references read without a sheet. */
    private static final int MAX_ROW = 65535;
    private static final int MAX_COL = 255;

    private RangeParser() {
    }

    /**
     * Reads a reference of a sheet into {@code range}.
     *
     * @param sheet the sheet, which gives the last row and column (null: those of a BIFF8 sheet)
     * @param baseRow the row relative R1C1 references count from
     * @param baseCol the column relative R1C1 references count from
     * @param ref the reference text
     * @param r1c1 whether the text is in R1C1 style
     * @throws NumberFormatException when the text is no reference
     */
    public static void parse(SpreadsheetDocument sheet, CellRange range, int baseRow, int baseCol, String ref,
            boolean r1c1) {
        // Without a sheet the BIFF8 limits apply, so parseRef cuts ranges at row 65535 and column
        // 255.
        int maxRow = sheet != null ? sheet.getMaxRow() : MAX_ROW;
        int maxCol = sheet != null ? sheet.getMaxColumn() : MAX_COL;
        String text = ref.trim();
        // Everything up to the last '!' is a sheet name and is dropped; the sheet argument, not
        // the name, gives the limits.
        int bang = text.lastIndexOf('!');
        if (bang >= 0) {
            text = text.substring(bang + 1);
        }
        // Without a colon both parts are the same text, so "B3" reads as the one-cell range B3:B3.
        int colon = text.indexOf(':');
        String first = colon < 0 ? text : text.substring(0, colon);
        String last = colon < 0 ? text : text.substring(colon + 1);
        // each part: {row, col}, -1 where the part leaves it out
        int[] a = r1c1 ? readR1C1(first, baseRow, baseCol) : readA1(first);
        int[] b = r1c1 ? readR1C1(last, baseRow, baseCol) : readA1(last);
        // A left-out row or column runs from 0 in the first part to the last one in the second, so
        // "A:C" gives rows 0 to maxRow and columns 0 to 2.
        int firstRow = a[0] < 0 ? 0 : a[0];
        int firstCol = a[1] < 0 ? 0 : a[1];
        int lastRow = b[0] < 0 ? maxRow : b[0];
        int lastCol = b[1] < 0 ? maxCol : b[1];
        // Parts given backwards are put in order, so "C5:A1" reads as "A1:C5".
        if (firstRow > lastRow) {
            int t = firstRow;
            firstRow = lastRow;
            lastRow = t;
        }
        if (firstCol > lastCol) {
            int t = firstCol;
            firstCol = lastCol;
            lastCol = t;
        }
        range.set(firstRow, firstCol, Math.min(lastRow, maxRow), Math.min(lastCol, maxCol));
    }

    /** Reads an A1-style reference into {@code range}, with the limits of a BIFF8 sheet. */
    public static void parseRef(CellRange range, String ref) {
        parse(null, range, 0, 0, ref, false);
    }

    /** "$B$3" gives {2, 1}, "B" {-1, 1}, "3" {2, -1}. */
    private static int[] readA1(String part) {
        int i = 0;
        int n = part.length();
        if (i < n && part.charAt(i) == '$') {
            i++;
        }
        int col = -1;
        while (i < n && isAsciiLetter(part.charAt(i))) {
            // Letters count in base 26 with no zero digit: "A" gives 0, "Z" 25, and "AA" gives (0
            // + 1) * 26 + 0 = 26.
            col = (col + 1) * 26 + (Character.toUpperCase(part.charAt(i)) - 'A');
            i++;
        }
        if (i < n && part.charAt(i) == '$') {
            i++;
        }
        int row = -1;
        if (i < n) {
            // Rows are 1-based in the text. "0" gives -1 and is refused, and text that is no
            // integer makes parseInt throw.
            row = Integer.parseInt(part.substring(i)) - 1;
            if (row < 0) {
                throw new NumberFormatException("Not a reference: " + part);
            }
        }
        // An empty part, or one of only '$', names neither a row nor a column.
        if (row < 0 && col < 0) {
            throw new NumberFormatException("Not a reference: " + part);
        }
        return new int[] {row, col};
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /** "R2C3" gives {1, 2}, "R[-1]C" {baseRow - 1, baseCol}, "C2" {-1, 1}. */
    private static int[] readR1C1(String part, int baseRow, int baseCol) {
        String p = part.toUpperCase();
        int[] result = {-1, -1};
        int i = 0;
        if (i < p.length() && p.charAt(i) == 'R') {
            int[] read = readR1C1Number(p, i + 1, baseRow);
            result[0] = read[0];
            i = read[1];
        }
        if (i < p.length() && p.charAt(i) == 'C') {
            int[] read = readR1C1Number(p, i + 1, baseCol);
            result[1] = read[0];
            i = read[1];
        }
        // Text left after R and C, or a part with neither letter, is no reference.
        if (i != p.length() || i == 0) {
            throw new NumberFormatException("Not a reference: " + part);
        }
        return result;
    }

    /** The 0-based index after 'R' or 'C' at {@code from}, and where the number ends. */
    private static int[] readR1C1Number(String p, int from, int base) {
        int i = from;
        if (i < p.length() && p.charAt(i) == '[') {
            int end = p.indexOf(']', i);
            if (end < 0) {
                throw new NumberFormatException("Not a reference: " + p);
            }
            // A bracketed number is an offset from the base: "R[-1]" with base 4 gives 3.
            return new int[] {base + Integer.parseInt(p.substring(i + 1, end)), end + 1};
        }
        while (i < p.length() && Character.isDigit(p.charAt(i))) {
            i++;
        }
        // A bare R or C means the base row or column itself.
        if (i == from) {
            return new int[] {base, i};
        }
        return new int[] {Integer.parseInt(p.substring(from, i)) - 1, i};
    }
}
