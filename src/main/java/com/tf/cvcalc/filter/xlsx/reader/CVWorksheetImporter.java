/*
 * Loads one worksheet XML part of a spreadsheet package into the sheet model: rows and cells,
 * column info, merged areas, views and panes, print setup, protection, auto-filters, hyperlinks,
 * page breaks and conditional formats. doImport first imports the comments part, then parse reads
 * the characters through its own state machine. getTag maps each element's local name to a TAG_
 * code, and processStartTag and processEndTag dispatch on that code. Text directly before a
 * closing tag is copied into characterBuffer for the few elements whose text matters. The cells of
 * a row are gathered in cellList and written when the row closes. Inside an extLst, separate
 * dispatchers link x14 rules back to earlier rules by id, and after parsing the rule priorities
 * are inverted and the rules sorted.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.util.NumberUtil;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.PageBreak;
import com.tf.cvcalc.doc.CellIsRule;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.cvcalc.doc.DataBarCFRule;
import com.tf.cvcalc.doc.FilterValue;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.cvcalc.doc.ColorScaleCFRule;
import com.tf.cvcalc.doc.ColorScaleCFValue;
import com.tf.cvcalc.doc.ColorScaleColor;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.FilterLinker;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.PrintInfo;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.IconSetCFRule;
import com.tf.cvcalc.doc.IconSetCFValue;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.Top10Params;
import com.tf.cvcalc.doc.CondFmtTemplate;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.BooleanNames;
import com.tf.spreadsheet.doc.formula.ErrorCodes;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.doc.util.ColorInfo;
import com.tf.spreadsheet.doc.util.RangeUtil;
import com.tf.spreadsheet.doc.util.UnitUtil;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

/**
 * A Worksheet importer.
 */
public class CVWorksheetImporter extends CVSheetImporter {
    /**
     * Hyperlink kind passed to CVHyperlink for relationship targets that start with neither
     * "mailto" nor "http". EMAIL_MODE_AND_WEB_MODE covers both of those prefixes, and
     * LOCATION_MODE covers links built from the location attribute.
     */
    private static final int ADDRESS_MODE = 21;
    /**
     * Growth step for buffer and characterBuffer, which both start at this size; checkBufferSize
     * uses the same amount as a literal.
     */
    protected static final int BUFFER_INCREASE_SIZE = 10240;

    private static final int EMAIL_MODE_AND_WEB_MODE = 23;
    private static final int LOCATION_MODE = 28;

    /**
     * Upper bound on the readBuffer window. A part larger than this is read in windows of at most
     * this many characters, and the window is refilled when parsing comes within 100 characters of
     * its end.
     */
    protected static final int READ_BUFFER_SIZE = 8388608; // 8M characters

    /**
     * States of the machine in parse; the numbers only need to be distinct switch labels. CONTENTS
     * gathers element text, the TAG states read start and end tag names, the ATTR states read
     * name="value" pairs, and ESCAPING decodes one entity before returning to text or to an
     * attribute value.
     */
    protected static final byte STATE_ATTR = 3;
    protected static final byte STATE_ATTR_EQUAL = 6;
    protected static final byte STATE_ATTR_NAME = 4;
    protected static final byte STATE_ATTR_SPACE = 5;
    protected static final byte STATE_ATTR_VALUE = 7;
    protected static final byte STATE_ATTR_VALUE_ENDING = 8;
    static final byte STATE_ATTR_VALUE_ENDING_SPACE = 16;
    protected static final byte STATE_COMMENT = 15;
    protected static final byte STATE_CONTENTS = 0;
    protected static final byte STATE_DECLARATION = 14;
    protected static final byte STATE_ESCAPING = 13;
    protected static final byte STATE_TAG = 1;
    protected static final byte STATE_TAG_EMPTY_ELEMENT_ENDING = 9;
    protected static final byte STATE_TAG_ENDING = 10;
    protected static final byte STATE_TAG_ENDING_NAME = 11;
    protected static final byte STATE_TAG_ENDING_SPACE = 12;
    protected static final byte STATE_TAG_NAME = 2;

    /**
     * Codes returned by getTag for recognised local names; any other name yields -1. The codes are
     * pushed on tagStack and switched on by both dispatchers, so each value must be unique.
     */
    protected static final int TAG_AUTOFILTER = 16;
    protected static final int TAG_AXISCOLOR = 62;
    protected static final int TAG_BACKGROUND = 49;
    protected static final int TAG_BORDERCOLOR = 59;
    protected static final int TAG_BRK = 6;
    protected static final int TAG_C = 41;
    protected static final int TAG_CFRULE = 32;
    protected static final int TAG_CFVO = 54;
    protected static final int TAG_COL = 11;
    protected static final int TAG_COLBREAKS = 5;
    protected static final int TAG_COLOR = 55;
    protected static final int TAG_COLORSCALE = 51;
    protected static final int TAG_COLS = 10;
    protected static final int TAG_CONDITIONALFORMATTING = 45;
    protected static final int TAG_CUSTOMFILTER = 20;
    protected static final int TAG_CUSTOMFILTERS = 21;
    protected static final int TAG_DATABAR = 52;
    protected static final int TAG_DATAVALIDATION = 30;
    protected static final int TAG_DIMENSION = 36;
    protected static final int TAG_DRAWING = 4;
    protected static final int TAG_EXTLST = 56;
    protected static final int TAG_F = 8;
    protected static final int TAG_FILLCOLOR = 58;
    protected static final int TAG_FILTER = 19;
    protected static final int TAG_FILTERCOLUMN = 17;
    protected static final int TAG_FILTERS = 18;
    protected static final int TAG_FORMULA = 50;
    protected static final int TAG_HEADERFOOTER = 14;
    protected static final int TAG_HYPERLINK = 28;
    protected static final int TAG_HYPERLINKS = 29;
    protected static final int TAG_ICONSET = 53;
    protected static final int TAG_ID = 57;
    protected static final int TAG_IS = 42;
    protected static final int TAG_LEGACYDRAWING = 15;
    protected static final int TAG_MERGECELL = 23;
    protected static final int TAG_MERGECELLS = 48;
    protected static final int TAG_NEGATIVEBORDERCOLOR = 61;
    protected static final int TAG_NEGATIVEFILLCOLOR = 60;
    protected static final int TAG_ODDFOOTER = 27;
    protected static final int TAG_ODDHEADER = 26;
    protected static final int TAG_OLEOBJECTS = 33;
    protected static final int TAG_OUTLINEPR = 47;
    protected static final int TAG_PAGEMARGINS = 1;
    protected static final int TAG_PAGESETUP = 2;
    protected static final int TAG_PAGESETUPPR = 12;
    protected static final int TAG_PANE = 24;
    protected static final int TAG_PHONETICPR = 39;

    protected static final int TAG_PICTURE = 31;
    protected static final int TAG_PRINTOPTIONS = 7;
    protected static final int TAG_PROTECTEDRANGE = 34;
    protected static final int TAG_ROW = 40;

    protected static final int TAG_ROWBREAKS = 0;
    protected static final int TAG_SELECTION = 37;

    protected static final int TAG_SHEETDATA = 38;
    protected static final int TAG_SHEETFORMATPR = 9;
    protected static final int TAG_SHEETPROTECTION = 13;
    protected static final int TAG_SHEETVIEW = 3;
    protected static final int TAG_SHEETVIEWS = 46;

    protected static final int TAG_SQREF = 63;
    protected static final int TAG_T = 43;
    protected static final int TAG_TABCOLOR = 25;
    protected static final int TAG_TOP10 = 22;
    protected static final int TAG_V = 44;
    protected static final int TAG_WORKSHEET = 35;

    /**
     * Local names that getTag compares against the part of buffer after the last colon. getTag
     * only tries the arrays whose length equals that local name's length, so a prefixed name such
     * as x14:id matches the same array as id.
     */
    protected static final char[] CHAR_ARRAY_TAG_ROWBREAKS = "rowBreaks".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PAGEMARGINS = "pageMargins".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PAGESETUP = "pageSetup".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SHEETVIEW = "sheetView".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_DRAWING = "drawing".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_COLBREAKS = "colBreaks".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_BRK = "brk".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PRINTOPTIONS = "printOptions".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_F = "f".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SHEETFORMATPR = "sheetFormatPr".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_COLS = "cols".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_COL = "col".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_OUTLINEPR = "outlinePr".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PAGESETUPPR = "pageSetUpPr".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SHEETPROTECTION = "sheetProtection".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_HEADERFOOTER = "headerFooter".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_LEGACYDRAWING = "legacyDrawing".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_AUTOFILTER = "autoFilter".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_FILTERCOLUMN = "filterColumn".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_FILTERS = "filters".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_FILTER = "filter".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_CUSTOMFILTERS = "customFilters".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_CUSTOMFILTER = "customFilter".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_TOP10 = "top10".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_MERGECELLS = "mergeCells".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_MERGECELL = "mergeCell".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PANE = "pane".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_TABCOLOR = "tabColor".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_ODDHEADER = "oddHeader".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_ODDFOOTER = "oddFooter".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_HYPERLINKS = "hyperlinks".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_HYPERLINK = "hyperlink".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_DATAVALIDATION = "dataValidation".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PICTURE = "picture".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_CFRULE = "cfRule".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_OLEOBJECTS = "oleObjects".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PROTECTEDRANGE = "protectedRange".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_WORKSHEET = "worksheet".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_DIMENSION = "dimension".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SELECTION = "selection".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SHEETDATA = "sheetData".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_PHONETICPR = "phoneticPr".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_ROW = "row".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_C = "c".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_IS = "is".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_T = "t".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_V = "v".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_CONDITIONALFORMATTING = "conditionalFormatting"
            .toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SHEETVIEWS = "sheetViews".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_BACKGROUND = "background".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_FORMULA = "formula".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_COLORSCALE = "colorScale".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_DATABAR = "dataBar".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_ICONSET = "iconSet".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_COLOR = "color".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_CFVO = "cfvo".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_EXTLST = "extLst".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_ID = "id".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_FILLCOLOR = "fillColor".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_BORDERCOLOR = "borderColor".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_NEGATIVEFILLCOLOR = "negativeFillColor"
            .toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_NEGATIVEBORDERCOLOR = "negativeBorderColor"
            .toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_AXISCOLOR = "axisColor".toCharArray();

    protected static final char[] CHAR_ARRAY_TAG_SQREF = "sqref".toCharArray();

    /**
     * Read position inside readBuffer; the refill step rewinds it to 0 after moving the unread
     * tail to the front.
     */
    protected int bufferIndex;
    /**
     * Scratch area holding the current tag name, attribute name, attribute value or element text,
     * filled from position 0 up to index. Each new name or value starts by overwriting buffer[0],
     * so only one item is held at a time.
     */
    protected char[] buffer;
    /**
     * Cell opened by the latest <c>. The f, v, t and is handlers fill it, and </c> queues it on
     * cellList.
     */
    protected Cell cellInfo;
    /**
     * Collects the text of t, v, f, formula, oddHeader, oddFooter, id and sqref elements. Their
     * start handlers reset characterBufferIndex, so the text of one element never mixes with the
     * previous one.
     */
    protected char[] characterBuffer;
    protected int characterBufferIndex;
    /**
     * Attributes of the tag being read, filled while the tag is scanned and cleared when the next
     * '<' arrives. Handlers must therefore read them inside processStartTag.
     */
    protected CVWorksheetImporter.SimpleArrayMap attrs;
    /**
     * Comment records from the comments part, read in doImport before the sheet is parsed so that
     * processLegacyDrawingStart can hand them to the VML importer.
     */
    protected List commentDataList;
    /**
     * Code of the most recently named tag, start or end. processCharacter checks it when a closing
     * tag begins, to decide whether the text just read is kept.
     */
    protected int currentTag;
    /**
     * When true, the conditional-format start handlers return at once.
     * processConditionalFormattingStart sets it to false.
     */
    private boolean isExtLst;
    protected int index;
    protected int[][] indexTable;
    /**
     * Index in buffer just past the last ':' of the tag name, or 0 when the name has no prefix;
     * getTag compares only buffer[localNameOffset..index).
     */
    protected int localNameOffset;
    protected char[] readBuffer;
    /**
     * Integer codes of the open elements. processStartTag pushes, and processEndTag pops before
     * dispatching. processBrkStart reads the parent just below the top, and processXmFEnd peeks at
     * it after the pop.
     */
    protected Stack tagStack;
    /**
     * Custom filter operands gathered between <filters> or <customFilters> and their end tag;
     * processCustomFiltersEnd consumes them and sets this field back to null.
     */
    protected CVWorksheetImporter.AutoFilterData autoFilterData;
    /**
     * Filter column chosen by the current filterColumn's colId; filter, top10 and custom filter
     * data are written into it until </filterColumn> clears it.
     */
    protected AutoFilterColumn autoFilter;
    /**
     * Attributes of the current cfvo, kept until its end tag because processCfvoEnd builds the
     * value object only then.
     */
    private String type;
    private String val;
    private String gte;

    /**
     * Reused for every row: processRowStart calls init and fills it, and processRowEnd applies it
     * to the sheet's Row.
     */
    protected RowInfo rowInfo;
    /**
     * Cells of the row being read, written and released back to the Cell pool by processRowEnd,
     * then cleared.
     */
    protected List cellList;

    /**
     * Set from the sheet by processPageMarginsStart; processPageSetupStart does nothing while it
     * is still null.
     */
    protected PrintInfo printInfo;

    /**
     * Bit mask built by processSheetProtectionStart and handed to the sheet protection at
     * </sheetProtection>.
     */
    protected int permissions;
    /**
     * Ranges from the mergeCell elements, gathered between <mergeCells> and its end tag, where
     * mergeCells applies them and the field is cleared.
     */
    protected CellRegion ref;
    protected int mergeCellCount;
    /**
     * Target range of the hyperlink being read; it becomes the link's range and its first cell
     * supplies the label for relationship links.
     */
    protected CellRange range;
    protected CVHyperlink link;
    /**
     * calledRowLoaded and loadedPrevEditingArea limit how often processRowEnd notifies the book
     * that rows are available.
     */
    private boolean calledRowLoaded;
    private boolean loadedPrevEditingArea;

    /**
     * Hidden rows seen so far, in total and at or below the top row. processRowEnd subtracts them
     * so that its 30-row thresholds count visible rows.
     */
    private int hiddenRowCount;
    private int hiddenRowCountFromTopRow;
    private int count;
    /**
     * Memory manager polled by processRowStart every tenth row once START_ROW rows have been read.
     */
    protected CalcMemoryManager instance;

    /**
     * True between <extLst> and </extLst>; while it is set, both dispatchers route every tag to
     * the extension handlers.
     */
    protected boolean xmlExtensionTag;

    /**
     * Region of the current conditionalFormatting, or of an x14 sqref. processFormulaEnd converts
     * rule formulas relative to its first range.
     */
    private CellRegion cfRegion;
    /**
     * Grows by one for each conditionalFormatting and for each icon-set rule created from an x14
     * cfRule. Every rule stores the value current when it was made.
     */
    public int currentCondFmtId;
    /**
     * Index returned by ConditionalFormats.addRegion for the current conditionalFormatting; each
     * rule made by processCFRuleStart is created with it.
     */
    public int currentCondFmtRegionIndex;

    /**
     * Rules finished inside the current conditionalFormatting; it is created once and cleared at
     * each new conditionalFormatting.
     */
    private List condFmtRuleList;
    private CFRule rule;
    private ConditionalFormats ruleMgr;

    /**
     * Number of cfvo elements seen since the last colorScale, dataBar or iconSet start. It selects
     * the color-scale slot (numDomain - 1) and the data-bar minimum (1) or maximum (2).
     */
    private int numDomain;
    private CFValueObject cfvo;
    /**
     * Number of formulas already converted for the current rule or cfvo; processFormulaEnd uses it
     * to pick formula slot 1, 2 or 3.
     */
    private int formulaCount;
    /**
     * True only when processX14CfRuleStart built a fresh icon-set rule that was not found by id,
     * so that processX14ConditionalFormattingEnd registers it.
     */
    private boolean isX14Rule;
    /**
     * Maps the text of an x14:id written inside a rule's own extLst to that rule. A later
     * worksheet-level x14:cfRule with the same id reuses the rule and adds its extension settings.
     */
    protected Map cfRuleMapForExtLst;
    private int dxfId;
    /**
     * Value of the current cfvo's gte attribute, true when absent; it is stored with each icon-set
     * value.
     */
    private boolean isGte;
    /**
     * Color from the latest color element, added to the rule at its end tag.
     */
    private ColorInfo color;

    /**
     * Sets every piece of parse state to its starting value. The 10240-character buffers, rowInfo
     * and cellList are created once here and reused for the whole sheet.
     */
    public CVWorksheetImporter(XMLPartImporter partimporter, Archive s, String name, DocumentSession io) {
        super(partimporter, s, name, io);
        autoFilterData = null;
        autoFilter = null;

        buffer = new char[BUFFER_INCREASE_SIZE];
        characterBuffer = new char[BUFFER_INCREASE_SIZE];

        attrs = new CVWorksheetImporter.SimpleArrayMap();
        currentTag = -1;
        tagStack = new Stack();

        printInfo = null;

        permissions = 0;

        ref = null;
        mergeCellCount = 0;

        range = null;

        link = null;

        calledRowLoaded = false;
        loadedPrevEditingArea = false;
        hiddenRowCount = 0;
        hiddenRowCountFromTopRow = 0;
        count = 0;

        instance = CalcMemoryManager.getInstance();

        xmlExtensionTag = false;
        cfRegion = null;
        currentCondFmtId = 0;
        currentCondFmtRegionIndex = 0;
        condFmtRuleList = null;
        rule = null;
        ruleMgr = null;
        numDomain = 0;
        cfvo = null;
        formulaCount = 0;
        isX14Rule = false;
        cfRuleMapForExtLst = new HashMap();
        dxfId = -1;
        isGte = true;
        color = null;
        isExtLst = false;

        rowInfo = new RowInfo();
        cellList = new LinkedList();
    }

