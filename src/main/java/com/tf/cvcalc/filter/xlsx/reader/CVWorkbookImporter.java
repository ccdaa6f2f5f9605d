package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.awt.Color;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Importer of the workbook part ({@code xl/workbook.xml}), which drives the rest of the package.
 * It reads the part (sheets, active tab, date system, defined names, external references), then
 * the theme, the styles, the shared strings and the external links, creates the sheets in the
 * book, adds the names and imports every sheet part.
 * <p>
 * The theme gives the book's palette table {@link Theme} (the theme colours of {@code theme="n"});
 * without a theme part, as POI writes, the default Office colours are used.
 */
public class CVWorkbookImporter extends XMLPartImporter {
    private final Book book;

    /** The sheets as the workbook part lists them. */
    private final List<SheetEntry> sheets = new ArrayList<>();
    /** The defined names as the workbook part lists them. */
    private final List<NameEntry> names = new ArrayList<>();
    /** The relationship ids of the external links, in externalReferences order. */
    private final List<String> externalReferences = new ArrayList<>();
    /**
     * Active sheet from the first workbookView. It is 0 when the attribute is absent or not a
     * number.
     */
    private int activeTab;
    private boolean activeTabRead;
    private boolean date1904;
    private NameEntry currentName;
    private final StringBuilder nameText = new StringBuilder();

    /** The theme of the package, or null. */
    private DrawingMLTheme theme;
    /**
     * Number of sheets imported so far, as reported by getProgressValue.
     */
    private int progress;

    /** One {@code sheet} element: name, state and relationship id (sheetId is not kept). */
    private static class SheetEntry {
        String name;
        boolean hidden;
        boolean veryHidden;
        String rId;
    }

    /** One {@code definedName} element. */
    private static class NameEntry {
        String name;
        /**
         * -1 means a name for the whole workbook, with no local sheet.
         */
        int localSheet = -1;
        String formula;
    }

