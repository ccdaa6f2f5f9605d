package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.RichText;
import com.thinkfree.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Importer of the shared-strings part ({@code xl/sharedStrings.xml}). Every {@code si} becomes,
 * at the same index, a {@link RichText} of {@code book.sharedStrings}: its text with the
 * {@code _xHHHH_} escapes decoded, and its font runs (null for a plain string; see
 * {@link RichTextReader}). Phonetic runs are left out.
 */
public class CVSharedStringsPartImporter extends XMLPartImporter {
    private final Book book;
    private final RichTextReader reader;

    /**
     * One action serves every element of the part. si marks the bounds of one string, and every
     * other element goes to the reader.
     */
    private final TagAction stringAction = new TagAction() {
        @Override
        public void start(String localName, Attributes attrs) {
            if (localName.equals("si")) {
                // The reader is cleared at each si, so text and runs never carry over from the
                // string before.
                reader.clear();
            } else {
                reader.start(localName, attrs);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            reader.characters(ch, start, length);
        }

        @Override
        public void end(String localName) {
            if (localName.equals("si")) {
                // Strings are appended in si order. That position is the index a cell's <v> refers
                // to, so no si may be skipped.
                book.sharedStrings.add(new RichText(reader.getText(), reader.getRuns()));
            } else {
                reader.end(localName);
            }
        }
    };

    public CVSharedStringsPartImporter(Book book, XMLPartImporter parent, Archive archive, String name,
            DocumentSession session) {
        super(parent, archive, name, session);
        this.book = book;
        this.reader = new RichTextReader(book);
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // Every element, the root included, gets this same action.
        return stringAction;
    }
}
