package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The filter of a sheet: its range (the first row holds the buttons) and a column for each of
 * the range's columns.
 */
public class AutoFilter {

    private final CellRange range;
    private final List<AutoFilterColumn> columns = new ArrayList<>();
    private SpreadsheetDocument sheet;
    private DefinedName name;

    public AutoFilter(CellRange range) {
        this.range = range;
        // Column indexes are relative to the range, 0 being its first column.
        for (int c = range.getFirstCol(); c <= range.getLastCol(); c++) {
            columns.add(new AutoFilterColumn(c - range.getFirstCol()));
        }
    }

    /**
     * The filter of a BIFF sheet with {@code count} buttons: its range is the area of the sheet's
     * _FilterDatabase name (ptgArea3d: ixti, rows, columns), else the first {@code count} cells of row 1.
     */
    public AutoFilter(SpreadsheetDocument sheet, int count) {
        this(filterRange(sheet, count));
        // Only this constructor sets the sheet and the name that applyFilters() and getName() use.
        this.sheet = sheet;
        this.name = filterName(sheet);
    }

    private static DefinedName filterName(SpreadsheetDocument sheet) {
        DefinedName dn = sheet.getBook().getNameManager().get("_FilterDatabase", sheet.getIndex());
        // Only a name local to this sheet counts; a name belonging to another sheet gives null.
        return dn != null && dn.getSheetIndex() == sheet.getIndex() ? dn : null;
    }

    private static CellRange filterRange(SpreadsheetDocument sheet, int count) {
        DefinedName dn = filterName(sheet);
        byte[] f = dn == null ? null : dn.getFormula();
        // The formula needs at least 11 bytes: a token, a 2-byte ixti, then two rows and two
        // columns, each 16 bits little-endian.
        if (f != null && f.length >= 11 && (f[0] & 0x1f | 0x20) == 0x3b) {
            int r1 = (f[3] & 0xff) | (f[4] & 0xff) << 8;
            int r2 = (f[5] & 0xff) | (f[6] & 0xff) << 8;
            // Only the low 14 bits of each column word are kept.
            int c1 = (f[7] & 0xff) | (f[8] & 0x3f) << 8;
            int c2 = (f[9] & 0xff) | (f[10] & 0x3f) << 8;
            return new CellRange(r1, c1, r2, c2);
        }
        // The fallback is row 0, columns 0 to count-1. A count of 0 gives a last column of -1, so
        // the filter has no columns.
        return new CellRange(0, 0, 0, count - 1);
    }

    /** The sheet's _FilterDatabase name, or null. */
    public DefinedName getName() {
        return name;
    }

    /** Hides the rows under the range's first row whose cells fail a column's conditions. */
    public void applyFilters() {
        // Top-10 limits are computed before any row is hidden, from every row of the range.
        Double[] limits = new Double[columns.size()];
        for (int i = 0; i < limits.length; i++) {
            if (columns.get(i).isFiltered() && columns.get(i).isTop10()) {
                limits[i] = top10Limit(columns.get(i));
            }
        }
        // The range's first row holds the buttons and is never filtered.
        for (int r = range.getFirstRow() + 1; r <= range.getLastRow(); r++) {
            for (int i = 0; i < limits.length; i++) {
                if (columns.get(i).isFiltered() && !matches(columns.get(i), limits[i], r)) {
                    // Rows are only ever hidden, never shown again, so a row hidden earlier stays
                    // hidden even if it now passes.
                    sheet.getRow(r).setHidden(true);
                    // One failing column is enough to hide the row.
                    break;
                }
            }
        }
    }

    private Object value(int row, int col) {
        Cell cell = sheet.getCell(row, col);
        return cell == null ? null : cell.getValue(sheet.getBook());
    }

