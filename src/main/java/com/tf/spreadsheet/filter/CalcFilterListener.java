package com.tf.spreadsheet.filter;

import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.spreadsheet.doc.Book;
import com.thinkfree.io.RoBinary;

import java.util.List;

/**
 * A filter that reads a file into a book: give it the file with
 * {@link #setFileFilterContext(FileFilterContext)}, run {@link #doFilter()}, then take the book.
 */
public interface CalcFilterListener extends IProgressCheckable {

    /**
     * Runs after setFileFilterContext. getBook is read after this returns.
     */
    boolean doFilter();

    Book getBook();

    RoBinary getBytes();

    void setFileFilterContext(FileFilterContext context);

    /** The export filter that suits the file read. */
    int getPreferredExportFilterID();

    List getUnSupportedList();

    List getCriticalUnSupportedList();

    DynamicLoss[] getDynamicLossList();

    DynamicLoss[] getStaticLossList();
}
