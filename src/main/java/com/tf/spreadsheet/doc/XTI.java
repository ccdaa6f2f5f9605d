package com.tf.spreadsheet.doc;

/**
 * An entry of the extern-sheet table (BIFF XTI): a book of the {@link ExternalBookList} and the
 * first and last of its sheets a 3-D reference covers.
 */
public class XTI {

    public final int book;
    public final int firstSheet;
    public final int lastSheet;

    public XTI(int book, int firstSheet, int lastSheet) {
        this.book = book;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof XTI)) {
            return false;
        }
        XTI x = (XTI) o;
        // All three fields take part, as in hashCode, so equal entries share one slot of a map or
        // set.
        return x.book == book && x.firstSheet == firstSheet && x.lastSheet == lastSheet;
    }

    @Override
    public int hashCode() {
        // For example, XTI(1,2,3) hashes to (1*31+2)*31+3 = 1026. Overflow just wraps.
        return (book * 31 + firstSheet) * 31 + lastSheet;
    }

    @Override
    public String toString() {
        return "XTI(" + book + "," + firstSheet + "," + lastSheet + ")";
    }
}
