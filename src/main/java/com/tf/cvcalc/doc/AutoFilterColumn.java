package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One column of an {@link AutoFilter}: its drop-down button and its conditions, either values
 * to show, one or two custom comparisons, or a top/bottom 10. Operators are the BIFF AUTOFILTER
 * ones (1 less, 2 equal, 3 less or equal, 4 greater, 5 not equal, 6 greater or equal).
 */
public class AutoFilterColumn extends FilterLinker {

    /** The item of the blank cells (operator equal) and of the non-blank ones (not equal). */
    public static final FilterValue EMPTY_ITEM = new FilterValue("", "");
    /**
     * Told apart from EMPTY_ITEM only by its null second value.
     */
    public static final FilterValue NON_EMPTY_ITEM = new FilterValue("", null);

    private final int column;
    private boolean showButton = true;
    private IShape filterButton;
    /**
     * Kept parallel with operators: the operator of values.get(i) is operators.get(i), and
     * addFilter always grows both together.
     */
    private final List<FilterValue> values = new ArrayList<>();
    private final List<Byte> operators = new ArrayList<>();
    /** Whether two custom conditions are joined by AND (else OR). */
    public boolean andJoin;
    private boolean top10;
    private boolean top;
    private boolean percent;
    private int top10Value;

    /** @param column the column's place in the filter range, 0 the first */
    public AutoFilterColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    /** Whether the column has a condition. */
    public boolean isFiltered() {
        // A top 10 counts as a condition even when no value was added.
        return !values.isEmpty() || top10;
    }

    /** The column as a link in the chain of filter columns. */
    public FilterLinker getLinker() {
        // The column is its own link; no separate linker object exists.
        return this;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    /** The drop-down button's shape, or null. */
    public IShape getFilterButton() {
        return filterButton;
    }

    public void setFilterButton(IShape filterButton) {
        this.filterButton = filterButton;
    }

    /** Adds a value (a listed value, or a custom comparison) with its operator. */
    public void addFilter(FilterValue value, byte operator) {
        values.add(value);
        operators.add(operator);
    }

    /** Sets two custom comparisons, joined by AND ({@code and}) or OR. */
    public void setCustomFilters(FilterValue value1, byte operator1, boolean and, FilterValue value2, byte operator2) {
        // Clearing first leaves exactly two entries, so earlier listed values do not mix with the
        // custom pair.
        values.clear();
        operators.clear();
        addFilter(value1, operator1);
        addFilter(value2, operator2);
        andJoin = and;
    }

    public List<FilterValue> getFilters() {
        // A read-only view: later adds and clears show through it.
        return Collections.unmodifiableList(values);
    }

    public byte getOperator(int index) {
        // Throws IndexOutOfBoundsException for an index at or past the number of filters added.
        return operators.get(index);
    }

    public boolean isAndJoin() {
        return andJoin;
    }

    /** Shows the highest ({@code top}) or lowest values: a count, or a percentage. */
    public void setTop10(boolean top, boolean percent, int value) {
        // Added values are kept, and no method here sets top10 back to false.
        this.top10 = true;
        this.top = top;
        this.percent = percent;
        this.top10Value = value;
    }

    public boolean isTop10() {
        return top10;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isPercent() {
        return percent;
    }

    public int getTop10Value() {
        return top10Value;
    }
}