    private final TagAction workbookAction = new TagAction() {
        @Override
        public void start(String localName, Attributes attrs) {
            switch (localName) {
            case "sheet":
                startSheet(attrs);
                break;
            case "workbookView":
                // Only the first view sets the active sheet.
                if (!activeTabRead) {
                    // A missing or unreadable activeTab counts as 0, the first sheet.
                    activeTab = parseInt(attrs.getValue("activeTab"), 0);
                    activeTabRead = true;
                }
                break;
            case "workbookPr":
                // An absent date1904 means the default date system.
                date1904 = XlsxReadUtil.getBoolean(attrs.getValue("date1904"), false);
                break;
            case "definedName":
                // The formula text arrives through characters(), possibly in several pieces, so it
                // is collected in nameText until the end tag.
                currentName = new NameEntry();
                currentName.name = attrs.getValue("name");
                currentName.localSheet = parseInt(attrs.getValue("localSheetId"), -1);
                nameText.setLength(0);
                break;
            case "externalReference":
                // An externalReference without a relationship id is skipped, so the list holds
                // only ids that can be imported.
                String rId = DrawingMLChartElementImporter.relationshipId(attrs, "id");
                if (rId != null) {
                    externalReferences.add(rId);
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text outside a definedName is ignored. currentName is non-null only between a
            // definedName's start and end.
            if (currentName != null) {
                nameText.append(ch, start, length);
            }
        }

        @Override
        public void end(String localName) {
            if (localName.equals("definedName") && currentName != null) {
                // A name needs both a name attribute and a non-blank formula. Otherwise it is
                // dropped.
                currentName.formula = nameText.toString().trim();
                if (currentName.name != null && currentName.formula.length() > 0) {
                    names.add(currentName);
                }
                currentName = null;
            }
        }
    };

    public CVWorkbookImporter(Book book, CVXlsxImporter parent, Archive archive, String name, DocumentSession session) {
        super(parent, archive, name, session);
        this.book = book;
        // The root holds the factory that every importer of the package asks for its parts.
        if (parent != null && parent.getPartImportorFactory() == null) {
            parent.setPartImportorFactory(new CVPartImporterFactory());
        }
    }

    /** The book this package fills. */
    Book getBook() {
        return book;
    }

    @Override
    public boolean doImport() {
        // The workbook part is read first, because the sheet, name and external reference lists
        // must be complete before anything else is imported.
        if (!super.doImport()) {
            return false;
        }
        // The theme comes first. The palette table its Theme sets is what
        // XlsxReadUtil.getColorIndex reads when later parts resolve theme colours, such as sheet
        // tab colours.
        importTheme();
        // Styles and shared strings are imported before any sheet, because cells refer to their
        // tables by index.
        importPart(XlsxConstants.TYPE_STYLES);
        importPart(XlsxConstants.TYPE_SHARED_STRINGS);
        // External links are imported in externalReferences order.
        for (String rId : externalReferences) {
            importPart(rId);
        }
        // date1904 is false when workbookPr was absent.
        book.getCalcSettings().setDate1904(date1904);

        // New sheets are appended after any the book already holds. For example, a book with 1
        // sheet and 3 entries gets sheets 1 to 3.
        int first = book.getSheetCount();
        book.addSheets(sheets.size());
        for (int i = 0; i < sheets.size(); i++) {
            SheetEntry entry = sheets.get(i);
            SpreadsheetDocument sheet = book.getSheet(first + i);
            sheet.setName(entry.name);
            // veryHidden takes precedence over hidden.
            sheet.setSheetState(entry.veryHidden ? SpreadsheetDocument.STATE_VERY_HIDDEN
                    : entry.hidden ? SpreadsheetDocument.STATE_HIDDEN : SpreadsheetDocument.STATE_VISIBLE);
        }
        if (!sheets.isEmpty()) {
            // activeTab is clamped to the sheets read. With 3 sheets, activeTab 5 selects first +
            // 2 and -4 selects first.
            book.setActiveSheet(first + Math.max(0, Math.min(activeTab, sheets.size() - 1)));
        }
        for (NameEntry name : names) {
            // A localSheetId outside the listed sheets makes the name global. With 2 sheets,
            // localSheetId 1 gives first + 1 and localSheetId 7 gives -1.
            int local = name.localSheet >= 0 && name.localSheet < sheets.size() ? first + name.localSheet : -1;
            book.addName(name.name, name.formula, local);
        }

        // All names are in the book before any sheet part is read.
        for (int i = 0; i < sheets.size(); i++) {
            importSheet(sheets.get(i), first + i);
            // Progress counts a sheet as done even when its part was missing or skipped.
            progress = i + 1;
        }
        return true;
    }

    /** Reads the theme part (if any) and builds the palette table of the theme colours. */
    private void importTheme() {
        // Cleared first, so a repeated import never keeps an earlier theme.
        theme = null;
        // Only a theme relationship leads to a theme import. Otherwise theme stays null and the
        // default palette is built.
        if (rels != null && rels.getRelationshipsByType(XlsxConstants.TYPE_THEME) != null) {
            try {
                CVThemeImporter importer = (CVThemeImporter) getPartImporter(book,
                        XlsxConstants.TYPE_THEME.toString(), null);
                if (importer != null && importer.doImport()) {
                    theme = importer.getTheme();
                    book.theme = theme;
                }
            } catch (PartNotFoundException e) {
                TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
        // Theme's constructors set the palette table that XlsxReadUtil.getColorIndex reads.
        List<Color> colors = theme != null ? theme.getThemeColors() : null;
        // The theme colours are used only when there are at least 12 of them. Fewer, or no theme,
        // gives the default colours.
        if (colors != null && colors.size() >= 12) {
            // The Theme object is not kept. Its constructor is called for its effect on the book's
            // palette.
            new Theme(book.getPalette(), colors);
        } else {
            new Theme(book.getPalette());
        }
    }

    /** Imports the first part of a relationship type, or the part of a relationship id. */
    private void importPart(URI type) {
        // The relationship type is checked first, so an optional part that is absent causes no
        // PartNotFoundException warning.
        if (rels != null && rels.getRelationshipsByType(type) != null) {
            importPart(type.toString());
        }
    }

    private void importPart(String relIdOrType) {
        try {
            // getPartImporter takes either a relationship id or a relationship type string. A null
            // result means no importer for that part, and nothing is done.
            PartImporter importer = getPartImporter(book, relIdOrType, null);
            if (importer != null) {
                importer.doImport();
            }
        } catch (PartNotFoundException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }

    /** Fills one sheet from its worksheet or chart sheet part. */
    private void importSheet(SheetEntry entry, int index) {
        SpreadsheetDocument sheet = book.getSheet(index);
        // A sheet entry without a relationship id stays empty, but it keeps the name and state set
        // in doImport.
        if (entry.rId == null) {
            return;
        }
        try {
            PartImporter part = getPartImporter(book, entry.rId, sheet);
            // A part that is not a worksheet or chart sheet importer is skipped.
            if (!(part instanceof CVSheetImporter)) {
                return;
            }
            CVSheetImporter importer = (CVSheetImporter) part;
            // The importer gets its sheet, index, name, state and theme before doImport, because
            // its handlers use them while parsing.
            importer.setSheet(sheet);
            importer.setSheetIndex(index);
            importer.setSheetName(entry.name);
            importer.setHidden(entry.hidden);
            importer.setVeryHidden(entry.veryHidden);
            importer.setTheme(theme);
            importer.doImport();
        } catch (PartNotFoundException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }

    private void startSheet(Attributes attrs) {
        SheetEntry entry = new SheetEntry();
        entry.name = attrs.getValue("name");
        // A sheet without a name gets one from its position: the third entry becomes Sheet3.
        if (entry.name == null) {
            entry.name = "Sheet" + (sheets.size() + 1);
        }
        String state = attrs.getValue("state");
        // Any state other than hidden or veryHidden leaves the sheet visible.
        entry.hidden = "hidden".equals(state);
        entry.veryHidden = "veryHidden".equals(state);
        entry.rId = DrawingMLChartElementImporter.relationshipId(attrs, "id");
        sheets.add(entry);
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // Every element of the part gets the same action, which switches on the local name.
        return workbookAction;
    }

    public int getProgressMin() {
        return 0;
    }

    /** The number of sheets to import (at least 1). */
    public int getProgressMax() {
        // The value is at least 1, so a workbook with no sheets never reports a zero maximum.
        return Math.max(1, sheets.size());
    }

    /** The number of sheets imported so far. */
    public int getProgressValue() {
        return progress;
    }

    /**
     * The value is trimmed before parsing: " 2 " gives 2. Null or non-numeric text gives the
     * fallback.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
