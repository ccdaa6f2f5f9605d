package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.Relationship;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.SupBook;
import com.thinkfree.io.DocumentSession;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Importer of an external link part ({@code xl/externalLinks/externalLinkN.xml}): the other
 * workbook it names (the target of its {@code externalBook r:id}) and that workbook's sheet names
 * become a {@link SupBook} appended to {@code book.externalBooks}. The workbook importer reads the
 * parts in the order of {@code externalReferences}, so the n-th book answers the {@code [n]} of
 * formulas and defined names. Cached cell values ({@code sheetDataSet}) are not kept.
 */
public class ExternalReferenceImporter extends XMLPartImporter {
    private final Book book;
    private final List<String> sheetNames = new ArrayList<>();
    private String bookName;

    /**
     * @param sheet a sheet of the book, or null when the workbook importer reads the part
     */
    public ExternalReferenceImporter(XMLPartImporter parent, Archive archive, String name, SpreadsheetDocument sheet,
            DocumentSession session) {
        super(parent, archive, name, session);
        // With no sheet, the book comes from the nearest workbook importer up the parent chain.
        // When there is none, book is null and doImport appends nothing.
        this.book = sheet != null ? sheet.getBook() : findBook(parent);
    }

    private static Book findBook(XMLPartImporter importer) {
        // Starts at the given importer itself, so the parent may be the workbook importer.
        for (XMLPartImporter i = importer; i != null; i = i.getParentImporter()) {
            if (i instanceof CVWorkbookImporter) {
                return ((CVWorkbookImporter) i).getBook();
            }
        }
        return null;
    }

    @Override
    public boolean doImport() {
        // The part is parsed first, because bookName and sheetNames are filled only while it is
        // read.
        boolean result = super.doImport();
        // A part without externalBook appends no SupBook, so each later book moves down one place
        // in the [n] numbering.
        if (bookName != null && book != null) {
            book.externalBooks.add(new SupBook(bookName, sheetNames.toArray(new String[0])));
        }
        return result;
    }

    @Override
    protected void initTagActions() {
        actions.put("externalBook", new TagAction() {
            @Override
            public void start(String localName, Attributes attrs) {
                String rId = DrawingMLChartElementImporter.relationshipId(attrs, "id");
                Relationship rel = rId != null && rels != null ? rels.getRelationship(rId) : null;
                // An unresolved reference still gives a name (""), so the book is appended and
                // keeps its position.
                bookName = rel != null ? unescapeTarget(rel.target) : "";
            }
        });
        actions.put("sheetName", new TagAction() {
            @Override
            public void start(String localName, Attributes attrs) {
                String val = attrs.getValue("val");
                // A missing val is kept as "", so the count and order of the names match the file.
                sheetNames.add(val != null ? val : "");
            }
        });
    }

    /** The target as written, with its percent-escapes decoded ("My%20Book.xlsx" gives "My Book.xlsx"). */
    private static String unescapeTarget(URI target) {
        String s = target.getScheme() != null ? target.getScheme() + ":" + target.getSchemeSpecificPart()
                : target.getSchemeSpecificPart();
        return target.getFragment() != null ? s + "#" + target.getFragment() : s;
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // Only externalBook and sheetName have actions; every other element gets none.
        return null;
    }
}
