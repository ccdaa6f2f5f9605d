/*
 * Reads a comments part into a list of CommentData in file order. Every element goes to one shared
 * TagAction, which collects author names in order, opens a CommentData at each comment with a
 * usable ref, and passes the elements inside its text to a RichTextReader. The text and font runs
 * are stored when text ends, and the comment is kept when comment ends. Author ids are looked up
 * while each comment starts, so only authors already read can be found.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Importer of a comments part ({@code xl/commentsN.xml}): one {@link CommentData} per
 * {@code comment}, with its cell, author and rich text. The comments become cell comments when the
 * sheet's legacy drawing (VML) gives their boxes; see {@link CalcVmlImporter}.
 */
public class CommentImporter extends XMLPartImporter {
    private final SpreadsheetDocument sheet;
    private final RichTextReader reader;
    /**
     * Authors by position; a comment's authorId is an index into this list.
     */
    private final List<String> authors = new ArrayList<>();
    private final List<CommentData> comments = new ArrayList<>();
    private final StringBuilder authorText = new StringBuilder();
    private boolean inAuthor;
    private CommentData current;

    private final TagAction commentAction = new TagAction() {
        @Override
        public void start(String localName, Attributes attrs) {
            switch (localName) {
            case "author":
                inAuthor = true;
                authorText.setLength(0);
                break;
            case "comment":
                startComment(attrs);
                break;
            case "text":
                reader.clear();
                break;
            default:
                // Rich-text elements reach the reader only inside a kept comment, so the contents
                // of a dropped comment and wrapper elements are ignored.
                if (current != null) {
                    reader.start(localName, attrs);
                }
                break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Author text is checked first so it never reaches the rich-text reader.
            if (inAuthor) {
                authorText.append(ch, start, length);
            } else if (current != null) {
                reader.characters(ch, start, length);
            }
        }

        @Override
        public void end(String localName) {
            switch (localName) {
            case "author":
                authors.add(authorText.toString());
                inAuthor = false;
                break;
            case "text":
                if (current != null) {
                    current.comment = reader.getText();
                    current.struns = reader.getRuns();
                }
                break;
            case "comment":
                if (current != null) {
                    comments.add(current);
                }
                // Cleared so text between comments is not added to the previous one.
                current = null;
                break;
            default:
                if (current != null) {
                    reader.end(localName);
                }
                break;
            }
        }
    };

    public CommentImporter(XMLPartImporter parent, Archive archive, String name, SpreadsheetDocument sheet,
            DocumentSession session) {
        super(parent, archive, name, session);
        this.sheet = sheet;
        this.reader = new RichTextReader(sheet.getBook());
    }

    /** The comments read by {@link #doImport()}, in file order. */
    public List<CommentData> getCommentDataList() {
        return comments;
    }

    private void startComment(Attributes attrs) {
        // Reset first, so a missing or unparsable ref leaves current null and the whole comment is
        // dropped.
        current = null;
        String ref = attrs.getValue("ref");
        if (ref == null) {
            return;
        }
        CellRange cell = new CellRange();
        try {
            RangeParser.parseRef(cell, ref);
        } catch (IllegalArgumentException e) {
            TFLog.warn(TFLog.Category.FILTER, "comment with a bad ref " + ref, e);
            return;
        }
        current = new CommentData();
        current.row = cell.getFirstRow();
        current.col = cell.getFirstCol();
        // Empty rather than null when the comment has no text element.
        current.comment = "";
        String authorId = attrs.getValue("authorId");
        try {
            // A missing, negative, non-numeric or too large id gives a null author; with two
            // authors read, authorId "2" gives null.
            int index = authorId != null ? Integer.parseInt(authorId) : -1;
            current.author = index >= 0 && index < authors.size() ? authors.get(index) : null;
        } catch (NumberFormatException e) {
            current.author = null;
        }
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // The same action serves every element name, so its switch decides what each tag means.
        return commentAction;
    }
}
