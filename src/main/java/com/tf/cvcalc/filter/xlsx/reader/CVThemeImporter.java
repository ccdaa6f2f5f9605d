package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.thinkfree.io.DocumentSession;

/**
 * Importer of a theme part ({@code xl/theme/themeN.xml}, or a theme override): the whole part is
 * DrawingML, read by {@link CalcDrawingMLThemeImportHandler}; {@link #getTheme()} then gives the
 * theme (colour scheme, fonts, fill, line and effect styles). Pictures in the theme's fills go to
 * the book's picture store.
 */
public class CVThemeImporter extends XMLPartImporter {
    private static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final CalcDrawingMLThemeImportHandler themeHandler;

    /**
     * @param parent the importer whose relationship names the theme, or null to read the part alone
     * @param archive the package
     * @param path the theme part
     * @param book the book whose picture store takes the theme's pictures
     * @param session the document session
     */
    public CVThemeImporter(XMLPartImporter parent, Archive archive, String path, Book book, DocumentSession session) {
        super(parent, archive, path, session);
        // The blip store gets this importer and the book, so pictures in the theme's fills end up
        // in the book's picture store.
        themeHandler = new CalcDrawingMLThemeImportHandler(new CVDrawingMLBlipStore(this, book));
        // Elements in the DrawingML namespace go to the theme handler. createTagAction gives no
        // action to anything else, so the handler alone reads the theme.
        addCustomHandler(NS_DRAWINGML, themeHandler);
    }

    /** The theme read by {@link #doImport()}, or null before it or when the part holds none. */
    public DrawingMLTheme getTheme() {
        return themeHandler.getTheme();
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // Nothing is read outside the custom DrawingML handler.
        return null;
    }
}
