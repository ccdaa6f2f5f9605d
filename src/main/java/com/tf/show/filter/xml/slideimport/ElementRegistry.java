package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleList;
import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of tableStyles.xml: each element gets a {@link ChildHandler} chosen by its local name
 * (a plain one when the name is not listed), whose parent is the enclosing element's handler. The
 * table style being read and its current part are kept here for the handlers.
 */
final class ElementRegistry extends DefaultHandler {

    private interface Factory {
        ChildHandler create(String name, ChildHandler parent, ElementRegistry registry);
    }

    /**
     * Keys are local names only, so a name gets the same handler in every context. This is why
     * FontRefFontHandler checks its parent itself.
     */
    private static final Map<String, Factory> FACTORIES = new HashMap<>();

    static {
        FACTORIES.put("tblStyleLst", DefaultTableStyleHandler::new);
        FACTORIES.put("tblStyle", TemporaryTableStyleHandler::new);
        FACTORIES.put("wholeTbl", WholeTableStyleHandler::new);
        FACTORIES.put("band1H", Band1HorizontalStyleHandler::new);
        FACTORIES.put("band2H", BandTwoHorizontalStyleHandler::new);
        FACTORIES.put("band1V", BandOneVerticalStyleHandler::new);
        FACTORIES.put("band2V", BandTwoVerticalStyleHandler::new);
        FACTORIES.put("firstCol", FirstColumnStyleHandler::new);
        FACTORIES.put("lastCol", LastColumnStyleHandler::new);
        FACTORIES.put("firstRow", FirstRowStyleHandler::new);
        FACTORIES.put("lastRow", LastRowStyleHandler::new);
        FACTORIES.put("neCell", NorthEastCellStyleHandler::new);
        FACTORIES.put("nwCell", NorthWestCellStyleHandler::new);
        FACTORIES.put("seCell", SouthEastCellHandler::new);
        FACTORIES.put("swCell", SouthWestCellStyleHandler::new);
        FACTORIES.put("tcTxStyle", TextBoldItalicHandler::new);
        FACTORIES.put("fontRef", TcTxStyleFontRefHandler::new);
        FACTORIES.put("font", FontRefFontHandler::new);
        FACTORIES.put("fillRef", TableStyleRefHandler::new);
        FACTORIES.put("ln", TableBorderLineHandler::new);
        FACTORIES.put("lnRef", TableBorderLineRefHandler::new);
        FACTORIES.put("prstDash", LineDashHandler::new);
        FACTORIES.put("schemeClr", ColorHandler::new);
        FACTORIES.put("tint", FillTintHandler::new);
        FACTORIES.put("alpha", AlphaFillHandler::new);
        FACTORIES.put("satMod", SatModHandler::new);
        FACTORIES.put("lum", LuminanceHandler::new);
        FACTORIES.put("lumMod", LuminanceModulationHandler::new);
        FACTORIES.put("extLst", PassThroughHandler::new);
    }

    private final PptxShowImporter importer;
    /** The table style being read (set by the tblStyle handler). */
    TableStyle tableStyle;
    /**
     * Set by the part handlers. getCurrentContext uses the part that was set most recently.
     */
    private TableStyleElement currentElement;
    private boolean temporaryStyle;
    private ChildHandler current;
    private int skipDepth;

    ElementRegistry(PptxShowImporter importer) {
        this.importer = importer;
    }

    /** The context of the part of the table style being read (whole table, first row, ...). */
    TableStyleContext getCurrentContext() {
        // Valid only once the tblStyle handler has set tableStyle.
        return tableStyle.getTableStyleContext(currentElement);
    }

    void setCurrentElement(TableStyleElement element) {
        currentElement = element;
    }

    /** The text attributes of the current part's cell text style. */
    SimpleAttributeSet getTextAttributes() {
        return getCurrentContext().getTextAttributes();
    }

    TableStyleList getTableStyleList() {
        return importer.getShowDoc().getTableStyleList();
    }

    /** Whether the table style being read is a new (non built-in) one. */
    void setTemporaryStyle(boolean temporary) {
        temporaryStyle = temporary;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        // While skipping, only the depth is counted: no handler is made and current does not move.
        // For example, a skipped a containing b goes 1, 2, 1, 0, and the element after a is read
        // normally.
        if (skipDepth > 0) {
            skipDepth++;
            return;
        }
        Factory factory = FACTORIES.get(localName);
        ChildHandler handler = factory != null ? factory.create(localName, current, this)
                : new ChildHandler(localName, current, this);
        // current is moved to the new handler before startElement and moved back to the parent
        // below if the element turns out to be skipped.
        current = handler;
        handler.startElement(attrs);
        // A built-in style (one with a template) is left to the template: its parts are not read.
        if (handler.isSkipped() || "tblStyle".equals(localName) && !temporaryStyle) {
            current = handler.parent;
            // The depth starts at 1 for the element itself. Its own end brings it back to 0
            // without popping, because current has already been moved back.
            skipDepth = 1;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (skipDepth > 0) {
            skipDepth--;
            return;
        }
        if (current != null) {
            if ("tblStyle".equals(localName)) {
                // A skipped tblStyle returns early above, so only styles that were read in full
                // get committed.
                current.commitTemporaryStyle();
            }
            current = current.parent;
        }
    }
}
