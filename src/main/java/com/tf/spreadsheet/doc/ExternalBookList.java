package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The books a book's formulas refer to, in the order of the file's external links.
 */
public class ExternalBookList {

    private final List<SupBook> books = new ArrayList<>();

    /** Appends a book and gives its index. */
    public int add(SupBook book) {
        // There is no duplicate check: a book added twice gets two indices.
        books.add(book);
        return books.size() - 1;
    }

    public SupBook get(int index) {
        return books.get(index);
    }

    public int size() {
        return books.size();
    }
}
