package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

/**
 * Base of the importers of a sheet part (worksheet or chart sheet). The workbook importer gives
 * each one the sheet to fill, its index, name and visibility and the workbook's DrawingML theme
 * before it calls {@link #doImport()}.
 */
public abstract class CVSheetImporter extends XMLPartImporter {

    /** The sheet this part fills. */
    protected SpreadsheetDocument sheet;

    /** The sheet's position in the book. */
    protected int sheetIndex;

    /** The sheet's name, from the workbook part. */
    protected String sheetName;

    /** Whether the workbook part marks the sheet hidden. */
    protected boolean isHidden;

    /** Whether the workbook part marks the sheet very hidden. */
    protected boolean veryHidden;

    /** The workbook's DrawingML theme, or null when the package has none. */
    protected DrawingMLTheme theme;

    public CVSheetImporter(XMLPartImporter parent, Archive archive, String name, DocumentSession session) {
        super(parent, archive, name, session);
    }

    /** A new, empty chart document for a chart on the sheet. */
    protected abstract CVChartDoc createChartDoc(SpreadsheetDocument sheet);

    /**
     * Must be called before doImport, because the handlers write into this sheet.
     */
    protected void setSheet(SpreadsheetDocument sheet) {
        this.sheet = sheet;
    }

    protected int getSheetIndex() {
        return sheetIndex;
    }

    /**
     * Zero-based position in the book. The workbook importer passes the count of sheets the book
     * held before plus the sheet's place in the workbook part.
     */
    protected void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    protected String getSheetName() {
        return sheetName;
    }

    protected void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    protected boolean isHidden() {
        return isHidden;
    }

    protected void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isVeryHidden() {
        return veryHidden;
    }

    /**
     * Set from the workbook part's state. When it is set, the book's sheet state is already very
     * hidden, whatever isHidden says.
     */
    public void setVeryHidden(boolean veryHidden) {
        this.veryHidden = veryHidden;
    }

    /**
     * May be null when the package has no theme part. It is passed on to the drawings the sheet
     * imports.
     */
    public void setTheme(DrawingMLTheme theme) {
        this.theme = theme;
    }
}