    /**
     * Grows buffer by 10240 when fewer than two free slots remain, because the escaping branch may
     * write two characters ('&' and the next one) after a single check. For example, with length
     * 10240 and index 10239 the buffer becomes 20480 long.
     */
    private void checkBufferSize() {
        if (index + 1 >= buffer.length) {
            char[] array = buffer;
            int length = buffer.length;
            buffer = new char[length + 10240];
            System.arraycopy(array, 0, buffer, 0, length);
        }
    }

    /**
     * Looks ahead offset characters past bufferIndex without consuming them. It returns '\0' when
     * that position lies beyond the read data, so an entity cut at the end of a window fails its
     * comparison instead of throwing.
     */
    private char peekChar(int offset, int readLength) {
        int pos = bufferIndex + offset;
        return (pos >= 0 && pos < readLength && pos < readBuffer.length) ? readBuffer[pos] : '\0';
    }

    private boolean isDigit(int c) {
        if (c < '0' || c > '9') {
            return false;
        }
        return true;
    }

    private boolean isLetter(int c) {
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
            return true;
        }
        return false;
    }

    /**
     * Only space and tab count as separators between tag parts; carriage return and line feed are
     * not matched here.
     */
    private boolean isWhiteSpace(int c) {
        if (c == 32 || c == 9) {
            return true;
        }
        return false;
    }

    /**
     * Applies each merged range in order: it marks the covered cells, columns or rows with a
     * merged copy of their format, then stores the range in the merge manager at slot k. Slot k
     * follows the order of the mergeCell elements, and the manager was sized from the count
     * attribute in processStartTag.
     */
    private void mergeCells(CellRegion ref) {
        int k = 0;
        Iterator iterator = ref.iterator();
        while (iterator.hasNext()) {
            CellRange area = (CellRange) iterator.next();
            int startRow = area.getFirstRow();
            int endRow = area.getLastRow();
            int startCol = area.getFirstCol();
            int endCol = area.getLastCol();
            // A range spanning rows 0 to 65535 covers whole columns, so each column's format is
            // marked and only cells from the sheet's first to last existing row are touched,
            // skipping those already merged.
            if (startRow == 0 && endRow == 65535) {
                // Whole columns.
                int startFirstRowIndex = sheet.getFirstRow();
                int startLastRowIndex = sheet.getLastRow();
                // Columns are walked from last to first; inside each column the rows are walked
                // from first to last.
                for (int i = endCol; i >= startCol; i--) {
                    setMergedCol(sheet.getColumns().getColumnInfo(i));
                    for (int j = startFirstRowIndex; j <= startLastRowIndex; j++) {
                        if (!sheet.isMerged(j, i)) {
                            setMergedCell(j, i);
                        }
                    }
                }
            } else if (startCol == 0 && endCol == 255) {
                // Whole rows.
                for (int i = endRow; i >= startRow; i--) {
                    // A range spanning columns 0 to 255 covers whole rows, so each row's format is
                    // marked together with its existing cells from first to last column.
                    Row row = sheet.getRow(i);
                    setMergedRow(row);
                    int firstCellIndex = row.getFirstCol();
                    int lastCellIndex = row.getLastCol();
                    for (int j = firstCellIndex; j <= lastCellIndex; j++) {
                        if (!sheet.isMerged(i, j)) {
                            setMergedCell(i, j);
                        }
                    }
                }
            } else {
                // For an ordinary range every cell from bottom-right to top-left is marked,
                // without the isMerged check used for whole rows and columns.
                for (int i = endRow; i >= startRow; i--) {
                    for (int j = endCol; j >= startCol; j--) {
                        setMergedCell(i, j);
                    }
                }
            }
            // A fresh CellRange with the same bounds is stored, so the merge manager does not
            // share the object held in the region.
            CellRange mergedArea = new CellRange(startRow, startCol, endRow, endCol);
            sheet.getMergeManager().setRange(k, mergedArea);
            k++;
        }
    }

    /**
     * Scans the part character by character and calls processStartTag and processEndTag as
     * elements open and close. It handles the five named entities, numeric character references,
     * declarations and comments, and throws SAXException on a character that no state accepts. A
     * read failure is printed and parsing stops without an exception.
     */
    private void parse(InputStream inputStream) throws SAXException {
        index = 0;
        InputStreamReader reader = null;
        tagStack.clear();

        int readLength;
        try {
            // available() sizes the first window. A reported size of zero or less ends the import
            // with no sheet data.
            int readSize = inputStream.available();
            if (readSize <= 0) {
                return;
            }
            reader = new InputStreamReader(inputStream, "utf8");

            // The first window is capped at READ_BUFFER_SIZE characters, so readBuffer never
            // exceeds 8M chars whatever the part size.
            if (readSize > READ_BUFFER_SIZE) {
                readSize = READ_BUFFER_SIZE;
            }

            readBuffer = new char[readSize];

            // Read.
            readLength = reader.read(readBuffer, 0, readSize);
        } catch (IOException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }

        String declaredName = null;
        byte state = STATE_CONTENTS;
        char quote = 0; // the quote of the attribute value being read, 0 in element text

        bufferIndex = 0;
        // Refilling only happens when the first read filled a whole 8M-character window; otherwise
        // all the data is assumed to be in readBuffer already.
        boolean readFlag = (readLength == READ_BUFFER_SIZE);
        do {
            if (bufferIndex < readLength) {
                // Refill the buffer when close to its end.
                if (readFlag && bufferIndex >= (readLength - 100)) {
                    try {
                        // Moves the unread tail to the front and reads new data after it, then
                        // restarts at 0. For example, with readLength 8388608 and bufferIndex
                        // 8388520, 88 characters move down and up to 8388520 more are read behind
                        // them.
                        System.arraycopy(readBuffer, bufferIndex, readBuffer, 0, readLength
                                - bufferIndex);
                        int len = reader.read(readBuffer, readLength - bufferIndex,
                                READ_BUFFER_SIZE - (readLength - bufferIndex));
                        // A read shorter than the free space means the input is exhausted, so no
                        // further refill is attempted.
                        if (len < (READ_BUFFER_SIZE - (readLength - bufferIndex))) {
                            readFlag = false;
                        }
                        // The new fill level is the carried-over tail plus the characters just
                        // read.
                        readLength = readLength - bufferIndex + len;
                        bufferIndex = 0;
                    } catch (IOException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        try {
                            reader.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                }
            } else {
                // Exit from the reading loop.
                break;
            }

            // Get a next character.
            char c = readBuffer[bufferIndex++];

            // Parse the extracted character.
            switch (state) {
                case STATE_CONTENTS:
                    // Text characters are stored in buffer from index; '<' ends the text without
                    // clearing it, so processCharacter can still copy it if a closing tag follows.
                    if (c == '<') {
                        state = STATE_TAG;
                    } else if (c == '&') {
                        state = STATE_ESCAPING;
                    } else {
                        // checkBufferSize must precede each write to buffer, because text and
                        // attribute values can be longer than its current size.
                        checkBufferSize();

                        buffer[index++] = c;
                    }
                    break;
                case STATE_ESCAPING:
                    checkBufferSize();

                    // For an entity such as &lt;, the leading letter has already been consumed,
                    // and peekChar checks the rest. A match writes the decoded character and skips
                    // the remaining characters, here "t;". A mismatch writes '&' and the letter
                    // literally and returns to text.
                    if (c == 'l') {
                        if (peekChar(0, readLength) == 't' && peekChar(1, readLength) == ';') {
                            state = STATE_CONTENTS;
                            buffer[index++] = '<';
                            bufferIndex += 2;
                        } else {
                            state = STATE_CONTENTS;
                            buffer[index++] = '&';
                            buffer[index++] = c;
                        }
                    } else if (c == 'g') {
                        if (peekChar(0, readLength) == 't' && peekChar(1, readLength) == ';') {
                            state = STATE_CONTENTS;
                            buffer[index++] = '>';
                            bufferIndex += 2;
                        } else {
                            state = STATE_CONTENTS;
                            buffer[index++] = '&';
                            buffer[index++] = c;
                        }
                    } else if (c == 'q') {
                        // &quot; needs four more characters after the 'q', so four are skipped on
                        // a match.
                        if (peekChar(0, readLength) == 'u' && peekChar(1, readLength) == 'o'
                                && peekChar(2, readLength) == 't' && peekChar(3, readLength) == ';') {
                            state = STATE_CONTENTS;
                            buffer[index++] = '"';
                            bufferIndex += 4;
                        } else {
                            state = STATE_CONTENTS;
                            buffer[index++] = '&';
                            buffer[index++] = c;
                        }
                    } else if (c == 'a') {
                        // After 'a', the next character decides between &amp; (three more
                        // characters) and &apos; (four more).
                        if (peekChar(0, readLength) == 'm') {
                            if (peekChar(1, readLength) == 'p' && peekChar(2, readLength) == ';') {
                                state = STATE_CONTENTS;
                                buffer[index++] = '&';
                                bufferIndex += 3;
                            } else {
                                state = STATE_CONTENTS;
                                buffer[index++] = '&';
                                buffer[index++] = c;
                            }
                        } else if (peekChar(0, readLength) == 'p') {
                            if (peekChar(1, readLength) == 'o' && peekChar(2, readLength) == 's'
                                    && peekChar(3, readLength) == ';') {
                                state = STATE_CONTENTS;
                                buffer[index++] = '\'';
                                bufferIndex += 4;
                            } else {
                                state = STATE_CONTENTS;
                                buffer[index++] = '&';
                                buffer[index++] = c;
                            }
                        }
                    } else if (c == '#') { // &#xD83D;&#xDE02
                        // A numeric reference is read as decimal, or as hexadecimal when an 'x'
                        // follows '#'. For example, "&#65;" gives 6 then 65 and stores 'A', and
                        // "&#x41;" gives 4 then 4*16+1 = 65, the same character. tempIndex keeps
                        // the start so that the scan can be undone.
                        int tempIndex = bufferIndex;
                        int radix = 10;
                        if (peekChar(0, readLength) == 'x') {
                            radix = 16;
                            bufferIndex++;
                        }
                        int ccc = 0;
                        int loopCnt = 0;
                        while (bufferIndex < readLength && readBuffer[bufferIndex] != ';') {
                            // At most seven digit characters are consumed. When an eighth would be
                            // needed the loop stops and loopCnt ends at 8, which selects the
                            // fallback below.
                            if (loopCnt++ > 6) {
                                break;
                            }
                            if (isDigit(readBuffer[bufferIndex])) {
                                ccc = ccc * radix + (readBuffer[bufferIndex] - '0');
                            } else if (isLetter(readBuffer[bufferIndex])) {
                                if (readBuffer[bufferIndex] >= 'A' && readBuffer[bufferIndex] <= 'F') {
                                    ccc = ccc * radix + (readBuffer[bufferIndex] - 'A' + 10);
                                } else {
                                    ccc = ccc * radix + (readBuffer[bufferIndex] - 'a' + 10);
                                }
                            }
                            bufferIndex++;
                        }
                        // An overlong reference, or one running past the read data, is kept
                        // literally as "&#", and bufferIndex rewinds so its digits are read again
                        // as plain text.
                        if (loopCnt > 6 || bufferIndex >= readLength) {
                            buffer[index++] = '&';
                            buffer[index++] = c;
                            bufferIndex = tempIndex;
                        } else {
                            // The accumulated code is stored as a single char and the terminating
                            // ';' is skipped.
                            buffer[index++] = (char) ccc;
                            bufferIndex++;
                        }
                        state = STATE_CONTENTS;
                    }
                    // An entity inside an attribute value returns to STATE_ATTR_VALUE; quote is
                    // non-zero only while such a value is open.
                    if (quote != 0 && state == STATE_CONTENTS) {
                        state = STATE_ATTR_VALUE;
                    }
                    break;
                case STATE_TAG:
                    // Attributes of the previous tag are dropped here, which is why handlers must
                    // read attrs during processStartTag.
                    attrs.clear();

                    if (isLetter(c)) {
                        // A tag name overwrites buffer from position 0, so any text gathered
                        // before a child's start tag is discarded.
                        buffer[0] = c;
                        index = 1;
                        localNameOffset = 0;

                        state = STATE_TAG_NAME;
                    } else if (c == '/') {
                        // A closing tag is starting: the text gathered since the last tag is
                        // copied to characterBuffer, provided currentTag still names a
                        // text-bearing element.
                        processCharacter();

                        state = STATE_TAG_ENDING;
                    } else if (c == '?') {
                        state = STATE_DECLARATION;
                    } else if (c == '!') {
                        // Only "<!--" enters comment mode; after a '!' not followed by "--", the
                        // state stays STATE_TAG for the next character.
                        if (peekChar(0, readLength) == '-' && peekChar(1, readLength) == '-') {
                            state = STATE_COMMENT;
                            bufferIndex += 2;
                        }
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_TAG_NAME:
                    // Letters, digits and ':' extend the name. After each ':' localNameOffset
                    // moves past it, so only the text after the last colon reaches getTag.
                    if (isLetter(c) || isDigit(c) || c == ':') {
                        checkBufferSize();
                        buffer[index++] = c;
                        if (c == ':') {
                            // For "x14:cfRule" the offset ends at 4, leaving the six characters
                            // "cfRule" for getTag.
                            localNameOffset = index;
                        }
                    } else if (c == '/') {
                        // "<name/>" with no attributes: the tag code is fixed now, and both start
                        // and end handling happen when '>' arrives.
                        currentTag = getTag();

                        state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                    } else if (isWhiteSpace(c)) {
                        currentTag = getTag();

                        state = STATE_ATTR;
                    } else if (c == '>') {
                        currentTag = getTag();

                        // Start handling runs only after the whole tag, attributes included, has
                        // been read; index then resets so the element's text starts at buffer[0].
                        processStartTag();
                        index = 0;
                        state = STATE_CONTENTS;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_ATTR:
                    if (isLetter(c)) {
                        buffer[0] = c;
                        index = 1;

                        state = STATE_ATTR_NAME;
                    } else if (isWhiteSpace(c)) {
                        state = STATE_ATTR;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_ATTR_NAME:
                    if (isLetter(c) || isDigit(c) || c == ':') {
                        checkBufferSize();
                        buffer[index++] = c;
                    } else if (isWhiteSpace(c)) {
                        // The attribute name is copied out of buffer before buffer is reused for
                        // the value.
                        declaredName = new String(buffer, 0, index);

                        state = STATE_ATTR_SPACE;
                    } else if (c == '=') {
                        declaredName = new String(buffer, 0, index);

                        state = STATE_ATTR_EQUAL;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_ATTR_SPACE:
                    if (isWhiteSpace(c)) {
                        state = STATE_ATTR_SPACE;
                    } else if (c == '=') {
                        state = STATE_ATTR_EQUAL;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_ATTR_EQUAL:
                    // Either quote character opens a value; any other character between '=' and
                    // the quote is ignored. The opening quote is remembered so the other quote
                    // character may appear inside the value.
                    if (c == '"' || c == '\'') {
                        quote = c;
                        index = 0;
                        state = STATE_ATTR_VALUE;
                    }
                    break;
                case STATE_ATTR_VALUE:
                    if (c == quote) {
                        if (declaredName != null) {
                            // A repeated attribute name overwrites the earlier value in attrs.
                            attrs.put(declaredName, new String(buffer, 0, index));
                        }

                        quote = 0;
                        state = STATE_ATTR_VALUE_ENDING;
                    } else if (c == '&') {
                        state = STATE_ESCAPING;
                    } else {
                        checkBufferSize();

                        buffer[index++] = c;
                    }
                    break;
                case STATE_ATTR_VALUE_ENDING:
                    if (c == '/') {
                        state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                    } else if (c == '>') {
                        // '>' after the last attribute dispatches the start tag with all
                        // attributes in attrs.
                        processStartTag();
                        index = 0;

                        state = STATE_CONTENTS;
                    } else if (isWhiteSpace(c)) {
                        state = STATE_ATTR_VALUE_ENDING_SPACE;
                    }
                    break;
                case STATE_ATTR_VALUE_ENDING_SPACE:
                    if (c == '/') {
                        state = STATE_TAG_EMPTY_ELEMENT_ENDING;
                    } else if (c == '>') {
                        processStartTag();
                        index = 0;

                        state = STATE_CONTENTS;
                    } else if (isLetter(c)) {
                        buffer[0] = c;
                        index = 1;

                        state = STATE_ATTR_NAME;
                    }
                    break;
                case STATE_TAG_EMPTY_ELEMENT_ENDING:
                    if (c == '>') {
                        // An empty element gets its start and end handling back to back, so
                        // handlers that act at end tags, such as sheetProtection and mergeCells,
                        // also run for self-closed tags.
                        processStartTag();
                        processEndTag();
                        index = 0;
                        state = STATE_CONTENTS;
                    } else if (!isWhiteSpace(c)) {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_TAG_ENDING:
                    if (isLetter(c)) {
                        buffer[0] = c;
                        index = 1;
                        localNameOffset = 0;

                        state = STATE_TAG_ENDING_NAME;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_TAG_ENDING_NAME:
                    if (isLetter(c) || isDigit(c) || c == ':') {
                        checkBufferSize();
                        buffer[index++] = c;
                        if (c == ':') {
                            localNameOffset = index;
                        }
                    } else if (c == '>') {
                        // The end tag's code replaces currentTag, so processEndTag dispatches on
                        // the element being closed.
                        currentTag = getTag();

                        processEndTag();
                        index = 0;
                        state = STATE_CONTENTS;
                    } else if (isWhiteSpace(c)) {
                        currentTag = getTag();

                        state = STATE_TAG_ENDING_SPACE;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_TAG_ENDING_SPACE:
                    if (c == '>') {
                        currentTag = getTag();

                        processEndTag();
                        index = 0;

                        state = STATE_CONTENTS;
                    } else if (isWhiteSpace(c)) {
                        state = STATE_TAG_ENDING_SPACE;
                    } else {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case STATE_DECLARATION:
                    if (c == '?') {
                        // Everything up to "?>" is skipped, including the encoding named in the
                        // declaration; the reader always decodes UTF-8.
                        if (peekChar(0, readLength) == '>') {
                            state = STATE_CONTENTS;
                            bufferIndex++;
                        }
                    }
                    break;
                case STATE_COMMENT:
                    // Inside a comment, a '-' must start the closing "-->", otherwise the part is
                    // rejected.
                    if (c == '-') {
                        if (peekChar(0, readLength) == '-' && peekChar(1, readLength) == '>') {
                            state = STATE_CONTENTS;
                            index = 0;
                            bufferIndex += 2;
                        } else {
                            throw new SAXException("Illegal comment.");
                        }
                    }
                    break;
                default:
                    throw new SAXException("Illegal state.");
            }
        } while (true);

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The window is released once parsing ends; a later parse allocates a new one.
        readBuffer = null;
    }

    /**
     * Turns the letter part of a cell reference into a zero-based column. It finds the last letter
     * before the first character below 'A', then adds letters from right to left with weights 1,
     * 26, 676. For "C5", the last letter is 'C', giving 3 - 1 = 2. For "AB12", 'B' gives 2 and 'A'
     * gives 26, so 28 - 1 = 27.
     */
    private int parseCol(String colString) {
        int iCol = 0;
        int k = 1;
        int i = 0;
        do {
            if (i >= 4) {
                i = 0;
                break;
            }
            if (colString.charAt(i) < 'A') {
                i--;
                break;
            }
            i++;
        } while (true);
        for (; i >= 0; i--) {
            iCol += (colString.charAt(i) - 64) * k;
            k *= 26;
        }

        iCol--;
        return iCol;
    }

    /**
     * Marks one cell as merged by adding a copy of its current format with the merged flag set and
     * pointing the cell at the index returned by the format table.
     */
    private void setMergedCell(int i, int j) {
        CellFormat xfRecord = sheet.getCellFormat(i, j).copy();
        xfRecord.setMerged(true);
        short xfIndex = (short) sheet.getBook().cellFormatTable.add(xfRecord);
        sheet.setCellFormatIndex(i, j, xfIndex, true);
    }

    /**
     * Same as setMergedCell for a column's default format; setMergedRow below does it for a row's.
     */
    private void setMergedCol(com.tf.spreadsheet.doc.ColumnInfo col) {
        CellFormat mergedXfRecord = sheet.getBook().cellFormatTable.get(col.getXfIndex()).copy();
        mergedXfRecord.setMerged(true);
        col.setXfIndex((short) sheet.getBook().cellFormatTable.add(mergedXfRecord));
    }

    private void setMergedRow(Row row) {
        CellFormat mergedXfRecord = sheet.getBook().cellFormatTable.get(row.getXfIndex()).copy();
        mergedXfRecord.setMerged(true);
        row.setXfIndex((short) sheet.getBook().cellFormatTable.add(mergedXfRecord));
    }

    /**
     * Orders importers by ascending sheet index and returns 0 for the same index.
     */
    public int compareTo(CVWorksheetImporter target) {
        if (target.getSheetIndex() > sheetIndex) {
            return -1;
        }
        if (target.getSheetIndex() < sheetIndex) {
            return 1;
        }
        return 0;
    }

    @Override
    protected CVChartDoc createChartDoc(SpreadsheetDocument sheet) {
        return new CVChartDoc(sheet);
    }

    /**
     * Returns no action, because tags are dispatched by the switches in processStartTag and
     * processEndTag instead.
     */
    @Override
    protected TagAction createTagAction(String name) {
        return null;
    }

    /**
     * When a shared rich string has runs with font index 0, this gives the cell its own copy in
     * which those runs take the font of the cell's format, or stay 0 when the format is missing.
     * The cell is repointed to the new shared-string entry. Strings without runs, or with no
     * font-0 run, are left shared.
     */
    protected void defaultStringChange(Cell cell) {
        com.tf.spreadsheet.doc.text.TextRun[] statements = ((RichText) sheet.getBook().sharedStrings.get(cell.sstIndex)).runs;
        if (statements != null) {
            if (java.util.Arrays.stream(statements).noneMatch(run -> run.fontIndex == 0)) {
                return;
            }
            // Other cells share these runs: the cell's font goes into a copy of the string.
            RichText shared = (RichText) sheet.getBook().sharedStrings.get(cell.sstIndex);
            // The runs are copied field by field, so the shared string's own TextRun objects are
            // never changed.
            statements = new com.tf.spreadsheet.doc.text.TextRun[shared.runs.length];
            for (int i = 0; i < statements.length; i++) {
                statements[i] = new com.tf.spreadsheet.doc.text.TextRun(shared.runs[i].start, shared.runs[i].fontIndex);
                if (statements[i].fontIndex != 0) {
                    continue;
                }
                CellFormat xfRecord = sheet.getBook().cellFormatTable.get(cell.xfIndex);
                if (xfRecord != null) {
                    statements[i].fontIndex = xfRecord.fontIndex;
                } else {
                    statements[i].fontIndex = 0;
                }
            }
            // The new entry keeps the original text; only the run fonts differ.
            cell.sstIndex = sheet.getBook().sharedStrings.add(new RichText(shared.text, statements));
        }
    }

    /**
     * Imports the comments part first when the relationships list one, so that commentDataList is
     * ready before the legacy drawing handler needs it. It then parses the sheet, finishes
     * loading, and inverts and sorts the conditional-format priorities. The return value is that
     * of doImportSheet.
     */
    @Override
    public boolean doImport() {
        boolean retVal = false;
        // The rule manager must be fetched before parsing, because the conditional-format handlers
        // add regions and rules to it.
        ruleMgr = sheet.getConditionalFormats();
        if (rels == null) {
            retVal = doImportSheet();
            sheet.finishLoading();
        } else {
            try {
                // A failure to find or read the comments part is only logged; the sheet is parsed
                // either way.
                Relationship[] commentRel = rels
                        .getRelationshipsByType(new URI(
                                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"));
                if (commentRel != null && commentRel[0] != null) {
                    try {
                        CommentImporter ci = (CommentImporter) getPartImporter(sheet.getBook(),
                                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", sheet);
                        ci.doImport();
                        commentDataList = ci.getCommentDataList();
                    } catch (PartNotFoundException e) {
                        TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
                    }
                }
            } catch (URISyntaxException e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
            retVal = doImportSheet();
            sheet.finishLoading();
        }

        // Invert rule priorities.
        ruleMgr.update();
        // Each priority becomes priorityBase minus its file value, which reverses the order; with
        // a base of 10, a rule of priority 3 ends at 7 and one of priority 8 ends at 2.
        int tmpPriority = ruleMgr.priorityBase;
        int maxCnt = ruleMgr.getRuleCount();
        for (int i = 0; i < maxCnt; i++) {
            CFRule tmpRule;
            if (i >= 0 && i < ruleMgr.rules.size()) {
                tmpRule = ruleMgr.rules.get(i);
            } else {
                tmpRule = null;
            }
            tmpRule.priority = (tmpPriority - tmpRule.priority);
        }
        // Sort.
        ruleMgr.update();
        // After inversion the rule list is sorted by the rules' own ordering, and update is called
        // before the sort as well as before the inversion.
        Collections.sort(ruleMgr.rules);

        // Clear cache.
        Cell.clearCache();
        return retVal;
    }

    /**
     * Opens the part stream and parses it, closing the stream in every case. It returns true when
     * parse returns normally, including the case where parse logged a read error itself. It
     * returns false when the stream cannot be opened or the markup is rejected, which can leave
     * the sheet partly filled.
     */
    public boolean doImportSheet() {
        InputStream inputStream = null;
        try {
            inputStream = getInputStream();

            parse(inputStream);

            return true;
        } catch (SAXException e1) {
            TFLog.error(TFLog.Category.FILTER, e1.getMessage(), e1);
        } catch (IOException e1) {
            TFLog.error(TFLog.Category.FILTER, e1.getMessage(), e1);
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException io) {
                }
        }
        return false;
    }

    @Override
    public void fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature unsupported) {
        parent.fillUnsupportedList(unsupported);
    }

    @Override
    protected int getSheetIndex() {
        return sheetIndex;
    }

    @Override
    protected String getSheetName() {
        return sheetName;
    }

    /**
     * Finds the TAG_ code for the name in buffer[localNameOffset..index) by first switching on its
     * length and then comparing with the names of that length. Names of other lengths, or
     * unmatched names, give -1, and the dispatchers ignore such tags apart from pushing and
     * popping them.
     */
    protected int getTag() {
        // For "row", index 3 and offset 0 give length 3, so only col, row and brk are compared.
        int localNameLength = index - localNameOffset;

        switch (localNameLength) {
            case 1: {
                if (match(buffer, CHAR_ARRAY_TAG_C, index, localNameOffset)) {
                    return TAG_C;
                }
                if (match(buffer, CHAR_ARRAY_TAG_V, index, localNameOffset)) {
                    return TAG_V;
                }
                if (match(buffer, CHAR_ARRAY_TAG_T, index, localNameOffset)) {
                    return TAG_T;
                }
                if (match(buffer, CHAR_ARRAY_TAG_F, index, localNameOffset)) {
                    return TAG_F;
                }
                break;
            }
            case 2: {
                if (match(buffer, CHAR_ARRAY_TAG_IS, index, localNameOffset)) {
                    return TAG_IS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_ID, index, localNameOffset)) {
                    return TAG_ID;
                }
                break;
            }
            case 3: {
                if (match(buffer, CHAR_ARRAY_TAG_COL, index, localNameOffset)) {
                    return TAG_COL;
                }
                if (match(buffer, CHAR_ARRAY_TAG_ROW, index, localNameOffset)) {
                    return TAG_ROW;
                }
                if (match(buffer, CHAR_ARRAY_TAG_BRK, index, localNameOffset)) {
                    return TAG_BRK;
                }
                break;
            }
            case 4: {
                if (match(buffer, CHAR_ARRAY_TAG_COLS, index, localNameOffset)) {
                    return TAG_COLS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_PANE, index, localNameOffset)) {
                    return TAG_PANE;
                }
                if (match(buffer, CHAR_ARRAY_TAG_CFVO, index, localNameOffset)) {
                    return TAG_CFVO;
                }
                break;
            }
            case 5: {
                if (match(buffer, CHAR_ARRAY_TAG_TOP10, index, localNameOffset)) {
                    return TAG_TOP10;
                }
                if (match(buffer, CHAR_ARRAY_TAG_COLOR, index, localNameOffset)) {
                    return TAG_COLOR;
                }
                if (match(buffer, CHAR_ARRAY_TAG_SQREF, index, localNameOffset)) {
                    return TAG_SQREF;
                }
                break;
            }
            case 6: {
                if (match(buffer, CHAR_ARRAY_TAG_CFRULE, index, localNameOffset)) {
                    return TAG_CFRULE;
                }
                if (match(buffer, CHAR_ARRAY_TAG_FILTER, index, localNameOffset)) {
                    return TAG_FILTER;
                }
                if (match(buffer, CHAR_ARRAY_TAG_EXTLST, index, localNameOffset)) {
                    return TAG_EXTLST;
                }
                break;
            }
            case 7: {
                if (match(buffer, CHAR_ARRAY_TAG_DRAWING, index, localNameOffset)) {
                    return TAG_DRAWING;
                }
                if (match(buffer, CHAR_ARRAY_TAG_PICTURE, index, localNameOffset)) {
                    return TAG_PICTURE;
                }
                if (match(buffer, CHAR_ARRAY_TAG_FILTERS, index, localNameOffset)) {
                    return TAG_FILTERS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_FORMULA, index, localNameOffset)) {
                    return TAG_FORMULA;
                }
                if (match(buffer, CHAR_ARRAY_TAG_DATABAR, index, localNameOffset)) {
                    return TAG_DATABAR;
                }
                if (match(buffer, CHAR_ARRAY_TAG_ICONSET, index, localNameOffset)) {
                    return TAG_ICONSET;
                }
                break;
            }
            case 10: {
                if (match(buffer, CHAR_ARRAY_TAG_HYPERLINKS, index, localNameOffset)) {
                    return TAG_HYPERLINKS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_AUTOFILTER, index, localNameOffset)) {
                    return TAG_AUTOFILTER;
                }
                if (match(buffer, CHAR_ARRAY_TAG_OLEOBJECTS, index, localNameOffset)) {
                    return TAG_OLEOBJECTS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_PHONETICPR, index, localNameOffset)) {
                    return TAG_PHONETICPR;
                }
                if (match(buffer, CHAR_ARRAY_TAG_SHEETVIEWS, index, localNameOffset)) {
                    return TAG_SHEETVIEWS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_MERGECELLS, index, localNameOffset)) {
                    return TAG_MERGECELLS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_COLORSCALE, index, localNameOffset)) {
                    return TAG_COLORSCALE;
                }
                break;
            }
            case 9: {
                if (match(buffer, CHAR_ARRAY_TAG_ODDHEADER, index, localNameOffset)) {
                    return TAG_ODDHEADER;
                }
                if (match(buffer, CHAR_ARRAY_TAG_ODDFOOTER, index, localNameOffset)) {
                    return TAG_ODDFOOTER;
                }
                if (match(buffer, CHAR_ARRAY_TAG_HYPERLINK, index, localNameOffset)) {
                    return TAG_HYPERLINK;
                }
                if (match(buffer, CHAR_ARRAY_TAG_ROWBREAKS, index, localNameOffset)) {
                    return TAG_ROWBREAKS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_PAGESETUP, index, localNameOffset)) {
                    return TAG_PAGESETUP;
                }
                if (match(buffer, CHAR_ARRAY_TAG_SHEETVIEW, index, localNameOffset)) {
                    return TAG_SHEETVIEW;
                }
                if (match(buffer, CHAR_ARRAY_TAG_COLBREAKS, index, localNameOffset)) {
                    return TAG_COLBREAKS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_MERGECELL, index, localNameOffset)) {
                    return TAG_MERGECELL;
                }
                if (match(buffer, CHAR_ARRAY_TAG_WORKSHEET, index, localNameOffset)) {
                    return TAG_WORKSHEET;
                }
                if (match(buffer, CHAR_ARRAY_TAG_DIMENSION, index, localNameOffset)) {
                    return TAG_DIMENSION;
                }
                if (match(buffer, CHAR_ARRAY_TAG_SELECTION, index, localNameOffset)) {
                    return TAG_SELECTION;
                }
                if (match(buffer, CHAR_ARRAY_TAG_SHEETDATA, index, localNameOffset)) {
                    return TAG_SHEETDATA;
                }
                if (match(buffer, CHAR_ARRAY_TAG_FILLCOLOR, index, localNameOffset)) {
                    return TAG_FILLCOLOR;
                }
                if (match(buffer, CHAR_ARRAY_TAG_AXISCOLOR, index, localNameOffset)) {
                    return TAG_AXISCOLOR;
                }
                if (match(buffer, CHAR_ARRAY_TAG_OUTLINEPR, index, localNameOffset)) {
                    return TAG_OUTLINEPR;
                }
                break;
            }
            case 15: {
                if (match(buffer, CHAR_ARRAY_TAG_SHEETPROTECTION, index, localNameOffset)) {
                    return TAG_SHEETPROTECTION;
                }
                break;
            }
            case 14: {
                if (match(buffer, CHAR_ARRAY_TAG_DATAVALIDATION, index, localNameOffset)) {
                    return TAG_DATAVALIDATION;
                }
                if (match(buffer, CHAR_ARRAY_TAG_PROTECTEDRANGE, index, localNameOffset)) {
                    return TAG_PROTECTEDRANGE;
                }
                break;
            }
            case 17: {
                if (match(buffer, CHAR_ARRAY_TAG_NEGATIVEFILLCOLOR, index, localNameOffset)) {
                    return TAG_NEGATIVEFILLCOLOR;
                }
                break;
            }
            case 19: {
                if (match(buffer, CHAR_ARRAY_TAG_NEGATIVEBORDERCOLOR, index, localNameOffset)) {
                    return TAG_NEGATIVEBORDERCOLOR;
                }
                break;
            }
            case 21: {
                if (match(buffer, CHAR_ARRAY_TAG_CONDITIONALFORMATTING, index, localNameOffset)) {
                    return TAG_CONDITIONALFORMATTING;
                }
                break;
            }
            case 13: {
                if (match(buffer, CHAR_ARRAY_TAG_LEGACYDRAWING, index, localNameOffset)) {
                    return TAG_LEGACYDRAWING;
                }
                if (match(buffer, CHAR_ARRAY_TAG_CUSTOMFILTERS, index, localNameOffset)) {
                    return TAG_CUSTOMFILTERS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_SHEETFORMATPR, index, localNameOffset)) {
                    return TAG_SHEETFORMATPR;
                }
                break;
            }
            case 12: {
                if (match(buffer, CHAR_ARRAY_TAG_PRINTOPTIONS, index, localNameOffset)) {
                    return TAG_PRINTOPTIONS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_HEADERFOOTER, index, localNameOffset)) {
                    return TAG_HEADERFOOTER;
                }
                if (match(buffer, CHAR_ARRAY_TAG_FILTERCOLUMN, index, localNameOffset)) {
                    return TAG_FILTERCOLUMN;
                }
                if (match(buffer, CHAR_ARRAY_TAG_CUSTOMFILTER, index, localNameOffset)) {
                    return TAG_CUSTOMFILTER;
                }
                break;
            }
            case 11: {
                if (match(buffer, CHAR_ARRAY_TAG_PAGEMARGINS, index, localNameOffset)) {
                    return TAG_PAGEMARGINS;
                }
                if (match(buffer, CHAR_ARRAY_TAG_BORDERCOLOR, index, localNameOffset)) {
                    return TAG_BORDERCOLOR;
                }
                if (match(buffer, CHAR_ARRAY_TAG_PAGESETUPPR, index, localNameOffset)) {
                    return TAG_PAGESETUPPR;
                }
                break;
            }
            case 8: {
                if (match(buffer, CHAR_ARRAY_TAG_TABCOLOR, index, localNameOffset)) {
                    return TAG_TABCOLOR;
                }
                break;
            }
        }
        return -1;
    }

    /**
     * Writes one gathered cell into the row by its t attribute. An absent t or "n" gives a number,
     * or a blank cell when there is no value. "s" gives a shared string, "b" a boolean, "e" an
     * error code, and "str" a new shared string. Inline strings reach here as "s", because the
     * </is> handler rewrites them. Other type codes write nothing.
     */
    protected void handleCellInfo(Row row, Cell cell) {
        // t="n" (or no t) is a number, also a formula cell's cached number.
        if (cell.dataType == null || cell.dataType.equals("n")) {
            if (cell.cellValue == null) {
                // A cell with style but no value stays in the sheet as a blank cell carrying its
                // format index.
                sheet.setBlankCell(row, rowInfo.index, cell.col, cell.xfIndex, true);
            } else {
                // The cached value of a formula cell also arrives here, because formula cells
                // carry t="n" or no type.
                double value = NumberUtil.toDouble(cell.cellValue);
                sheet.setNumberCell(row, cell.col, value, cell.xfIndex);
            }
        } else if (cell.dataType.equals("s")) {
            if (cell.cellValue != null) {
                // The run fonts are fixed before the cell is stored, so the cell points at the
                // adjusted copy when one is made.
                defaultStringChange(cell);
                sheet.setStringCell(row, cell.col, cell.sstIndex, cell.xfIndex);
            }
        } else if (cell.dataType.equals("b")) {
            // The </v> handler has already turned the boolean names into "1" and "0".
            boolean value = XlsxReadUtil.isTrue(cell.cellValue);
            sheet.setBooleanCell(row, cell.col, value, cell.xfIndex);
        } else if (cell.dataType.equals("e")) {
            if (cell.cellValue != null) {
                byte value = ErrorCodes.toErrorCode(cell.cellValue);
                sheet.setErrorCell(row, cell.col, value, cell.xfIndex);
            }
        } else if (cell.dataType.equals("str")) {
            // A formula's string result is added as a new shared string rather than looked up, and
            // the cell points at it.
            int sstIndex = sheet.getBook().addSharedString(cell.cellValue);
            sheet.setStringCell(row, cell.col, sstIndex, cell.xfIndex);
        }
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected boolean isHidden() {
        return isHidden;
    }

    @Override
    public boolean isVeryHidden() {
        return veryHidden;
    }

    /**
     * Compares buffer2[off..index2) with the start of the name array and returns true when every
     * character matches. The caller has already checked that the two lengths are equal, so no
     * bound on the name array is needed here.
     */
    protected boolean match(char[] buffer2, char[] charArrayTagrowbreaks, int index2, int off) {
        int off2 = off;
        int i = 0;
        boolean retVal = false;
        do {
            if (off2 >= index2) {
                break;
            }
            if (buffer2[off2] != charArrayTagrowbreaks[i]) {
                return false;
            }
            off2++;
            i++;
        } while (true);
        retVal = true;
        return retVal;
    }

    /**
     * Walks the filter columns in order and remembers the first unfiltered column after each
     * filtered one, or from the start. When the next filtered column arrives, it links its
     * FilterLinker to that remembered column and forgets it. For columns unfiltered, unfiltered,
     * filtered, filtered, column 2 is linked to column 0 and column 3 gets no link.
     */
    protected void processAutoFilterEnd() {
        AutoFilter afDatas = sheet.getAutoFilter();
        if (afDatas != null) {
            AutoFilterColumn afData = null;
            for (int i = 0; i < afDatas.getColumnCount(); i++) {
                AutoFilterColumn tempLinker = afDatas.getColumn(i);
                if (!tempLinker.isFiltered()) {
                    if (afData == null) {
                        afData = tempLinker;
                    }
                    continue;
                }
                if (afData != null) {
                    FilterLinker linkerData = tempLinker.getLinker();
                    linkerData.link((FilterLinker) afData);
                    afData = null;
                }
            }
        }
    }

    /**
     * Parses the ref attribute relative to cell 0,0 and sets it as the sheet's auto-filter range.
     */
    protected void processAutoFilterStart() {
        CellRange ref = new CellRange();
        String attr = attrs.get("ref");
        RangeParser.parse(sheet, ref, 0, 0, attr, false);
        sheet.setAutoFilterRange(ref);
    }

    /**
     * A brk belongs to row breaks when its parent element is rowBreaks, and to column breaks
     * otherwise. Missing id, min or max attributes count as 0, and the boolean passed to add tells
     * the two lists apart.
     */
    protected void processBrkStart() {
        int prevTag = -1;
        // The brk tag is already on top of tagStack, so its parent is the second entry from the
        // top.
        if (tagStack.size() >= 2) {
            prevTag = ((Integer) tagStack.get(tagStack.size() - 2)).intValue();
        }

        if (prevTag == TAG_ROWBREAKS) {
            PageBreaks breaks = sheet.getRowBreaks();
            if (breaks != null) {
                String idStr = attrs.get("id");
                int id = 0;
                if (idStr != null) {
                    id = Integer.parseInt(idStr);
                }
                String minStr = attrs.get("min");
                int min = 0;
                if (minStr != null) {
                    min = Integer.parseInt(minStr);
                }
                String maxStr = attrs.get("max");
                int max = 0;
                if (maxStr != null) {
                    max = Integer.parseInt(maxStr);
                }
                PageBreak item = new PageBreak(id, min, max);
                breaks.add(sheet, item, true);
            }
        } else {
            PageBreaks breaks = sheet.getColumnBreaks();
            if (breaks != null) {
                String idStr = attrs.get("id");
                int id = 0;
                if (idStr != null) {
                    id = Integer.parseInt(idStr);
                }
                String minStr = attrs.get("min");
                int min = 0;
                if (minStr != null) {
                    min = Integer.parseInt(minStr);
                }
                String maxStr = attrs.get("max");
                int max = 0;
                if (maxStr != null) {
                    max = Integer.parseInt(maxStr);
                }
                PageBreak item = new PageBreak(id, min, max);
                breaks.add(sheet, item, false);
            }
        }
    }

    /**
     * At </cfRule> the rule receives its region data and is registered with the manager, then
     * recorded in condFmtRuleList.
     */
    protected void processCFRuleEnd() {
        ConditionalFormattingImporterUtil.readAndSetData(sheet, cfRegion, rule);
        ruleMgr.addRule(rule, true);

        condFmtRuleList.add(rule);
    }

    /**
     * Creates the rule for a cfRule from its type attribute and fills template type, template
     * parameters, format id, dxfId, priority and stopIfTrue. The rule object stays in rule so that
     * the nested formula, color, cfvo, dataBar and iconSet handlers can add to it until </cfRule>.
     */
    protected void processCFRuleStart() {
        if (isExtLst) {
            return;
        }

        String attr = attrs.get("type");

        // These types share one rule kind; the branch below then chooses a template type and
        // parameters per type.
        boolean isOther = attr.equals("aboveAverage") || attr.equals("beginsWith")
                || attr.equals("endsWith") || attr.equals("containsBlanks")
                || attr.equals("containsErrors") || attr.equals("containsText")
                || attr.equals("duplicateValues") || attr.equals("expression")
                || attr.equals("notContainsBlanks") || attr.equals("notContainsErrors")
                || attr.equals("notContainsText") || attr.equals("timePeriod")
                || attr.equals("uniqueValues");

        // Default template code, kept only by the color-scale branch; every other branch sets its
        // own code.
        int templateType = 2;
        CondFmtTemplate template = null;

        if (attr != null) {
            if (attr.equals("cellIs")) {
                formulaCount = 0;
                rule = ConditionalFormattingImporterUtil.makeRule((byte) 1,
                        currentCondFmtRegionIndex);
                CellIsRule r2 = (CellIsRule) rule;

                String attr2 = attrs.get("operator");
                if (attr2 != null) {
                    r2.setOperator(ConditionalFormattingImporterUtil.setOperatorType(attr2));
                }

                templateType = 0;
            } else if (isOther) {
                rule = ConditionalFormattingImporterUtil
                        .makeRule((byte) 2, currentCondFmtRegionIndex);

                boolean isText = attr.equals("containsText") || attr.equals("beginsWith")
                        || attr.equals("endsWith") || attr.equals("notContainsText");

                // aboveAverage defaults to true and equalAverage to false. The pair picks one of
                // four template codes; for example, aboveAverage="0" with equalAverage="1" selects
                // 30. stdDev defaults to 0.
                if (attr.equals("aboveAverage")) {
                    boolean aboveAverage = true;
                    String a = attrs.get("aboveAverage");
                    if (a != null) {
                        aboveAverage = XlsxReadUtil.isTrue(a);
                    }
                    boolean equalAverage = false;
                    a = attrs.get("equalAverage");
                    if (a != null) {
                        equalAverage = XlsxReadUtil.isTrue(a);
                    }
                    if (equalAverage) {
                        templateType = aboveAverage ? 29 : 30;
                    } else {
                        templateType = aboveAverage ? 25 : 26;
                    }
                    // standard deviation
                    int standardDeviation = 0;
                    a = attrs.get("stdDev");
                    if (a != null) {
                        standardDeviation = Integer.parseInt(a);
                    }

                    template = new com.tf.cvcalc.doc.AboveAverageParams(standardDeviation);
                } else if (isText) {
                    // Text rules build a TextTemplate only when an operator is present; its text
                    // comes from the text attribute.
                    templateType = 8;
                    String operator = attrs.get("operator");
                    if (operator != null) {
                        template = new com.tf.cvcalc.doc.TextTemplate(ConditionalFormattingImporterUtil
                                .setTextTemplateTypeTextMethod(operator));
                        String text = attrs.get("text");
                        ((com.tf.cvcalc.doc.TextTemplate) template).text = text;
                    }
                } else if (attr.equals("timePeriod")) {
                    templateType = 1;
                    String timePeriod = attrs.get("timePeriod");
                    if (timePeriod != null) {
                        // The util call returns a pair: element 0 is the template type and element
                        // 1 is the value for TimePeriodParams. It is called twice for the same
                        // string.
                        templateType = ConditionalFormattingImporterUtil.setDateTemplateTypeAndDateComparisonType(timePeriod)[0];

                        template = new com.tf.cvcalc.doc.TimePeriodParams(ConditionalFormattingImporterUtil
                                .setDateTemplateTypeAndDateComparisonType(timePeriod)[1]);
                    }
                } else if (attr.equals("containsBlanks")) {
                    templateType = 9;
                } else if (attr.equals("notContainsBlanks")) {
                    templateType = 10;
                } else if (attr.equals("containsErrors")) {
                    templateType = 11;
                } else if (attr.equals("notContainsErrors")) {
                    templateType = 12;
                } else if (attr.equals("duplicateValues")) {
                    templateType = 27;
                } else if (attr.equals("uniqueValues")) {
                    templateType = 7;
                } else {
                    templateType = 1;
                }
            } else if (attr.equals("colorScale")) {
                rule = ConditionalFormattingImporterUtil
                        .makeRule((byte) 3, currentCondFmtRegionIndex);
            } else if (attr.equals("dataBar")) {
                rule = ConditionalFormattingImporterUtil
                        .makeRule((byte) 4, currentCondFmtRegionIndex);
                templateType = 3;
            } else if (attr.equals("iconSet")) {
                rule = ConditionalFormattingImporterUtil
                        .makeRule((byte) 6, currentCondFmtRegionIndex);
                templateType = 4;
            } else if (attr.equals("top10")) {
                rule = ConditionalFormattingImporterUtil
                        .makeRule((byte) 5, currentCondFmtRegionIndex);

                CFRule priority;
                priority = rule;

                boolean isBottom = false;
                String attr2 = attrs.get("bottom");
                if (attr2 != null) {
                    isBottom = XlsxReadUtil.isTrue(attr2);
                }

                boolean isPercent = false;
                attr2 = attrs.get("percent");
                if (attr2 != null) {
                    isPercent = XlsxReadUtil.isTrue(attr2);
                }

                // rank defaults to 10, and bottom and percent default to false.
                int rank = 10;
                attr2 = attrs.get("rank");
                if (attr2 != null) {
                    rank = Integer.parseInt(attr2);
                }

                templateType = 5;
                // Top10Params takes a top flag, so the bottom attribute is negated.
                template = new Top10Params(!isBottom, isPercent, rank);
            } else {
                templateType = 0;
            }
        } else {
            templateType = 0;
        }

        // Rules whose branch set no parameters get a DefaultTemplate, so templateParams is never
        // left null.
        rule.isActive = true;
        if (template == null) {
            template = new com.tf.cvcalc.doc.DefaultTemplate();
        }
        rule.templateType = templateType;
        rule.templateParams = template;
        rule.condFmtId = currentCondFmtId;

        // A given dxfId is also kept in the field of the same name. A rule that can carry a dxf
        // but names none gets -1.
        String dxfIdStr = attrs.get("dxfId");
        if (dxfIdStr != null) {
            dxfId = Integer.parseInt(dxfIdStr);
            ((DxfCFRule) rule).dxfId = dxfId;
        } else if (rule.hasDxf()) {
            ((DxfCFRule) rule).dxfId = -1;
        }

        String priorityStr = attrs.get("priority");
        if (priorityStr != null) {
            rule.priority = Integer.parseInt(priorityStr);
        }

        // stopIfTrue is false unless the attribute says otherwise.
        String stopIfTrueStr = attrs.get("stopIfTrue");
        if (stopIfTrueStr != null) {
            rule.setStopIfTrue(XlsxReadUtil.isTrue(stopIfTrueStr));
        } else {
            rule.setStopIfTrue(false);
        }

        rule.isLoaded = true;
    }

    /**
     * Takes a Cell from the pool and sets its row from the open row, its column from the r
     * attribute, its style from s (0 when absent) and its type from t. The row's first and last
     * column are widened to include the new cell.
     */
    protected void processCStart() {
        String attr;
        String attr2;

        Cell cell = Cell.obtain();
        cell.row = rowInfo.index;

        attr = attrs.get("r");
        // Only the letters of r are used, so in "C5" the 5 is ignored and the row comes from
        // rowInfo.
        cell.col = parseCol(attr);

        attr = attrs.get("s");
        if (attr == null) {
            cell.xfIndex = 0;
        } else {
            cell.xfIndex = XlsxReadUtil.parseShort(attr);
        }

        attr2 = attrs.get("t");
        cell.dataType = attr2;

        rowInfo.colFirst = Math.min(rowInfo.colFirst, cell.col);
        // The last column only grows for columns within the sheet's maximum; such cells are also
        // dropped at </c>.
        if (sheet.getMaxColumn() >= cell.col) {
            rowInfo.colLast = Math.max(rowInfo.colLast, cell.col);
        }

        cellInfo = cell;
    }

    /**
     * Builds the value object at </cfvo> from the type and val kept by processCfvoStart. Because
     * val defaults to "0", only a missing type skips it. The object is stored according to the
     * rule's kind: a color scale adds it at position numDomain - 1, a data bar makes the first its
     * minimum and the second its maximum, and an icon set appends it with the gte flag.
     */
    protected void processCfvoEnd() {
        if (type == null || val == null) {
            return;
        }

        cfvo = ConditionalFormattingImporterUtil.parseCFVO(sheet, cfRegion,
                ConditionalFormattingImporterUtil.setCfvoType(type), val);

        if (rule.getType() == 2) {
            ((ColorScaleCFRule) rule).addValue(new ColorScaleCFValue(cfvo, numDomain - 1));
        } else if (rule.getType() == 3) {
            if (numDomain == 1) {
                ((DataBarCFRule) rule).minValue = cfvo;
            } else if (numDomain == 2) {
                ((DataBarCFRule) rule).maxValue = cfvo;
            }
        } else if (rule.getType() == 5) {
            ((IconSetCFRule) rule).addValue(new IconSetCFValue(cfvo, isGte));
        }
    }

    /**
     * Records the cfvo attributes for processCfvoEnd and counts the cfvo with numDomain. It also
     * resets formulaCount, so a formula inside the cfvo is treated as the first one again.
     */
    protected void processCfvoStart() {
        if (isExtLst) {
            return;
        }

        formulaCount = 0;
        numDomain++;
        type = attrs.get("type");

        val = attrs.get("val");

        gte = attrs.get("gte");
        if (gte != null) {
            isGte = XlsxReadUtil.isTrue(gte);
        } else {
            isGte = true;
        }

        // A cfvo without val, such as a min or max type, gets "0", so processCfvoEnd still runs.
        if (val == null) {
            val = "0";
        }
    }

    /**
     * Called when a closing tag begins. For text-bearing elements it appends buffer[0..index) to
     * characterBuffer, growing that array to a whole number of 10240-character blocks; text of
     * other elements is left in buffer and overwritten.
     */
    protected void processCharacter() {
        switch (currentTag) {
            case TAG_T:
            case TAG_V:
            case TAG_F:
            case TAG_FORMULA:
            case TAG_ODDHEADER:
            case TAG_ODDFOOTER:
            case TAG_ID:
            case TAG_SQREF: {
                // The test is "<=", so even an exact fit grows the array. For example, with 0
                // characters held and index 15000, ceil(15000 / 10240) = 2 blocks gives 20480.
                if (characterBuffer.length <= characterBufferIndex + index) {
                    final char[] tmp = characterBuffer;
                    // Only the characters already gathered are copied into the new array, and the
                    // new text is appended after them.
                    double blocks = Math.ceil(((double) (characterBufferIndex + index))
                            / (double) BUFFER_INCREASE_SIZE);
                    characterBuffer = new char[(int) (blocks * (double) BUFFER_INCREASE_SIZE)];
                    if (characterBufferIndex > 0) {
                        System.arraycopy(tmp, 0, characterBuffer, 0, characterBufferIndex);
                    }
                }
                System.arraycopy(buffer, 0, characterBuffer, characterBufferIndex, index);
                characterBufferIndex += index;
                break;
            }
        }
    }

    /**
     * Builds a ColumnInfo for a col element and adds it to the sheet's columns. min and max change
     * from 1-based to 0-based, and the width in characters becomes the model's unit using the
     * sheet's character width.
     */
    protected void processColStart() {
        String attr;
        String attr2;

        int min = 0;
        attr2 = attrs.get("min");
        // Missing min or max stays 0, so such a col covers only the first column.
        min = attr2 != null ? XlsxReadUtil.parseInt(attr2) - 1 : min;

        int max = 0;
        attr2 = attrs.get("max");
        max = attr2 != null ? XlsxReadUtil.parseInt(attr2) - 1 : max;

        short width = 0;
        attr2 = attrs.get("width");
        if (attr2 != null) {
            // The width is rounded to the nearest unit: with a character width of 100, "8.43"
            // gives 843 + 0.5, which truncates to 843.
            width = (short) (int) ((Float.parseFloat(attr2) * sheet.getColumns().getCharWidth()) + 0.5);

            // A width of exactly 0 takes the columns' zero-width value instead of the product,
            // which would be 0.
            if (Float.parseFloat(attr2) == 0) {
                width = sheet.getColumns().getZeroWidth();
            }
        }

        short formatIndex = 0;
        attr = attrs.get("style");
        formatIndex = (attr != null) ? XlsxReadUtil.parseShort(attr) : formatIndex;

        boolean hidden = false;
        attr = attrs.get("hidden");
        hidden = (attr != null) ? XlsxReadUtil.isTrue(attr) : hidden;

        // The presence of customWidth alone marks the width as user-defined, whatever its value.
        boolean userDefined = (attrs.get("customWidth") != null);

        boolean bestFit = false;
        attr2 = attrs.get("bestFit");
        bestFit = (attr2 != null) ? XlsxReadUtil.isTrue(attr2) : bestFit;

        byte outlineLevel = 0;
        attr = attrs.get("outlineLevel");
        outlineLevel = (attr != null) ? Byte.parseByte(attr) : outlineLevel;

        boolean collapsed = false;
        attr = attrs.get("collapsed");
        collapsed = (attr != null) ? XlsxReadUtil.isTrue(attr) : collapsed;

        com.tf.spreadsheet.doc.ColumnInfo col = new com.tf.spreadsheet.doc.ColumnInfo(min, max, width, formatIndex);

        col.setHidden(hidden);
        col.setUserDefined(userDefined, false);
        col.setBestFit(bestFit);
        col.setOutlineLevel(outlineLevel);
        col.setCollapsed(collapsed);

        sheet.getColumns().addColumnInfo(col);
    }

    /**
     * At </color> the parsed color is appended to a color scale's colors or set as a data bar's
     * color; other rule kinds ignore it.
     */
    protected void processColorEnd() {
        if (rule.getType() == 2) {
            ((ColorScaleCFRule) rule).addColor(new ColorScaleColor(color));
        } else if (rule.getType() == 3) {
            ((DataBarCFRule) rule).color = color;
        }
    }

    /**
     * Resets the cfvo count so the first cfvo of this scale goes to position 0.
     */
    protected void processColorScaleStart() {
        if (isExtLst) {
            return;
        }

        numDomain = 0;
    }

    protected void processColorStart() {
        if (isExtLst) {
            return;
        }

        this.color = ConditionalFormattingImporterUtil.parseCFColor(sheet, attrs);
    }

    /**
     * Gives each region of the sheet's conditional formats a sheet reference built from the book
     * and this sheet's index.
     */
    protected void processConditionalFormattingEnd() {
        int sheetSize = sheet.getBook().getSheetCount();
        for (int i = 0; i < sheetSize; i++) {
            ConditionalFormats manager = sheet.getConditionalFormats();
            int size = manager.getRegionCount();
            for (int j = 0; j < size; j++) {
                manager.getRegion(j).sheetRef = com.tf.spreadsheet.doc.util.SheetRefUtil
                        .create(sheet.getBook(), sheet.getIndex());
            }
        }
    }

    /**
     * Starts a conditionalFormatting block: it clears the rule list, builds cfRegion from the
     * space-separated sqref ranges, increases currentCondFmtId, and registers the region. The
     * rules that follow are created with the returned region index.
     */
    protected void processConditionalFormattingStart() {
        this.isExtLst = false;
        if (condFmtRuleList == null) {
            condFmtRuleList = new ArrayList();
        } else {
            condFmtRuleList.clear();
        }

        String attr = attrs.get("sqref");

        cfRegion = new CellRegion();

        if (attr != null) {
            // Each token is parsed relative to 0,0 and copied into a new CellRange before it is
            // added, so the region never shares the parser's object. For "A1:B2 D4", the region
            // gets two ranges.
            StringTokenizer strToken = new StringTokenizer(attr, " ");
            while (strToken.hasMoreTokens()) {
                String str = strToken.nextToken();
                CellRange tEditRange = new CellRange();
                RangeParser.parse(sheet, tEditRange, 0, 0, str, false);

                cfRegion
                        .add(new CellRange(tEditRange.getFirstRow(), tEditRange.getFirstCol(), tEditRange.getLastRow(),
                                tEditRange.getLastCol()));
            }
        }

        // The id grows before any rule of this block is made, so all rules in the block share the
        // new value.
        currentCondFmtId++;
        currentCondFmtRegionIndex = ruleMgr.addRegion(cfRegion);
    }

    /**
     * The first customFilter fills operator and value slot 1 and flips isCustom1; every later one
     * writes slot 2, so a third would overwrite the second.
     */
    protected void processCustomFilterStart() {
        if (autoFilterData.isCustom1) {
            String attr2 = attrs.get("operator");
            if (attr2 != null) {
                autoFilterData.customOperator1 = XlsxReadUtil.getAutoFilterCondition(attr2);
            }
            attr2 = attrs.get("val");
            if (attr2 != null) {
                autoFilterData.customValue1 = attr2;
            }

            autoFilterData.isCustom1 = false;
        } else {
            String attr2 = attrs.get("operator");
            if (attr2 != null) {
                autoFilterData.customOperator2 = XlsxReadUtil.getAutoFilterCondition(attr2);
            }
            attr2 = attrs.get("val");
            if (attr2 != null) {
                autoFilterData.customValue2 = attr2;
            }
        }
    }

    /**
     * One condition becomes a plain filter with operator 1. Two conditions become a custom filter
     * joined by isAndJoin. With neither operator set, nothing is added. The data is then
     * discarded.
     */
    protected void processCustomFiltersEnd() {
        if (autoFilterData.customOperator2 == -1 && autoFilterData.customOperator1 != -1) {
            autoFilter.addFilter(new FilterValue(autoFilterData.customValue1, autoFilterData.customValue1),
                    autoFilterData.customOperator1);
        } else if (autoFilterData.customOperator2 != -1) {
            autoFilter.setCustomFilters(new FilterValue(autoFilterData.customValue1, autoFilterData.customValue1),
                    autoFilterData.customOperator1, autoFilterData.isAndJoin, new FilterValue(
                            autoFilterData.customValue2, autoFilterData.customValue2),
                    autoFilterData.customOperator2);
        }
        autoFilterData = null;
    }

    /**
     * Resets the cfvo count, so the first cfvo becomes the minimum and the second the maximum, and
     * copies the dataBar attributes into the current rule.
     */
    protected void processDataBarStart() {
        if (isExtLst) {
            return;
        }
        numDomain = 0;

        ConditionalFormattingImporterUtil.setDataBarAttrsToModel(attrs, rule);
    }

    /**
     * Uses the dimension's row span to pre-size the sheet's rows, but only when the span covers
     * more than one row and the sheet has no rows yet (last row -1). A malformed number is logged
     * and ignored.
     */
    protected void processDimensionStart() {
        String attr = attrs.get("ref");
        if (attr != null) {
            try {
                CellRange ref = new CellRange();
                RangeParser.parse(sheet, ref, 0, 0, attr, false);
                int startr = ref.getFirstRow();
                int endr = ref.getLastRow();
                if (endr > startr) {
                    if (sheet.getLastRow() == -1) {
                        sheet.setRowRange(startr, endr);
                    }
                }
            } catch (NumberFormatException e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    /**
     * Imports the drawing part through its part importer and passes on the theme. For a sheet of
     * type 2, it takes the drawing's chart document as the sheet's chart and removes every shape
     * from the drawing container.
     */
    protected void processDrawingStart() {
        try {
            DrawingMLSpreadsheetImporter dmsi = (DrawingMLSpreadsheetImporter) getPartImporter(sheet
                    .getBook(), XlsxConstants.TYPE_SPREADSHEETDRAWING.toString(), sheet);
            dmsi.theme = theme;
            dmsi.doImport();

            if (sheet.getSheetType() == 2) {
                sheet.setChartDoc(dmsi.getChartDoc());

                while (sheet.getDrawingContainer().getShapeCount() > 0) {
                    sheet.getDrawingContainer().removeShape(0);
                }
            }
        } catch (PartNotFoundException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }

    /**
     * Pops the element being closed, then sends the tag to the extension handler while inside
     * extLst, or applies the finished element's data. Elements that need no end work fall through
     * the switch.
     */
    protected void processEndTag() {
        if (!tagStack.isEmpty()) {
            tagStack.pop();
        }

        // Inside extLst, every end tag goes only to processExtensionEndTag, which also clears
        // xmlExtensionTag at </extLst>.
        if (xmlExtensionTag) {
            processExtensionEndTag();
            return;
        }

        switch (currentTag) {
            case TAG_C: {
                // Cells beyond the sheet's maximum column are not queued for the row.
                if (cellInfo.col <= sheet.getMaxColumn()) {
                    cellList.add(cellInfo);
                }
                break;
            }
            case TAG_F: {
                // characterBuffer starts with the '=' added by processFStart, so a length of 1
                // means the f element was empty. The cell then stops counting as a formula, as
                // happens for cells that only refer to a shared formula.
                if (characterBufferIndex > 1) {
                    cellInfo.formula = new String(characterBuffer, 0, characterBufferIndex);
                } else {
                    cellInfo.isFormula = false;
                }
                break;
            }
            case TAG_IS: {
                // An inline string is added to the shared strings as plain text, and the cell
                // becomes type "s" so handleCellInfo stores it like any shared string.
                if ("inlineStr".equals(cellInfo.dataType)) {
                    cellInfo.sstIndex = sheet.getBook().sharedStrings.add(new RichText(
                            cellInfo.cellValue, null));
                    cellInfo.dataType = "s";
                }
                break;
            }
            case TAG_T: {
                cellInfo.cellValue = new String(characterBuffer, 0, characterBufferIndex);
                break;
            }
            case TAG_V: {
                String str = new String(characterBuffer, 0, characterBufferIndex);

                // For type "s" the text is an index into the shared strings; the stored value
                // becomes that string's text.
                if (cellInfo.dataType != null && cellInfo.dataType.equals("s")) {
                    cellInfo.sstIndex = XlsxReadUtil.parseInt(str);
                    cellInfo.cellValue = sheet.getBook().sharedStrings.getString(cellInfo.sstIndex);
                } else if (cellInfo.dataType != null && cellInfo.dataType.equals("b")) {
                    // Boolean values given as the formula language's TRUE or FALSE names, compared
                    // without case, become "1" or "0"; anything else passes through unchanged.
                    if (str.equalsIgnoreCase(BooleanNames.getTrueString())) {
                        cellInfo.cellValue = "1";
                    } else if (str.equalsIgnoreCase(BooleanNames.getFalseString())) {
                        cellInfo.cellValue = "0";
                    } else {
                        cellInfo.cellValue = str;
                    }
                } else {
                    cellInfo.cellValue = str;
                }
                break;
            }
            case TAG_ROW: {
                processRowEnd();
                break;
            }
            case TAG_MERGECELLS: {
                // The ranges gathered from mergeCell elements are applied once the list closes,
                // and the region is then dropped.
                mergeCells(ref);
                ref = null;
                break;
            }
            case TAG_SHEETPROTECTION: {
                // Applies the bit mask built at the start tag; a sheet without a protection object
                // ignores it.
                if (sheet.getProtection() != null) {
                    sheet.getProtection().setPermissions(permissions);
                }
                break;
            }
            case TAG_AUTOFILTER: {
                processAutoFilterEnd();
                break;
            }
            case TAG_FILTERCOLUMN: {
                autoFilter = null;
                break;
            }
            case TAG_FILTERS: {
                autoFilterData = null;
                break;
            }
            case TAG_CUSTOMFILTERS: {
                processCustomFiltersEnd();
                break;
            }
            case TAG_CONDITIONALFORMATTING: {
                processConditionalFormattingEnd();
                break;
            }
            case TAG_EXTLST: {
                xmlExtensionTag = false;
                break;
            }
            case TAG_HYPERLINK: {
                // Only a hyperlink that produced a link object is added, and the range is cleared
                // for the next one.
                if (link != null) {
                    sheet.hyperlinks.add(link);
                    range = null;
                }
                break;
            }
            case TAG_CFRULE: {
                processCFRuleEnd();
                break;
            }
            case TAG_FORMULA: {
                processFormulaEnd();
                break;
            }
            case TAG_COLOR: {
                processColorEnd();
                break;
            }
            case TAG_CFVO: {
                processCfvoEnd();
                break;
            }
            case TAG_ODDFOOTER: {
                processOddFooterEnd();
                break;
            }
            case TAG_ODDHEADER: {
                processOddHeaderEnd();
                break;
            }
        }
    }

    /**
     * Inside extLst, only x14 conditionalFormatting, extLst, id, f and sqref need end work; other
     * end tags are ignored.
     */
    protected void processExtensionEndTag() {
        switch (currentTag) {
            case TAG_CONDITIONALFORMATTING: {
                processX14ConditionalFormattingEnd();
                break;
            }
            case TAG_EXTLST: {
                xmlExtensionTag = false;
                break;
            }
            case TAG_ID: {
                processX14IdEnd();
                break;
            }
            case TAG_F: {
                processXmFEnd();
                break;
            }
            case TAG_SQREF: {
                processXmSqrefEnd();
                break;
            }
        }
    }

    /**
     * Handles start tags inside extLst. It returns true for the x14 and xm elements it knows and
     * false for any other tag, which is then ignored.
     */
    protected boolean processExtensionStartTag() {
        switch (currentTag) {
            case TAG_F: {
                processXmFStart();
                break;
            }
            case TAG_CFRULE: {
                processX14CfRuleStart();
                break;
            }
            case TAG_DATABAR: {
                processX14DataBarStart();
                break;
            }
            case TAG_ICONSET: {
                processX14IconSetStart();
                break;
            }
            case TAG_CFVO: {
                processX14CfvoStart();
                break;
            }
            case TAG_ID: {
                processX14IdStart();
                break;
            }
            case TAG_FILLCOLOR: {
                processX14FillColorStart();
                break;
            }
            case TAG_BORDERCOLOR: {
                processX14BorderColorStart();
                break;
            }
            case TAG_NEGATIVEFILLCOLOR: {
                processX14NegativeFillColorStart();
                break;
            }
            case TAG_NEGATIVEBORDERCOLOR: {
                processX14NegativeBorderColorStart();
                break;
            }
            case TAG_AXISCOLOR: {
                processX14AxisColorStart();
                break;
            }
            case TAG_SQREF: {
                processXmSqrefStart();
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Starts a formula: characterBuffer is primed with '=' so the stored formula reads
     * "=SUM(A1:A3)" for the text "SUM(A1:A3)". The t attribute is kept as refRangeType.
     */
    protected void processFStart() {
        // This priming is why the f and formula end handlers treat a length of 1 as empty.
        characterBufferIndex = 1;
        characterBuffer[0] = '=';
        cellInfo.isFormula = true;

        String refRangeType = attrs.get("t");
        if (refRangeType != null) {
            cellInfo.refRangeType = refRangeType;
        }

        // A ref marks the cell as the master of a shared or array range. The range is parsed into
        // the cell's lazily created refRange, and a parse failure is silently ignored.
        String refRangeStr = attrs.get("ref");
        if (refRangeStr != null) {
            try {
                cellInfo.isRefRange = true;
                RangeParser.parse(sheet, cellInfo.getRefRange(), 0, 0, refRangeStr, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Selects the filter column by colId. showButton "0" or "false", in any case, hides its button
     * and removes the button object.
     */
    protected void processFilterColumnStart() {
        String attr2 = attrs.get("colId");
        if (attr2 != null) {
            int colId = Integer.parseInt(attr2);
            autoFilter = sheet.getAutoFilter().getColumn(colId);
        }

        String showButton = attrs.get("showButton");
        if (autoFilter != null && showButton != null) {
            if (showButton.equals("0") || showButton.equalsIgnoreCase("FALSE")) {
                autoFilter.setShowButton(false);
                autoFilter.setFilterButton(null);
            }
        }
    }

    protected void processFiltersStart() {
        autoFilterData = new CVWorksheetImporter.AutoFilterData();

        String attr2 = attrs.get("blank");
        if (attr2 != null) {
            autoFilterData.customValue1 = "";
            autoFilterData.customValue2 = "";
        }
    }

    /**
     * Converts the formula of a rule or cfvo into tokens relative to the top-left cell of the
     * region's first range. Conversion errors leave tokens null, and nothing is stored.
     * formulaCount places the formula in the rule's slot 1, 2 or 3; cell-is rules with a template
     * type other than 0 or 1 always use slot 1.
     */
    protected void processFormulaEnd() {
        String formula = null;
        // A length of 1 means only the primed '=' is present, so formula stays null.
        if (characterBufferIndex > 1) {
            formula = new String(characterBuffer, 0, characterBufferIndex);
        }

        byte[] tokens = null;
        // Convert a formula
        FormulaContext fmta = sheet.getBook().getFormulaContext();

        // Relative references are resolved from this cell; for a region starting at C3, a
        // reference to C3 in the formula means the cell itself.
        final CellRange startRegion = RangeUtil.getFirstRange(cfRegion.getRanges());

        try {
            tokens = ConditionalFormattingImporterUtil.convertConditionalFormulaStringToByteArray(
                    fmta, formula, startRegion.getFirstRow(), startRegion.getFirstCol());
        } catch (FormulaException fe) {
        }
        if (tokens != null) {
            if (rule.getType() == 0) {
                formulaCount++;
                if (rule.getTemplateType() == 0 || rule.getTemplateType() == 1) {
                    if (formulaCount == 1) {
                        ((CellIsRule) rule).setFormula1(tokens);
                    } else if (formulaCount == 2) {
                        ((CellIsRule) rule).setFormula2(tokens);
                    }
                } else {
                    ((CellIsRule) rule).setFormula1(tokens);
                }
            } else if (rule.getType() == 1) {
                ((ExpressionRule) rule).setFormula1(tokens);
            } else if (rule.getType() == 2) {
                formulaCount++;
                if (formulaCount == 1) {
                    ((ColorScaleCFRule) rule).setFormula1(tokens);
                } else if (formulaCount == 2) {
                    ((ColorScaleCFRule) rule).setFormula2(tokens);
                } else if (formulaCount == 3) {
                    ((ColorScaleCFRule) rule).setFormula3(tokens);
                }
            } else if (rule.getType() == 3) {
                formulaCount++;
                if (formulaCount == 1) {
                    ((DataBarCFRule) rule).setFormula1(tokens);
                } else if (formulaCount == 2) {
                    ((DataBarCFRule) rule).setFormula2(tokens);
                } else if (formulaCount == 3) {
                    ((DataBarCFRule) rule).setFormula3(tokens);
                }
            } else if (rule.getType() == 5) {
                formulaCount++;
                if (formulaCount == 1) {
                    ((IconSetCFRule) rule).setFormula1(tokens);
                } else if (formulaCount == 2) {
                    ((IconSetCFRule) rule).setFormula2(tokens);
                } else if (formulaCount == 3) {
                    ((IconSetCFRule) rule).setFormula3(tokens);
                }
            }
        }
    }

    /**
     * Primes characterBuffer with '=' as processFStart does.
     */
    protected void processFormulaStart() {
        if (isExtLst) {
            return;
        }
        characterBufferIndex = 1;
        characterBuffer[0] = '=';
    }

    /**
     * Builds the link for a hyperlink. ref gives its range, location makes an in-document link
     * labelled by display, and r:id makes an external link from the relationship target. tooltip
     * is then applied to whichever link was built last.
     */
    protected void processHyperlinkStart() {
        String str = attrs.get("ref");
        if (str != null) {
            range = new CellRange();
            RangeParser.parse(sheet, range, 0, 0, str, false);
        }

        // A link made from location may be replaced below when the same element also has r:id.
        str = attrs.get("location");
        if (str != null) {
            link = new CVHyperlink(range, LOCATION_MODE);
            link.setLocation(str.trim());
            str = attrs.get("display");
            if (str != null) {
                link.setLabel(str.trim());
            }
        }

        // An r:id with no matching relationship ends handling, so the tooltip is not applied
        // either.
        str = attrs.get("r:id");
        if (str != null) {
            Relationship rel = rels.getRelationship(str);
            if (rel == null) {
                return;
            }

            URI uri = rel.target;
            // External links take their label from the text of the range's first cell.
            if (uri.toString().startsWith("mailto")) {
                // Mail address mode
                link = new CVHyperlink(range, EMAIL_MODE_AND_WEB_MODE);
                com.tf.spreadsheet.doc.Cell cell = sheet.getCell(range.getFirstRow(), range.getFirstCol());
                link.setLabel(cell.getText(sheet.getBook()));
                link.isWebLink = true;
                link.setAddress(uri.toString().trim());
            } else if (uri.toString().startsWith("http")) {
                // Web file mode
                link = new CVHyperlink(range, EMAIL_MODE_AND_WEB_MODE);
                com.tf.spreadsheet.doc.Cell cell = sheet.getCell(range.getFirstRow(), range.getFirstCol());
                link.setLabel(cell.getText(sheet.getBook()));
                link.isWebLink = true;
                link.setAddress(uri.toString().trim());
            } else {
                // Local file mode
                link = new CVHyperlink(range, ADDRESS_MODE);
                com.tf.spreadsheet.doc.Cell cell = sheet.getCell(range.getFirstRow(), range.getFirstCol());
                link.setLabel(cell.getText(sheet.getBook()));
                link.isWebLink = false;

                String address = uri.toString().trim();
                address = address.replaceAll("%20", " ");
                if (address.startsWith("file://")) {
                    link.setFileUrl(true);
                }
                if (address.startsWith("file:///")) {
                    address = address.substring(8);
                }
                link.setPathAt(0, address);
                link.setFileName(address);
            }
        }

        str = attrs.get("tooltip");
        if (str != null) {
            link.tooltip = str.trim();
        }
    }

    /**
     * Copies the iconSet attributes into the current rule, skipped when isExtLst is set.
     */
    protected void processIconSetStart() {
        if (isExtLst) {
            return;
        }

        ConditionalFormattingImporterUtil.setIconSetAttrsToModel(attrs, rule);
    }

    /**
     * Imports the VML part named by r:id and gives it the comment records from doImport; a missing
     * part is logged.
     */
    protected void processLegacyDrawingStart() {
        try {
            CalcVmlImporter vi = (CalcVmlImporter) getPartImporter(sheet.getBook(), attrs
                    .get("r:id"), sheet);
            vi.setCommentDataList(commentDataList);
            vi.doImport();
        } catch (PartNotFoundException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }

    /**
     * Parses the footer text gathered in characterBuffer into the sheet's odd-page footer, fetched
     * with selector 1; parse errors are logged. processOddHeaderEnd does the same with selector 0.
     */
    protected void processOddFooterEnd() {
        com.tf.cvcalc.doc.filter.HeaderFooter cvSheetHeaderFooter = sheet
                .getHeaderFooter((byte) 1, true);
        if (cvSheetHeaderFooter != null) {
            try {
                cvSheetHeaderFooter.parse(new String(characterBuffer, 0, characterBufferIndex));
            } catch (Exception e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    protected void processOddHeaderEnd() {
        com.tf.cvcalc.doc.filter.HeaderFooter cvSheetHeaderFooter = sheet
                .getHeaderFooter((byte) 0, true);
        if (cvSheetHeaderFooter != null) {
            try {
                cvSheetHeaderFooter.parse(new String(characterBuffer, 0, characterBufferIndex));
            } catch (Exception e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    /**
     * Copies each outline flag that is present; absent flags keep their current values.
     */
    protected void processOutlinePrStart() {
        String attr2;
        attr2 = attrs.get("applyStyles");
        if (attr2 != null) {
            boolean applyStyles = XlsxReadUtil.isTrue(attr2);
            sheet.getOutlineProperties().applyStyles = applyStyles;
        }

        attr2 = attrs.get("summaryBelow");
        if (attr2 != null) {
            boolean summaryBelow = XlsxReadUtil.isTrue(attr2);
            sheet.getOutlineProperties().summaryBelow = summaryBelow;
        }

        attr2 = attrs.get("summaryRight");
        if (attr2 != null) {
            boolean summaryRight = XlsxReadUtil.isTrue(attr2);
            sheet.getOutlineProperties().summaryRight = summaryRight;
        }
    }

    /**
     * Caches the sheet's PrintInfo for processPageSetupStart, then sets each margin that is
     * present. Each margin's value is multiplied by 71.1, so a left margin of "0.75" is stored as
     * 53.325.
     */
    protected void processPageMarginsStart() {
        if (printInfo == null) {
            printInfo = sheet.getPrintInfo();
        }

        String attr2;
        attr2 = attrs.get("left");
        if (sheet.getPrintInfo() != null) {
            if (attr2 != null) {
                double validValue = Double.parseDouble(attr2) * 71.1;
                sheet.getPrintInfo().setLeftMargin(validValue);
            }

            attr2 = attrs.get("right");
            if (attr2 != null) {
                double validValue = Double.parseDouble(attr2) * 71.1;
                sheet.getPrintInfo().setRightMargin(validValue);
            }

            attr2 = attrs.get("top");
            if (attr2 != null) {
                double validValue = Double.parseDouble(attr2) * 71.1;
                sheet.getPrintInfo().setTopMargin(validValue);
            }

            attr2 = attrs.get("bottom");
            if (attr2 != null) {
                double validValue = Double.parseDouble(attr2) * 71.1;
                sheet.getPrintInfo().setBottomMargin(validValue);
            }

            attr2 = attrs.get("header");
            if (attr2 != null) {
                double validValue = Double.parseDouble(attr2) * 71.1;
                sheet.getPrintInfo().setHeaderMargin(validValue);
            }

            attr2 = attrs.get("footer");
            if (attr2 != null) {
                double validValue = Double.parseDouble(attr2) * 71.1;
                sheet.getPrintInfo().setFooterMargin(validValue);
            }
        }
    }

    /**
     * Only fitToPage is read; when absent, the print info keeps its value.
     */
    protected void processPageSetUpPrStart() {
        String attr2 = attrs.get("fitToPage");
        if (attr2 != null) {
            boolean fitToPage = XlsxReadUtil.isTrue(attr2);
            sheet.getPrintInfo().setFitToPage(fitToPage);
        }
    }

    /**
     * Applies the pageSetup attributes to the PrintInfo cached by processPageMarginsStart. Without
     * that earlier call, nothing is applied.
     */
    protected void processPageSetupStart() {
        if (printInfo != null) {
            String attr2 = attrs.get("paperSize");
            if (attr2 != null) {
                short paperSize = XlsxReadUtil.parseShort(attr2);
                printInfo.setPaperSize(paperSize);
            } else {
                // A missing paperSize sets 1.
                printInfo.setPaperSize((short) 1);
            }

            attr2 = attrs.get("scale");
            if (attr2 != null) {
                short scale = XlsxReadUtil.parseShort(attr2);
                // A scale of zero or less becomes 100.
                if (scale <= 0) {
                    scale = 100;
                }

                printInfo.setScale((int) scale);
            }

            attr2 = attrs.get("fitToWidth");
            if (attr2 != null) {
                short fitWidth = XlsxReadUtil.parseShort(attr2);
                printInfo.setFitToWidth(fitWidth);
            }

            attr2 = attrs.get("fitToHeight");
            if (attr2 != null) {
                short fitHeight = XlsxReadUtil.parseShort(attr2);
                printInfo.setFitToHeight(fitHeight);
            }

            attr2 = attrs.get("orientation");
            if (attr2 != null) {
                if (attr2.equals("portrait")) {
                    printInfo.setLandscape(false);
                } else {
                    printInfo.setLandscape(true);
                }
            }

            attr2 = attrs.get("horizontalDpi");
            if (attr2 != null) {
                // DPI strings longer than four characters keep their first four before parsing:
                // "600" stays, "12000" becomes "1200".
                attr2 = attr2.length() >= 4 ? attr2.substring(0, 4) : attr2;
                short dpi = XlsxReadUtil.parseShort(attr2);
                printInfo.setHorizontalDpi(dpi);
            }

            attr2 = attrs.get("verticalDpi");
            if (attr2 != null) {
                attr2 = attr2.length() >= 4 ? attr2.substring(0, 4) : attr2;
                short dpi = XlsxReadUtil.parseShort(attr2);
                printInfo.setVerticalDpi(dpi);
            }

            attr2 = attrs.get("copies");
            if (attr2 != null) {
                short copies = XlsxReadUtil.parseShort(attr2);
                printInfo.setCopies(copies);
            }

            attr2 = attrs.get("blackAndWhite");
            if (attr2 != null) {
                boolean blackAndWhite = XlsxReadUtil.isTrue(attr2);
                printInfo.setBlackAndWhite(blackAndWhite);
            }
        }
    }

    /**
     * Reads the pane: "frozen" and "frozenSplit" both freeze it, the split counts become the split
     * column and row, and topLeftCell sets the pane's first visible cell.
     */
    protected void processPaneStart() {
        String attr2 = attrs.get("state");
        if (attr2 != null) {
            if (attr2.equals("frozenSplit")) {
                sheet.setFrozen(true);
            } else if (attr2.equals("frozen")) {
                sheet.setFrozen(true);
            }
        }

        attr2 = attrs.get("xSplit");
        if (attr2 != null) {
            // The double is truncated, so "2.0" and "2.7" both give 2.
            sheet.setSplitCol((int) Double.parseDouble(attr2)); // xsd:double, "1.0" from POI
        }

        attr2 = attrs.get("ySplit");
        if (attr2 != null) {
            sheet.setSplitRow((int) Double.parseDouble(attr2));
        }

        attr2 = attrs.get("topLeftCell");
        if (attr2 != null) {
            CellRange editRange = new CellRange();
            RangeParser.parse(sheet, editRange, 0, 0, attr2, false);
            sheet.setPaneLeftCol(editRange.getFirstCol());
            sheet.setPaneTopRow(editRange.getFirstRow());
        }

        // The split type depends only on which split attributes are present: no xSplit gives 2,
        // xSplit alone gives 1, and both give 0.
        if (attrs.get("xSplit") == null) {
            sheet.setSplitType((short) 2);
        } else if (attrs.get("ySplit") == null) {
            sheet.setSplitType((short) 1);
        } else {
            sheet.setSplitType((short) 0);
        }
    }

    /**
     * Copies each print option that is present into the sheet's print info.
     */
    protected void processPrintOptionsStart() {
        String attr2 = attrs.get("gridLines");
        if (attr2 != null) {
            boolean gridLines = XlsxReadUtil.isTrue(attr2);
            sheet.getPrintInfo().setPrintGridLines(gridLines);
        }

        attr2 = attrs.get("headings");
        if (attr2 != null) {
            boolean headings = XlsxReadUtil.isTrue(attr2);
            sheet.getPrintInfo().setPrintHeadings(headings);
        }

        attr2 = attrs.get("horizontalCentered");
        if (attr2 != null) {
            boolean horizontalCentered = XlsxReadUtil.isTrue(attr2);
            sheet.getPrintInfo().setHorizontalCentered(horizontalCentered);
        }

        attr2 = attrs.get("verticalCentered");
        if (attr2 != null) {
            boolean verticalCentered = XlsxReadUtil.isTrue(attr2);
            sheet.getPrintInfo().setVerticalCentered(verticalCentered);
        }
    }

    /**
     * Applies the gathered row settings to the sheet's Row, writes every queued cell into it, and
     * returns the cells to the pool. It may then tell the book that enough rows are loaded to
     * show.
     */
    protected void processRowEnd() {
        Row row;
        // A row is created with the cells' column span when more than one column was seen; a row
        // with one cell or none uses getRow instead.
        if (rowInfo.colLast > rowInfo.colFirst) {
            row = sheet.createRow(rowInfo.index, rowInfo.colFirst, rowInfo.colLast);
        } else {
            row = sheet.getRow(rowInfo.index);
        }
        row.setUnsynced(rowInfo.unsync);
        row.setHidden(rowInfo.hidden);
        row.setCollapsed(rowInfo.collapsed);
        row.setFormatted(rowInfo.formatted);

        if (rowInfo.rowHeight >= 0) {
            row.setHeight(rowInfo.rowHeight);
        }
        if (rowInfo.outlineLevel >= 0) {
            row.setOutlineLevel(rowInfo.outlineLevel);
        }

        if (rowInfo.cellFormatIndex >= 0) {
            row.setXfIndex(rowInfo.cellFormatIndex);
        }

        // Hidden rows at or below the view's top row also count toward the active-sheet threshold.
        if (rowInfo.hidden) {
            hiddenRowCount++;

            if (rowInfo.index >= sheet.getTopRow()) {
                hiddenRowCountFromTopRow++;
            }
        }

        Cell tmpCell;

        // Each cell is written before release, because release may hand the same object back to
        // Cell.obtain for the next row.
        for (Object obj : cellList) {
            tmpCell = (Cell) obj;
            handleCellInfo(row, tmpCell);
            tmpCell.release();
        }

        cellList.clear();

        final SpreadsheetDocument sheet = this.sheet;

        // The book is notified once the row index, minus the hidden rows, reaches 30; for example,
        // row index 35 with 5 hidden rows qualifies.
        if (rowInfo.index - hiddenRowCount >= 30 && !calledRowLoaded) {
            sheet.getBook().notifyRowLoaded(sheet.getIndex(), rowInfo.index);
        }

        // On the active sheet, one notification is also sent when parsing passes 30 visible rows
        // below the view's top row, and loadedPrevEditingArea keeps it from repeating.
        if (sheet.getIndex() == sheet.getBook().getActiveSheetIndex()) {
            if (rowInfo.index - hiddenRowCountFromTopRow >= sheet.getTopRow() + 30
                    && !loadedPrevEditingArea) {
                sheet.getBook().notifyRowLoaded(sheet.getIndex(), rowInfo.index);

                loadedPrevEditingArea = true;
            }
        }
    }

    /**
     * Resets rowInfo and fills it from the row attributes: r is made 0-based, ht sets the height
     * and marks it unsynced, and hidden, outlineLevel and collapsed are copied.
     */
    protected void processRowStart() {
        count++;

        rowInfo.init();

        // Periodically check that enough memory remains for parsing.
        if (count > CalcMemoryManager.START_ROW && count % 10 == 0) {
            // Parsing stops with OutOfMemoryError when the memory manager reports too little room.
            // Only every tenth row after START_ROW is checked, to keep the check cheap.
            if (!instance.isEnoughParsingMemory()) {
                throw new OutOfMemoryError();
            }
        }
        String attr;

        attr = attrs.get("r");
        if (attr != null) {
            // Without r the index stays -1 from init.
            rowInfo.index = XlsxReadUtil.parseInt(attr) - 1;
        }

        attr = attrs.get("ht");
        if (attr != null) {
            rowInfo.unsync = true;
            // Heights are given in points and stored in twips, so ht="15" becomes 300.
            rowInfo.rowHeight = (short) UnitUtil
                    .pointsToTwips(NumberUtil.toDouble(attr));
        }

        attr = attrs.get("hidden");
        if (attr != null) {
            rowInfo.hidden = XlsxReadUtil.isTrue(attr);
        }

        attr = attrs.get("outlineLevel");
        if (attr != null) {
            rowInfo.outlineLevel = Byte.parseByte(attr);
        }

        attr = attrs.get("collapsed");
        if (attr != null) {
            rowInfo.collapsed = XlsxReadUtil.isTrue(attr);
        }

        // The row's style s is only read when customFormat is present; otherwise cellFormatIndex
        // stays -1 and processRowEnd leaves the row's format alone.
        attr = attrs.get("customFormat");
        if (attr != null) {
            rowInfo.formatted = XlsxReadUtil.isTrue(attr);

            attr = attrs.get("s");
            if (attr != null) {
                rowInfo.cellFormatIndex = XlsxReadUtil.parseShort(attr);
            }
        }
    }

    /**
     * Builds the sheet's selection from the space-separated sqref ranges and places the active
     * cell from activeCell. Without sqref the sheet's selection is not replaced.
     */
    protected void processSelectionStart() {
        CellRange activeCell = null;
        String attr2 = attrs.get("activeCell");
        if (attr2 != null) {
            activeCell = new CellRange();
            RangeParser.parse(sheet, activeCell, 0, 0, attr2, false);
        }

        attr2 = attrs.get("sqref");
        if (attr2 != null) {
            StringTokenizer token = new StringTokenizer(attr2);
            // One CellRange is reused for parsing, and a copy is added for each token, so the
            // selection holds independent ranges.
            CellRange ref = new CellRange();
            Worksheet selection = new Worksheet();
            while (token.hasMoreTokens()) {
                String str = token.nextToken();
                RangeParser.parse(sheet, ref, 0, 0, str, false);
                selection.addRange(ref.copy());
            }

            // The selection's sheet reference points at this sheet.
            selection.sheetRef = com.tf.spreadsheet.doc.util.SheetRefUtil.createForSheet(sheet);

            if (activeCell != null) {
                selection.setActiveCell(activeCell.getFirstRow(), activeCell.getFirstCol());
            }
            sheet.setSelection(selection);
        }
    }

    /**
     * Sets the sheet defaults. The row height goes from points to twips, and the default font is
     * taken from font table entry 0 before the column width is set. Outline levels are stored one
     * higher than in the file.
     */
    protected void processSheetFormatPrStart() {
        String attr2;

        attr2 = attrs.get("defaultRowHeight");
        if (attr2 != null) {
            // A defaultRowHeight of "15" becomes 300 twips.
            short defaultRowHeight = (short) UnitUtil
                    .pointsToTwips(Float.parseFloat(attr2));
            sheet.setDefaultRowHeight(defaultRowHeight);
        }

        attr2 = attrs.get("defaultColWidth");
        sheet.getColumns().setDefaultFont(sheet.getBook().fontTable.get(0));
        if (attr2 != null) {
            // The width has 0.625 subtracted and is truncated: "9.140625" gives 8.515625, stored
            // as 8. A missing value also sets 8.
            short defaultColWidth = (short) (Double.parseDouble(attr2) - 0.625);
            sheet.getColumns().setDefaultColumnWidth(defaultColWidth);
        } else {
            sheet.getColumns().setDefaultColumnWidth((short) 8);
        }

        attr2 = attrs.get("zeroHeight");
        if (attr2 != null) {
            boolean zeroHeight = XlsxReadUtil.isTrue(attr2);
            sheet.zeroHeight = zeroHeight;
        }

        attr2 = attrs.get("outlineLevelRow");
        if (attr2 != null) {
            short rowLevel = Short.parseShort(attr2);
            // outlineLevelRow "2" is stored as row level 3; the column level is adjusted the same
            // way.
            sheet.getOutlineLevels().rowLevel = (short) (rowLevel + 1);
        }

        attr2 = attrs.get("outlineLevelCol");
        if (attr2 != null) {
            short colLevel = Short.parseShort(attr2);
            sheet.getOutlineLevels().colLevel = (short) (colLevel + 1);
        }
    }

    /**
     * Fills the sheet protection from the attributes and builds the permissions mask that is
     * applied at the end tag. Each switched-off option adds its own power-of-two bit, so the
     * additions never carry. selectLockedCells, selectUnlockedCells and objects also add their
     * bits when absent; the others only when explicitly false. With no attributes at all, the mask
     * is 1024 + 16384 + 1 = 17409.
     */
    protected void processSheetProtectionStart() {
        String attr2 = attrs.get("password");
        SheetProtection protection = sheet.getProtection();
        permissions = 0;
        if (protection != null) {
            if (attr2 != null) {
                // The password is hexadecimal and is stored as its decimal text; "1A" becomes
                // "26".
                protection.setPassword(Integer.toString(Integer.parseInt(attr2, 16)), true);
            } else {
                protection.setPassword(null, false);
            }

            attr2 = attrs.get("sheet");
            if (attr2 != null) {
                protection.setProtected(XlsxReadUtil.isTrue(attr2));
            } else {
                protection.setProtected(false);
            }

            // Absence counts as the default true, yet still adds the bit, the same as an explicit
            // false.
            attr2 = attrs.get("selectLockedCells");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 1024;
                }
            } else {
                // Default value is true.
                permissions += 1024;
            }

            attr2 = attrs.get("selectUnlockedCells");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 16384;
                }
            } else {
                // Default value is true.
                permissions += 16384;
            }

            // From here on, each option adds its bit only when the attribute is present and false.
            attr2 = attrs.get("formatCells");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 4;
                }
            }

            attr2 = attrs.get("formatColumns");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 8;
                }
            }

            attr2 = attrs.get("formatRows");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 16;
                }
            }

            attr2 = attrs.get("insertColumns");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 32;
                }
            }

            attr2 = attrs.get("insertRows");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 64;
                }
            }

            attr2 = attrs.get("deleteColumns");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 256;
                }
            }

            attr2 = attrs.get("deleteRows");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 512;
                }
            }

            attr2 = attrs.get("sort");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 2048;
                }
            }

            // objects works like the two selection options: absent or false adds bit 1.
            attr2 = attrs.get("objects");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions++;
                }
            } else {
                permissions++;
            }

            attr2 = attrs.get("autoFilter");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 4096;
                }
            }

            attr2 = attrs.get("pivotTables");
            if (attr2 != null) {
                if (!XlsxReadUtil.isTrue(attr2)) {
                    permissions += 8192;
                }
            }
        }
    }

    /**
     * Copies the sheetView flags that are present into the sheet. topLeftCell sets the top row and
     * left column, or 0,0 when absent. The grid color comes from colorId, and the zoom depends on
     * the view.
     */
    protected void processSheetViewStart() {
        String attr;

        attr = attrs.get("tabSelected");
        if (attr != null) {
            boolean tabSelected = XlsxReadUtil.isTrue(attr);
            sheet.setTabSelected(tabSelected);
        }

        attr = attrs.get("rightToLeft");
        if (attr != null) {
            boolean rightToLeft = XlsxReadUtil.isTrue(attr);
            sheet.setRightToLeft(rightToLeft);
        }

        attr = attrs.get("defaultGridColor");

        attr = attrs.get("colorId");
        if (attr != null) {
            int colorId = XlsxReadUtil.parseInt(attr);
            // The file's colorId is converted to the sheet's grid color index through
            // ColorIndexMapper.
            byte colorIndex = new com.tf.spreadsheet.filter.ColorIndexMapper(true).toColorIndex(colorId);
            sheet.setGridColorIndex(colorIndex);
        }

        ai_topLeft:
        {
            // A missing topLeftCell resets the view to the first row and column, so earlier values
            // do not carry over.
            CellRange topLeftCell = new CellRange();
            attr = attrs.get("topLeftCell");
            if (attr != null) {
                RangeParser.parse(sheet, topLeftCell, 0, 0, attr, false);
                sheet.setTopRow(topLeftCell.getFirstRow());
                sheet.setLeftCol(topLeftCell.getFirstCol());
            } else {
                sheet.setTopRow(0);
                sheet.setLeftCol(0);
            }
        }

        attr = attrs.get("showFormulas");
        if (attr != null) {
            boolean showFormulas = XlsxReadUtil.isTrue(attr);
            sheet.setShowFormulas(showFormulas);
        }

        attr = attrs.get("showRowColHeaders");
        if (attr != null) {
            boolean showRowCol = XlsxReadUtil.isTrue(attr);
            sheet.setShowRowColHeaders(showRowCol);
        }

        attr = attrs.get("showZeros");
        if (attr != null) {
            boolean showZeros = XlsxReadUtil.isTrue(attr);
            sheet.setShowZeros(showZeros);
        }

        attr = attrs.get("showOutlineSymbols");
        if (attr != null) {
            boolean showOutlineSymbols = XlsxReadUtil.isTrue(attr);
            sheet.setShowOutlineSymbols(showOutlineSymbols);
        }

        attr = attrs.get("showGridLines");
        if (attr != null) {
            boolean showGridLines = XlsxReadUtil.isTrue(attr);
            sheet.setShowGridLines(showGridLines);
        }

        // either normalView or pageBreakPreview
        attr = attrs.get("view");
        // In page break preview the zoom comes from zoomScale, or 1.0 when absent; "85" becomes
        // 0.85.
        if (attr != null && attr.equals("pageBreakPreview")) {
            attr = attrs.get("zoomScale");
            sheet.setPageBreakPreview(true);
            if (attr != null) {
                sheet.setZoom(Float.parseFloat(attr) / 100.0F);
            } else {
                sheet.setZoom(1.0F);
            }
        } else {
            // zoomScale is the current zoom; zoomScaleNormal the normal view's when another shows.
            attr = attrs.get("zoomScale") != null ? attrs.get("zoomScale") : attrs.get("zoomScaleNormal");
            if (attr != null) {
                sheet.setZoom(Float.parseFloat(attr) / 100.0F);
            }
        }

        attr = attrs.get("zoomScaleSheetLayoutView");
        attr = attrs.get("workbookViewId");
    }

    /**
     * Pushes the tag and dispatches it with the current attributes. It returns true when a handler
     * ran and false for ignored tags. Inside extLst it defers to processExtensionStartTag.
     */
    protected boolean processStartTag() {
        // Every start tag, recognised or -1, is pushed, so the pop in processEndTag stays
        // balanced.
        tagStack.push(currentTag);

        // While xmlExtensionTag is set, even main-namespace names such as cfRule go to the
        // extension handlers.
        if (xmlExtensionTag) {
            return processExtensionStartTag();
        }

        switch (currentTag) {
            // <sheetFormatPr ... />
            case TAG_SHEETFORMATPR: {
                processSheetFormatPrStart();
                break;
            }
            // <col ... />
            case TAG_COL: {
                processColStart();
                break;
            }
            // <row ... />
            case TAG_ROW: {
                processRowStart();
                break;
            }
            // <c ... />
            case TAG_C: {
                processCStart();
                break;
            }
            // <f ...>
            case TAG_F: {
                processFStart();
                break;
            }
            // <v>
            // <t>
            // <oddHeader>
            // <oddFooter>
            case TAG_V:
            case TAG_T:
            case TAG_ODDHEADER:
            case TAG_ODDFOOTER:
                characterBufferIndex = 0;
                break;
            // <formula>
            case TAG_FORMULA: {
                processFormulaStart();
                break;
            }
            // <sheetView ...>
            case TAG_SHEETVIEW: {
                processSheetViewStart();
                break;
            }
            // <pane ... />
            case TAG_PANE: {
                processPaneStart();
                break;
            }
            // <sheetProtection ... />
            case TAG_SHEETPROTECTION: {
                processSheetProtectionStart();
                break;
            }
            // <autoFilter ...>
            case TAG_AUTOFILTER: {
                processAutoFilterStart();
                break;
            }
            // <filterColumn ...>
            case TAG_FILTERCOLUMN: {
                processFilterColumnStart();
                break;
            }
            // <filters ...>
            case TAG_FILTERS: {
                processFiltersStart();
                break;
            }
            // <filter ...>
            case TAG_FILTER: {
                // Each filter value is added to the current column with operator 2, and elements
                // without val are skipped.
                String val = attrs.get("val");
                if (val != null) {
                    autoFilter.addFilter(new FilterValue(val, val), (byte) 2);
                }
                break;
            }
            // <customFilters ...>
            case TAG_CUSTOMFILTERS: {
                autoFilterData = new CVWorksheetImporter.AutoFilterData();

                // The presence of and alone joins the two conditions with AND, whatever its value.
                String attr = attrs.get("and");
                if (attr != null) {
                    autoFilterData.isAndJoin = true;
                }
                break;
            }
            // <customFilter ...>
            case TAG_CUSTOMFILTER: {
                processCustomFilterStart();
                break;
            }
            // <top10>
            case TAG_TOP10: {
                processTop10Start();
                break;
            }
            // <pageMargins ... />
            case TAG_PAGEMARGINS: {
                processPageMarginsStart();
                break;
            }
            // <pageSetup ... />
            case TAG_PAGESETUP: {
                processPageSetupStart();
                break;
            }
            // <pageSetUpPr ... />
            case TAG_PAGESETUPPR: {
                processPageSetUpPrStart();
                break;
            }
            // <printOptions ... />
            case TAG_PRINTOPTIONS: {
                processPrintOptionsStart();
                break;
            }
            // <mergeCells>
            case TAG_MERGECELLS: {
                // Starts a new merge region. A count attribute also sizes the merge manager, whose
                // slots mergeCells fills in order.
                String attr = attrs.get("count");
                ref = new CellRegion();
                if (attr != null) {
                    mergeCellCount = XlsxReadUtil.parseInt(attr);
                    sheet.getMergeManager().initialize(mergeCellCount);
                }
                break;
            }
            // <mergeCell>
            case TAG_MERGECELL: {
                String attr = attrs.get("ref");
                if (attr != null) {
                    CellRange region = new CellRange();
                    // parseRef reads the range without a sheet context, unlike the
                    // RangeParser.parse calls elsewhere.
                    RangeParser.parseRef(region, attr);
                    ref.add(region);
                }
                break;
            }
            // <legacyDrawing>
            case TAG_LEGACYDRAWING: {
                processLegacyDrawingStart();

                break;
            }
            // <outlinePr>
            case TAG_OUTLINEPR: {
                processOutlinePrStart();
                break;
            }
            // <drawing>
            case TAG_DRAWING: {
                processDrawingStart();
                break;
            }
            // <brk>
            case TAG_BRK: {
                processBrkStart();
                break;
            }
            // <rowBreaks>
            case TAG_ROWBREAKS: {
                String attr = attrs.get("manualBreakCount");
                if (!XlsxReadUtil.isTrue(attr)) {
                    sheet.noManualBreaks = true;
                }
                break;
            }
            // <colBreaks>
            case TAG_COLBREAKS: {
                String attr = attrs.get("manualBreakCount");
                if (!XlsxReadUtil.isTrue(attr)) {
                    sheet.noManualBreaks = true;
                }
                break;
            }
            // Data validations, backgrounds, OLE objects and protected ranges are only reported as
            // unsupported features and are not loaded.
            case TAG_DATAVALIDATION: {
                fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature.DATA_VALIDATION);
                break;
            }
            // From here until </extLst>, tags go to the extension dispatchers.
            case TAG_EXTLST: {
                xmlExtensionTag = true;
                break;
            }
            case TAG_CONDITIONALFORMATTING: {
                processConditionalFormattingStart();
                break;
            }
            case TAG_CFRULE: {
                processCFRuleStart();
                break;
            }
            case TAG_COLORSCALE: {
                processColorScaleStart();
                break;
            }
            case TAG_COLOR: {
                processColorStart();
                break;
            }
            case TAG_CFVO: {
                processCfvoStart();
                break;
            }
            case TAG_DATABAR: {
                processDataBarStart();
                break;
            }
            case TAG_ICONSET: {
                processIconSetStart();
                break;
            }
            case TAG_HYPERLINK: {
                processHyperlinkStart();
                break;
            }
            case TAG_TABCOLOR: {
                processTabColorStart();
                break;
            }
            case TAG_SELECTION: {
                processSelectionStart();
                break;
            }
            case TAG_BACKGROUND: {
                fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature.BACKGROUND);
                break;
            }
            case TAG_OLEOBJECTS: {
                fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature.OLE_OBJECTS);
                break;
            }
            case TAG_PROTECTEDRANGE: {
                String password = attrs.get("password");
                if (password != null) {
                    fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature.PROTECTED_RANGE_PASSWORD);
                }
                fillUnsupportedList(com.tf.common.framework.context.UnsupportedFeature.PROTECTED_RANGE);

                break;
            }
            case TAG_DIMENSION: {
                processDimensionStart();
                break;
            }
            // Any other tag, including -1, needs no start work.
            default: {
                return false;
            }
        }

        return true;
    }

    /**
     * Resolves the tab color from theme, tint, rgb, auto or indexed through XlsxReadUtil. A result
     * of -1 leaves the sheet's tab color unchanged.
     */
    protected void processTabColorStart() {
        String theme = attrs.get("theme");
        String tint = attrs.get("tint");
        String rgb = attrs.get("rgb");
        String auto = attrs.get("auto");
        String indexed = attrs.get("indexed");

        byte colorIndex = XlsxReadUtil.getColorIndex(theme, tint, rgb, auto, indexed, sheet
                .getBook());

        if (colorIndex != -1) {
            sheet.tabColorIndex = colorIndex;
        }
    }

    /**
     * Sets a top-N filter on the current filter column. It defaults to top 10 items, not percent.
     */
    protected void processTop10Start() {
        boolean isTop = true;
        String attr2 = attrs.get("top");
        if (attr2 != null) {
            isTop = XlsxReadUtil.isTrue(attr2);
        }

        int value = 10;
        attr2 = attrs.get("val");
        if (attr2 != null) {
            value = Integer.parseInt(attr2);
        }

        boolean isPercent = false;
        attr2 = attrs.get("percent");
        if (attr2 != null) {
            isPercent = XlsxReadUtil.isTrue(attr2);
        }

        attr2 = attrs.get("filterVal");

        autoFilter.setTop10(isTop, isPercent, value);
    }

    /**
     * x14 color elements apply only to data-bar rules; other rules, or no rule, ignore them. The
     * border, fill and negative-color handlers below follow the same pattern.
     */
    protected void processX14AxisColorStart() {
        if (rule != null && rule.getType() == 3) {
            ((DataBarCFRule) rule).axisColor = ConditionalFormattingImporterUtil.parseCFColor(sheet, attrs);
        }
    }

    protected void processX14BorderColorStart() {
        if (rule != null && rule.getType() == 3) {
            ((DataBarCFRule) rule).borderColor = ConditionalFormattingImporterUtil.parseCFColor(sheet, attrs);
        }
    }

    /**
     * Starts an x14 cfRule. Its id looks up the rule registered earlier by processX14IdEnd, so
     * extension settings land on that rule. For an unknown id with type iconSet, a new icon-set
     * rule is made and marked for registration at the x14 conditionalFormatting end. A priority
     * attribute overrides the rule's priority.
     */
    protected void processX14CfRuleStart() {
        isX14Rule = false;

        String attr2 = attrs.get("id");
        rule = (CFRule) cfRuleMapForExtLst.get(attr2);

        if (rule == null && attrs.get("type").equals("iconSet")) {
            rule = new IconSetCFRule(-1);
            rule.templateType = 4;
            // The new rule takes the current id and the counter then grows, unlike the main path,
            // which grows it first.
            rule.condFmtId = currentCondFmtId++;
            isX14Rule = true;
        }

        String priorityStr = attrs.get("priority");
        if (rule != null && priorityStr != null) {
            rule.priority = Integer.parseInt(priorityStr);
        }
    }

    /**
     * Counts the x14 cfvo and resets formulaCount, then updates the current rule. For a data bar,
     * it sets the type of the existing minimum (first) or maximum (second). For an icon set, it
     * appends a new value from type, val (0 when absent) and gte (true when absent).
     */
    protected void processX14CfvoStart() {
        formulaCount = 0;
        numDomain++;

        if (rule == null) {
            return;
        }

        if (rule.getType() == 3) {
            if (numDomain == 1) {
                cfvo = ((DataBarCFRule) rule).minValue;
            } else if (numDomain == 2) {
                cfvo = ((DataBarCFRule) rule).maxValue;
            }

            if (cfvo != null) {
                String cfvoType = attrs.get("type");
                cfvo.type = ConditionalFormattingImporterUtil.setCfvoType(cfvoType);
            }
        } else if (rule.getType() == 5) {
            type = attrs.get("type");
            val = attrs.get("val");
            gte = attrs.get("gte");
            cfvo = new CFValueObject(ConditionalFormattingImporterUtil.setCfvoType(type), val != null ? Double.parseDouble(val) : 0.0, null);
            ((IconSetCFRule) rule).addValue(new IconSetCFValue(cfvo, XlsxReadUtil.getBoolean(gte, true)));
        }
    }

    /**
     * Only a rule created by processX14CfRuleStart is added here; rules found by id are already
     * registered.
     */
    protected void processX14ConditionalFormattingEnd() {
        if (isX14Rule) {
            ruleMgr.addRule(rule, true);
        }
    }

    /**
     * Copies the x14 dataBar attributes onto a data-bar rule and resets the cfvo count. Absent
     * border and negativeBarColorSameAsPositive become false, absent gradient and
     * negativeBarBorderColorSameAsPositive become true, and absent direction and axisPosition take
     * code 0.
     */
    protected void processX14DataBarStart() {
        if (rule instanceof DataBarCFRule) {
            DataBarCFRule r = (DataBarCFRule) rule;

            String minLength = attrs.get("minLength");
            if (minLength != null) {
                r.minLength = Integer.parseInt(minLength);
            }

            String maxLength = attrs.get("maxLength");
            if (maxLength != null) {
                r.maxLength = Integer.parseInt(maxLength);
            }

            String showValue = attrs.get("showValue");
            if (showValue != null) {
                r.showValue = XlsxReadUtil.isTrue(showValue);
            }

            String border = attrs.get("border");
            r.border = XlsxReadUtil.getBoolean(border, false);

            String gradient = attrs.get("gradient");
            r.gradient = XlsxReadUtil.getBoolean(gradient, true);

            String direction = attrs.get("direction");

            if (direction == null || "context".equals(direction)) { // TODO magic number
                r.direction = 0;
            } else if ("leftToRight".equals(direction)) { // TODO magic number
                r.direction = 1;
            } else if ("rightToLeft".equals(direction)) { // TODO magic number
                r.direction = 2;
            }

            String negativeBarColorSameAsPositive = attrs.get("negativeBarColorSameAsPositive");
            r.negativeBarColorSameAsPositive = XlsxReadUtil.getBoolean(negativeBarColorSameAsPositive, false);

            String negativeBarBorderColorSameAsPositive = attrs.get("negativeBarBorderColorSameAsPositive");
            r.negativeBarBorderColorSameAsPositive = XlsxReadUtil.getBoolean(negativeBarBorderColorSameAsPositive, true);

            String axisPosition = attrs.get("axisPosition");
            if (axisPosition == null || "automatic".equals(axisPosition)) { // TODO magic number
                r.axisPosition = 0;
            } else if ("middle".equals(axisPosition)) { // TODO magic number
                r.axisPosition = 1;
            } else if ("none".equals(axisPosition)) { // TODO magic number
                r.axisPosition = 2;
            }
        }
        numDomain = 0;
    }

    protected void processX14FillColorStart() {
        if (rule != null && rule.getType() == 3) {
            ((DataBarCFRule) rule).color = ConditionalFormattingImporterUtil.parseCFColor(sheet, attrs);
        }
    }

    /**
     * Copies the x14 icon set name and reverse flag onto an icon-set rule and resets the cfvo
     * count. Only three set names change iconSetType here; other names keep the current value.
     */
    protected void processX14IconSetStart() {
        if (rule instanceof IconSetCFRule) {
            IconSetCFRule r = (IconSetCFRule) rule;

            String iconSet = attrs.get("iconSet");
            if (iconSet != null) {
                if ("3Triangles".equals(iconSet)) {
                    r.iconSetType = 18;
                } else if ("3Stars".equals(iconSet)) {
                    r.iconSetType = 17;
                } else if ("5Boxes".equals(iconSet)) {
                    r.iconSetType = 19;
                }
            }

            String reverse = attrs.get("reverse");
            r.reversed = XlsxReadUtil.getBoolean(reverse, false);
        }
        numDomain = 0;
    }

    /**
     * Maps the gathered id text to the current rule so that a later worksheet-level x14:cfRule
     * with the same id finds it.
     */
    protected void processX14IdEnd() {
        String key = new String(characterBuffer, 0, characterBufferIndex);
        cfRuleMapForExtLst.put(key, rule);
    }

    protected void processX14IdStart() {
        characterBufferIndex = 0;
    }

    protected void processX14NegativeBorderColorStart() {
        if (rule != null && rule.getType() == 3) {
            ((DataBarCFRule) rule).negativeBorderColor = ConditionalFormattingImporterUtil.parseCFColor(sheet, attrs);
        }
    }

    protected void processX14NegativeFillColorStart() {
        if (rule != null && rule.getType() == 3) {
            ((DataBarCFRule) rule).negativeFillColor = ConditionalFormattingImporterUtil.parseCFColor(sheet, attrs);
        }
    }

    /**
     * Handles an xm:f inside a cfvo. After the pop in processEndTag, the stack top is the parent,
     * so isMax is true exactly when that parent is a cfvo. Plain numbers become the value's
     * number; anything else is converted into tokens relative to cell 0,0 and stored as its
     * formula. Formulas under other parents are ignored.
     */
    protected void processXmFEnd() {
        String formula = null;
        if (characterBufferIndex > 0) {
            formula = new String(characterBuffer, 0, characterBufferIndex);
        }

        if (formula != null && rule != null) {
            boolean isMax = ((Integer) tagStack.peek()) == TAG_CFVO;
            if (isMax) {
                char[] chr = formula.toCharArray();
                // Text that the util call accepts as a number but that parseDouble rejects falls
                // through to formula conversion.
                if (ConditionalFormattingImporterUtil.isNumber(chr)) {
                    try {
                        cfvo.value = Double.parseDouble(new String(characterBuffer, 0, characterBufferIndex));
                        return;
                    } catch (NumberFormatException e) {
                    }
                }
                FormulaContext fmta = sheet.getBook().getFormulaContext();
                byte[] tokens = null;
                try {
                    tokens = ConditionalFormattingImporterUtil
                            .convertConditionalFormulaStringToByteArray(fmta, formula, 0, 0);
                } catch (FormulaException fe) {
                }
                if (tokens != null) {
                    cfvo.formula = tokens;
                }
            }
        }
    }

    protected void processXmFStart() {
        characterBufferIndex = 0;
    }

    /**
     * Builds a new region from the space-separated ranges of xm:sqref. It gives the region this
     * sheet's reference and registers it with the conditional formats. The returned index becomes
     * the current rule's region.
     */
    protected void processXmSqrefEnd() {
        String attr = new String(characterBuffer, 0, characterBufferIndex);
        cfRegion = new CellRegion();
        StringTokenizer strToken = new StringTokenizer(attr, " ");

        while (strToken.hasMoreTokens()) {
            String str = strToken.nextToken();
            CellRange tEditRange = new CellRange();
            RangeParser.parse(sheet, tEditRange, 0, 0, str, false);
            cfRegion.add(new CellRange(tEditRange.getFirstRow(), tEditRange.getFirstCol(), tEditRange.getLastRow(),
                    tEditRange.getLastCol()));
        }

        cfRegion.sheetRef = com.tf.spreadsheet.doc.util.SheetRefUtil
                .create(sheet.getBook(), sheet.getIndex());
        if (rule != null) {
            rule.regionIndex = (sheet.getConditionalFormats().addRegion(cfRegion));
        }
    }

    protected void processXmSqrefStart() {
        characterBufferIndex = 0;
    }

    /**
     * The setters below store the values that CVSheetImporter reads back through the getters
     * above.
     */
    @Override
    protected void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    protected void setSheet(SpreadsheetDocument sheet) {
        this.sheet = sheet;
    }

    @Override
    protected void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    @Override
    protected void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    @Override
    public void setTheme(com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme theme) {
        this.theme = theme;
    }

    @Override
    public void setVeryHidden(boolean veryHidden) {
        this.veryHidden = veryHidden;
    }

    /**
     * For processAutoFilter
     */
    protected class AutoFilterData {
        /**
         * Operator slots for the first and second custom conditions, -1 while unused;
         * processCustomFiltersEnd decides from them whether one or two conditions exist.
         */
        protected byte customOperator1;
        protected byte customOperator2;
        protected boolean isAndJoin;
        protected boolean isCustom1;
        protected String customValue1;
        protected String customValue2;

        /**
         * Starts with both operators unused, OR joining, slot 1 next and empty values.
         */
        protected AutoFilterData() {
            this.customOperator1 = -1;
            this.customOperator2 = -1;
            this.isAndJoin = false;
            this.isCustom1 = true;
            this.customValue1 = "";
            this.customValue2 = "";
        }
    }

    /**
     * For processRow
     */
    protected static class RowInfo {
        /**
         * Row attributes gathered between <row> and </row>; rowHeight, cellFormatIndex and
         * outlineLevel keep -1 while their attribute is absent, and processRowEnd then skips them.
         */
        protected boolean collapsed;
        protected short cellFormatIndex;
        protected int colFirst;
        protected int colLast;
        protected boolean formatted;

        protected boolean hidden;
        protected int index;

        protected byte outlineLevel;

        protected short rowHeight;
        protected boolean unsync;

        protected RowInfo() {
            this.init();
        }

        /**
         * colFirst starts at Integer.MAX_VALUE and colLast at Integer.MIN_VALUE, so the first
         * cell's column becomes both bounds through Math.min and Math.max.
         */
        protected void init() {
            this.index = -1;

            this.colFirst = Integer.MAX_VALUE;
            this.colLast = Integer.MIN_VALUE;

            this.rowHeight = -1;
            this.unsync = false;

            this.formatted = false;
            this.cellFormatIndex = -1;

            this.hidden = false;
            this.collapsed = false;

            this.outlineLevel = -1;
        }

    }

    /**
     * A simple hash map for the attributes.
     */
    protected static class SimpleArrayMap {
        // Key array.
        protected String[] keys;
        // Value array.
        protected String[] values;
        // Number of empty slots.
        private int space;

        /**
         * Open-addressing table with 20 slots to start. space counts the empty slots, and when it
         * reaches zero the next put doubles the table.
         */
        protected SimpleArrayMap() {
            keys = new String[20];
            values = new String[20];

            space = keys.length;
        }

        /**
         * Clears the arrays only when something was stored, so repeated clears of an empty map do
         * nothing.
         */
        protected void clear() {
            if (space != keys.length) {
                for (int i = 0; i < keys.length; i++) {
                    keys[i] = null;
                    values[i] = null;
                }

                space = keys.length;
            }
        }

        /**
         * Linear probing from hash mod length. An empty slot ends the search, which works because
         * entries are never removed one by one. For a key hashing to slot 7 while slot 7 holds
         * another key, slot 8 is tried next.
         */
        protected String get(String key) {
            int keysLength = keys.length;
            int start = (key.hashCode() & 0x7fffffff) % keysLength;
            int i = start;
            do {
                // An empty slot ends the probe sequence.
                if (keys[i] == null) {
                    return null;
                }
                if (key.equals(keys[i])) {
                    return values[i];
                }
                i = (i + 1) % keysLength;
            } while (i != start);

            return null;
        }

        /**
         * Inserts or replaces a value and returns it. When no empty slot remains, it first doubles
         * both arrays and reinserts every old pair, which refills space before the new key is
         * placed. A key already present only has its value replaced and uses no slot.
         */
        protected String put(String key, String value) {
            // If there is no empty slot.
            if (space == 0) {
                // The old arrays are kept only for reinsertion; their contents are reinserted into
                // the larger arrays.
                String[] array1 = keys;
                String[] array2 = values;

                // Increase an initial (or previous) size to double.
                keys = new String[keys.length * 2];
                values = new String[values.length * 2];

                space = keys.length;

                // Put keys and values to the increased key and value array.
                for (int i = 0; i < array1.length; i++) {
                    if (array1[i] != null) {
                        put(array1[i], array2[i]);
                    }
                }
            }

            int keysLength = keys.length;
            // The mask drops the sign bit, so negative hash codes still give a slot from 0 to
            // length - 1.
            int start = (key.hashCode() & 0x7fffffff) % keysLength;
            int i = start;
            do {
                // Check an empty slot.
                if (keys[i] == null) {
                    keys[i] = key;
                    values[i] = value;

                    // Reduce available empty slots because the key and value is added to the
                    // position.
                    space--;

                    // Return a new value.
                    return value;
                }
                if (key.equals(keys[i])) {
                    values[i] = value;
                    return value;
                }
                i = (i + 1) % keysLength;
            } while (i != start);

            // Return a new value.
            return value;
        }
    }

    /**
     * Per-cell data gathered between <c> and </c>, turned into a sheet cell by handleCellInfo.
     * Instances come from a pool of at most one kept object.
     */
    protected static class Cell {
        /**
         * The single pooled cell, or null. obtain hands it out and release stores one only when
         * the slot is empty.
         */
        private static Cell stockCell;

        protected boolean isFormula;
        protected boolean isRefRange;
        protected String formula;
        protected CellRange refRange;
        protected String refRangeType;
        protected String dataType;

        public int col;
        public String cellValue;

        public short xfIndex;
        public int sstIndex;
        public int row;

        static {
            stockCell = null;
        }

        protected Cell() {
            this.initialize();
        }

        /**
         * Drops the pooled cell and its ref range after a sheet import, so nothing from this sheet
         * stays reachable through the static field.
         */
        protected static void clearCache() {
            if (stockCell != null) {
                stockCell.refRange = null;
            }
            stockCell = null;
        }

        /**
         * Reuses the pooled cell after resetting its fields, or makes a new one. Because the slot
         * is emptied, two obtains never return the same object.
         */
        public static Cell obtain() {
            if (stockCell != null) {
                final Cell cell = stockCell;

                cell.initialize();
                stockCell = null;

                return cell;
            }

            return new Cell();
        }

        /**
         * Creates the ref range on first use, so only cells with a ref attribute allocate one.
         */
        protected CellRange getRefRange() {
            if (refRange == null) {
                refRange = new CellRange();
            }
            return refRange;
        }

        protected void initialize() {
            col = -1;
            row = -1;
            isFormula = false;
            isRefRange = false;
            refRangeType = null;
            cellValue = null;

            xfIndex = 0;
            sstIndex = -1;
            dataType = null;
        }

        /**
         * Only the first released cell is kept; later ones are left to garbage collection.
         * processRowEnd releases cells only after writing them, so a reused cell is no longer
         * needed.
         */
        public void release() {
            if (stockCell == null) {
                stockCell = this;
            }
        }
    }
}
