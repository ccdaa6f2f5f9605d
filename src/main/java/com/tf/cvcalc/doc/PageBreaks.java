package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual page breaks of a sheet in one direction, in order.
 */
public class PageBreaks {

    private final List<PageBreak> breaks = new ArrayList<>();

    /**
     * Adds a break, in order of position; a break already there is replaced. Breaks beyond the
     * sheet's last row ({@code isRow}) or column are left out.
     */
    public void add(SpreadsheetDocument sheet, PageBreak pageBreak, boolean isRow) {
        int max = isRow ? sheet.getMaxRow() : sheet.getMaxColumn();
        // One past the last row or column passes, so a break may fall after the last one: with max
        // 99, ids 0 to 100 are kept.
        if (pageBreak.id < 0 || pageBreak.id > max + 1) {
            return;
        }
        int at = 0;
        // Finds the first break not before this one, which keeps the list sorted by id.
        while (at < breaks.size() && breaks.get(at).id < pageBreak.id) {
            at++;
        }
        // With the same id, the new break's min and max replace the old ones.
        if (at < breaks.size() && breaks.get(at).id == pageBreak.id) {
            breaks.set(at, pageBreak);
        } else {
            breaks.add(at, pageBreak);
        }
    }

    public int size() {
        return breaks.size();
    }

    public PageBreak get(int index) {
        return breaks.get(index);
    }
}