    /**
     * The value a top-10 column's numbers must reach (its n-th highest or lowest number), or null
     * when the column holds no number.
     */
    private Double top10Limit(AutoFilterColumn column) {
        int col = range.getFirstCol() + column.getColumn();
        List<Double> all = new ArrayList<>();
        for (int r = range.getFirstRow() + 1; r <= range.getLastRow(); r++) {
            Object v = value(r, col);
            if (v instanceof Number) {
                all.add(((Number) v).doubleValue());
            }
        }
        if (all.isEmpty()) {
            return null;
        }
        // A null comparator sorts ascending, which puts the lowest numbers first for a bottom
        // filter.
        all.sort(column.isTop() ? java.util.Collections.reverseOrder() : null);
        // With 10 numbers, 25 percent gives 2 (truncated). The count is at least 1 and at most the
        // number of values.
        int n = Math.max(1, column.isPercent() ? all.size() * column.getTop10Value() / 100 : column.getTop10Value());
        return all.get(Math.min(n, all.size()) - 1);
    }

    /** Whether the row's cell passes the column's conditions; {@code limit} is a top-10 column's. */
    private boolean matches(AutoFilterColumn column, Double limit, int row) {
        Object v = value(row, range.getFirstCol() + column.getColumn());
        if (column.isTop10()) {
            if (!(v instanceof Number)) {
                // Top-10 columns hide every cell that is not a number.
                return false;
            }
            double d = ((Number) v).doubleValue();
            // The limit is null only when the column holds no numbers, and then the check above
            // has already returned, so unboxing cannot fail.
            return column.isTop() ? d >= limit : d <= limit;
        }
        List<FilterValue> filters = column.getFilters();
        boolean and = column.isAndJoin();
        // With no conditions, an AND column passes every row and an OR column passes none.
        boolean result = and;
        for (int i = 0; i < filters.size(); i++) {
            boolean m = compare(v, filters.get(i), column.getOperator(i));
            result = and ? result && m : result || m;
        }
        return result;
    }

    /** Whether a cell value passes one condition (the BIFF operators; text may hold * and ?). */
    private static boolean compare(Object v, FilterValue filter, byte operator) {
        // An empty string counts as blank, like a missing cell.
        boolean empty = v == null || "".equals(v);
        if (filter.value == null || filter.value.isEmpty()) {
            // the blanks (empty value) or non-blanks (null value) item
            return filter.value == null ? !empty : empty;
        }
        int c;
        // When both sides are numbers, they are compared numerically for every operator.
        if (v instanceof Number && isNumber(filter.value)) {
            c = Double.compare(((Number) v).doubleValue(), Double.parseDouble(filter.value));
        } else if (operator == 2 || operator == 5) {
            // Everything is quoted except the wildcards: * matches any run and ? one character.
            // "a*c" matches "abc" and "AC".
            String regex = "\\Q" + filter.value.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
            boolean eq = !empty && Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                    .matcher(String.valueOf(v)).matches();
            // A blank cell never equals a pattern, so operator 5 passes blanks.
            return operator == 2 ? eq : !eq;
        } else {
            // For ordering comparisons, a blank cell or a mismatch between text and number fails.
            if (empty || v instanceof Number != isNumber(filter.value)) {
                return false;
            }
            c = String.valueOf(v).compareToIgnoreCase(filter.value);
        }
        switch (operator) {
            case 1:
                return c < 0;
            case 2:
                return c == 0;
            case 3:
                return c <= 0;
            case 4:
                return c > 0;
            case 5:
                return c != 0;
            case 6:
                return c >= 0;
            default:
                // Unknown operators let every cell pass.
                return true;
        }
    }

    private static boolean isNumber(String s) {
        try {
            // parseDouble also accepts "1e3", "NaN" and "Infinity", so these count as numbers.
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public CellRange getRange() {
        return range;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /** The column at a place in the range (0 the first), or null outside it. */
    public AutoFilterColumn getColumn(int index) {
        // Indexes outside the range give null rather than throwing.
        return index >= 0 && index < columns.size() ? columns.get(index) : null;
    }

    /** The drop-down buttons a BIFF file draws for the filter (host-control shapes), in file order. */
    public java.util.List dropDownShapes;
}
