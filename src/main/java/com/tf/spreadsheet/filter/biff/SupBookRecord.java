package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SupBook;

/**
 * A SUPBOOK record: the book itself, an add-in, or an external book with its sheet names; the book
 * is added to the book's external books.
 */
public class SupBookRecord {

    public SupBook supBook;

    private final BiffReader reader;

    public SupBookRecord(BiffReader reader) {
        this.reader = reader;
    }

    public void parse() {
        BiffReader r = reader;
        int ctab = r.readShort();
        int cch = r.readShort();
        Book book = r.getBook();
        // In place of a name length, 0x0401 marks this book (sheet names taken from the book) and
        // 0x3a01 an add-in with no path or sheets.
        if (cch == 0x0401) {
            supBook = new SupBook(null, book.getSheetNames());
            supBook.internalReference = true;
        } else if (cch == 0x3a01) {
            supBook = new SupBook(null, null);
        } else {
            String path = r.readUnicodeText(cch);
            String[] sheets = new String[ctab];
            for (int i = 0; i < ctab; i++) {
                sheets[i] = r.readUnicodeText(r.readShort());
            }
            supBook = new SupBook(path, sheets);
        }
        // Every record is added, so the list keeps the file's order and indexes.
        book.externalBooks.add(supBook);
    }
}
