package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SupBook;
import com.tf.spreadsheet.doc.XTI;

/**
 * An EXTERNSHEET record. BIFF8: the book's list of (book, first sheet, last sheet) that 3-D references
 * use. BIFF5/7: one record per sheet referred to, giving {@link #supBook} and {@link #sheetIndex}.
 */
public class ExternSheetRecord {

    public SupBook supBook;

    /** BIFF5/7: the book's extern sheet index (set later for the book's own sheets), else -1. */
    public int sheetIndex = -1;

    private final BiffReader reader;

    public ExternSheetRecord(BiffReader reader, int ex) {
        this.reader = reader;
    }

    public void parse() {
        BiffReader r = reader;
        Book book = r.getBook();
        // BIFF8: a count of (book, first sheet, last sheet) entries, appended to the book's list.
        // No supBook is set for this layout.
        if (!r.isBiff7()) {
            int count = r.readShort();
            for (int i = 0; i < count; i++) {
                book.externSheets.add(new XTI(r.readShort(), (short) r.readShort(), (short) r.readShort()));
            }
            return;
        }
        // BIFF5/7: the length byte counts the type byte as well as the text. A length of 0 gives
        // type 0 and empty text.
        int cch = r.readByte();
        int type = cch > 0 ? r.readByte() : 0;
        String text = cch > 1 ? r.readString(cch - 1) : "";
        // Types 2 to 4 name a sheet of this book, held as a one-sheet SupBook marked internal. Any
        // other type takes the text as a book.
        if (type == 0x02 || type == 0x03 || type == 0x04) {
            supBook = new SupBook(null, new String[] {text});
            supBook.internalReference = true;
        } else {
            supBook = new SupBook(text, null);
        }
    }
}
