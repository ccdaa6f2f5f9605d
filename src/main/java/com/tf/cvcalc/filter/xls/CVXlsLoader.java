package com.tf.cvcalc.filter.xls;

import com.tf.base.TFLog;
import com.tf.common.api.ApiContext;
import com.tf.common.framework.context.ContextHelper;
import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.common.i18n.CharsetMapper;
import com.tf.common.i18n.EncodingUtil;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.Messages;
import com.tf.common.util.NotImplementedException;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.FilterValue;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.PageBreak;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.PrintInfo;
import com.tf.cvcalc.doc.PaperSize;
import com.tf.spreadsheet.doc.Row;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.doc.filter.HeaderFooter;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvcalc.filter.CVEncodedString;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.cvcalc.filter.CompressFileOpenException;
import com.tf.cvcalc.filter.EncryptedFileMgr;
import com.tf.cvcalc.filter.TemplateFileOpenException;
import com.tf.cvcalc.filter.biff.CF12Record;
import com.tf.cvcalc.filter.biff.CFExRecord;
import com.tf.cvcalc.filter.biff.CFRecord;
import com.tf.cvcalc.filter.biff.HlinkRecord;
import com.tf.cvcalc.filter.biff.ICalcBiffRecordReader;
import com.tf.cvcalc.filter.biff.MsoDrawing;
import com.tf.cvcalc.filter.biff.MsoDrawingGroup;
import com.tf.cvcalc.filter.util.CVFilterUtility;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.filter.ChartParser;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.DrawingFilter;
import com.tf.drawing.filter.DrawingFilterReader;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;
import com.tf.io.FileSource;
import com.tf.io.IOUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellValueType;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DocumentProperty;
import com.tf.spreadsheet.doc.ObjectData;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.SpreadsheetBook;
import com.tf.spreadsheet.doc.SupBook;
import com.tf.spreadsheet.doc.TextObject;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormatStringList;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.text.TextRun;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.doc.util.NoteKey;
import com.tf.spreadsheet.doc.util.SheetUtil;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.doc.util.XfMapper;
import com.tf.spreadsheet.filter.CalcFilterListener;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.DynamicLoss;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FormatMgr;
import com.tf.spreadsheet.filter.OleFileSystems;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.ExternFormulaParser;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatRecord;
import com.tf.spreadsheet.filter.biff.FormulaParser;
import com.tf.spreadsheet.filter.biff.ImageDataRecord;
import com.tf.spreadsheet.filter.biff.NameReader;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.ObjFormulaInfo;
import com.tf.spreadsheet.filter.biff.SupBookRecord;
import com.tf.spreadsheet.filter.biff.XfRecord;
import com.tf.thinkdroid.common.dex.ole2.OleFactory;
import com.thinkfree.io.RoBinary;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.StreamUtils;
import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import com.thinkfree.ole.WritableStorageEntry;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

/**
 * 실제 Excel파일을 로딩하는 Loader클래스
 */
public class CVXlsLoader extends BiffReader implements ICalcBiffRecordReader, CalcFilterListener {

    private static final String STREAM_NAME_COMPOBJ = "\u0001CompObj";

    private RoBinary fileBytes;

    protected DocumentSession session;

    /** Excel의 여러 정보들을 담고 있는 Storage */
    protected StorageEntry storage = null;

    /** Biff8이상 ||Biff7 구분 */
    private boolean m_Biff7;

    /** CVBook클래스 */
    protected CVBook m_book;
    protected CVSheet m_sheet;

    /** 각 Record를 파싱하는 FormulaParser */
    protected FormulaParser m_FormulaParser;
    /** External Reference, Name for External, defined name for External를 사용하기 위한 FormulaParser */
    protected ExternFormulaParser m_ExternFormulaParser;

    /** FormatManager */
    protected FormatMgr m_FormatMgr;

    /** ChartParser */
    protected ChartParser m_ChartParser;

    /** Name(Defined Name) 레코드를 저장하는 List */
    private ArrayList nameList = new ArrayList();

    /** Formula 레코드의 셀 위치와 서식 */
    protected int m_formulaIndexXf;
    protected int m_formulaRow;
    protected int m_formulaCol;

    /** DrawingRocord 관련 */
    private MsoDrawingGroup m_MsoDrawingGroup;
    private MsoDrawing m_MsoDrawing;

    /** 파일 인코딩값 */
    private String m_strFileEncoding = EncodingUtil.getDefaultEncoding();

    /** 템플릿 파일여부 */
    private boolean template = false;

    /** 각종 Map */
    private HashMap m_fontMap;
    private HashMap m_formatMap;
    private HashMap m_xfMap;
    private int m_fontIndex;
    private int m_xfIndex;

    /** Text Object 관련 */
    private HashMap m_TxoMap;
    protected HashMap m_HostCtrlMap;
    private HashMap m_objMap;
    protected boolean m_bFirstObjID;
    protected int m_objID;
    protected long m_num;

    /** 차트 관련 */
    protected CVHostControlShape m_chartShape;

    /** Clipart **/
    private CVAutoShape m_clipartShape;

    protected ArrayList m_nameList;

    /** Excel을 구성하는 Sheet의 수 */
    private int m_nSheetNumber;

    /** 최소, 최대 Column */
    private int m_nMinCol, m_nMaxCol;

    /** VBA macro Object Index **/
    private HashMap m_macroFormulaMap;

    /** Object ID 목록 */
    private Queue m_ObjIDQueue;

    /** 기타 Unsupported 기능 */
    private Vector m_vecUnSupported;

    private ArrayList m_exSheetIndexList;

    protected boolean isXL9 = false;

    private ArrayList sheetTabIndexList;

    private CVRecordConverter recordConverter;

    private int m_previousRecordType;

    private ArrayList bookSupBookList = new ArrayList();

    private HashMap loadCalledMap = new HashMap();
    private boolean loadedPrevEditingArea = false;
    private int hiddenRowCount = 0;
    private int hiddenRowCountFromTopRow = 0;

    // for memory management.
    protected CalcMemoryManager memoryManager;
    private int count = 0;

    private int loadingSheetIndex;

    private SupBook currSupBook;

    protected FileFilterContext context;

    // tmpCellFormat은 재사용된다. 인덱스가 정해지면
    // cfIndexMap에 등록하고, tmpCellFormat은 새로 만든다.
    private CellFormat tmpCellFormat;

    /** 병합 셀 서식 인덱스 저장할 맵. */
    private HashMap cfIndexMap;

    // XCT를 통해서 파싱된 컨텐츠가 공유하는 서식 문자열 관리자.
    private FormatStrMgr xctSharedFormatStrMgr;

    // CF, Ex 레코드들의 참조를 위한 rule list
    private List condFmtRuleList;

    // 현재 CF레코드의 공유 아이디
    private int currentCondFmtId;
    // 현재 CF레코드의 범위 Index
    private int currentCondFmtRegionIndex;

    public CVXlsLoader(CVBook m_book, DocumentSession session) {
        this.m_book = m_book;
        this.session = session;
    }

    private void addDrawingObjectList() {
        if (m_MsoDrawingGroup != null) {
            try {
                if (m_MsoDrawing != null) {
                    recordConverter.init(m_book, m_sheet, m_TxoMap, m_HostCtrlMap, m_objMap, m_macroFormulaMap, m_ObjIDQueue);
                    DrawingFilter df = new DrawingFilter(recordConverter);
                    df.importShapes(m_MsoDrawing.getByte(), m_sheet, false);
                    removePivotTablePageButton();
                }
            } catch (Exception ex) {

                TFLog.error(TFLog.Category.CALC, ex.getMessage(), ex);
                // empty shapes
                ShapeList drawingObjects = m_sheet.getDrawingContainer();
                while (drawingObjects.getShapeCount() > 0) {
                    IShape shape = drawingObjects.getShape(drawingObjects.getShapeCount() - 1);
                    drawingObjects.removeShape(shape);
                }

            } finally {
                m_MsoDrawing = null;
                m_HostCtrlMap = new HashMap();
                m_TxoMap = new HashMap();
                m_objMap = new HashMap();
                m_ObjIDQueue = new LinkedList();
            }

        }
    }

    private void addListenerToShapes(CVSheet sheet) {
        // add listener
        ShapeList drawingObjects = sheet.getDrawingContainer();
        int shapeCount = drawingObjects.getShapeCount();
        for (int i = 0; i < shapeCount; i++) {
            IShape shape = drawingObjects.getShape(i);
            sheet.addShapeListener(shape);
        }
    }

    /**
     * Excel 문서내에 AutoFilter정보를 담고 있는 Record.
     */
    private void autofilter() {
        // col - Col index to the AutoFilter dropdown arrow to which this record applies.
        int col = readShort();
        int grbit = readShort();
        AutoFilter af = m_sheet.getAutoFilter();

        // AutoFilter정보가 있는 Sheet일 경우
        if (af != null) {
            AutoFilterColumn fColumn = af.getColumn(col);
            // wJoin: 0 AND, 1 OR
            boolean and = (grbit & 3) == 0;
            fColumn.andJoin = and;

            // it indicates the filter applied on the column is a top 10 filter.
            boolean top10 = (grbit & 0x10) == 0x10 ? true : false;
            // Top Item Check
            boolean top = (grbit & 0x20) != 0;
            // Percent Check
            boolean percent = (grbit & 0x40) != 0;
            // Values Check
            int top10vals = (grbit & 0xff80) >> 7;

            if (top10) {
                fColumn.setTop10(top, percent, top10vals);
            } else {

                String filterValue1 = null, filterValue2 = null;
                Object filterEla1 = null, filterEla2 = null;

                int elaType1 = 0, elaType2 = 0, operator1 = 0, operator2 = 0, cchTxt1 = 0, cchTxt2 = 0;
                FilterValue filter1 = null, filter2 = null;

                for (int i = 0; i < 2; i++) {
                    Object filterEla = null;
                    String filterValue = null;
                    int elaType = readByte();
                    int operator = readByte();
                    switch (elaType) {
                    case 0:
                        skip(8);
                        break;
                    case 0x0002:
                        double v = readRK();
                        filterEla = new Double(v);
                        filterValue = filterEla.toString();
                        skip(4);
                        break;
                    case 0x0004:
                        double doubleValue = readDouble();
                        if (doubleValue % 1 == 0.0d) {
                            filterEla = new Integer((int) doubleValue);
                        } else {
                            filterEla = new Double(doubleValue);
                        }
                        filterValue = filterEla.toString();
                        break;
                    case 0x0006:
                        skip(4);
                        int rt = readByte();
                        if (i == 0) {
                            cchTxt1 = rt;
                        } else {
                            cchTxt2 = rt;
                        }
                        skip(3);
                        break;
                    case 0x0008:
                        int b = readByte();
                        boolean isErrorVal = (b == 0) ? true : false;
                        byte errorOrValue = (byte) readByte();

                        if (isErrorVal) {
                            filterEla = new ErrorValue(errorOrValue);
                        } else {
                            filterEla = new Boolean(errorOrValue == 1);
                        }
                        skip(6);
                        break;
                    }
                    if (i == 0) {
                        filterValue1 = filterValue;
                        filterEla1 = filterEla;
                        elaType1 = elaType;
                        operator1 = operator;
                    } else {
                        filterValue2 = filterValue;
                        filterEla2 = filterEla;
                        elaType2 = elaType;
                        operator2 = operator;
                    }
                }
                if (cchTxt1 != 0) {// String인 경우
                    RichText rt = read(cchTxt1, readByte());
                    filterValue1 = rt.text;
                    filterEla1 = filterValue1;
                }
                if (cchTxt2 != 0) {// String인 경우
                    RichText rt = read(cchTxt2, readByte());
                    filterValue2 = rt.text;
                    filterEla2 = filterValue2;
                }
                // normal custom autofilter
                if (elaType1 == 0 || elaType2 == 0) {
                    if (elaType1 != 0) {
                        filter1 = createFilterItem(filterValue1, filterEla1, (byte) operator1);
                        fColumn.addFilter(filter1, (byte) operator1);
                    }
                } else {
                    filter1 = createFilterItem(filterValue1, filterEla1, (byte) operator1);
                    filter2 = createFilterItem(filterValue2, filterEla2, (byte) operator2);
                    fColumn.setCustomFilters(filter1, (byte) operator1, and, filter2, (byte) operator2);
                }
            }

        }
    }

    /**
     * Autofilter 정보를 포함하는 Record
     */
    private void autofilterInfo() {
        int autofilter = readShort();

        try {

            m_sheet.setAutoFilter(createAutoFilterManager(autofilter));

        } catch (Throwable t) {

        }
    }

    /**
     * 워크시트에 쓰이는 배경 이미지를 나타내는 레코드
     */
    private void background() {
        setUnsupport(UnsupportedFeature.BACKGROUND_IMAGE);
        do {
            readRecord();
        } while (m_nRecordType == 0x3c);
    }

    /**
     * Backup Record
     */
    private void backup() {
        int saveRecalculation = readShort();

        if (saveRecalculation != 0x0002) {
            ((SpreadsheetBook) m_book).backup = true;
        }
    }

    /**
     * 빈 셀에 대한 레코드
     */
    private void blank() {
        // Row index
        int row = readRow();
        // Column index
        int col = readCol();
        // cf
        int cf = readShort();

        setCellData(row, col, (short) cf);
    }

    /**
     * Identifies beginning of new stream.
     */
    private void bookBof() {
        readRecord();

        // 레코드 타입이 BOF(2057)이면 version과 type을 읽는다
        if (m_nRecordType == 2057) {
            // version(2 bytes)
            readShort();
            // Type(2 bytes)
            readShort();
        }
    }

    private void bookExt() {
        readShort();
        readShort();

        skip(8);

        int calcID = readInt();

        m_book.getCalcSettings().calcId = readInt();

        if (calcID == 0x15) {
            readByte();
        }

    }

    private void bookPassword() {
        int pwHash = readShort();

        m_book.passwordHash = pwHash;
    }

    /**
     * Cell Value of Boolean or Error Type
     */
    private void boolErr() {
        // Row Index
        int row = readRow();
        // Column Index
        int col = readCol();
        // XF Index
        int cf = readShort();
        // Boolean or Error Value
        int bErr = readByte();
        // Flag
        int flag = readByte();

        if (flag == 0)
            setCellData(row, col, (short) cf, bErr != 0);
        if (flag == 1)
            setCellData(row, col, (short) cf, CellValueType.toErrorCode(bErr));
    }

    /**
     * 하단의 여백 기록
     */
    private void bottomMargin() {
        double point = readDouble();
        double m_pt = UnitConverter.fromInch(point);
        m_sheet.getPrintInfo().setBottomMargin(m_pt);
    }

    /** 시트의 속성을 나타내는 레코드 */
    private void boundSheet() {
        // 시트의 offset
        skip(4);

        int type = (readByte() & 0x03);
        int state = (readByte() & 0x0f);

        // sheet name
        String sht_name;
        if (isBiff7()) {
            sht_name = readString();
        } else {
            sht_name = readUnicode();
        }

        m_book.setSheetName(m_nSheetNumber, sht_name);
        m_book.getSheet(m_nSheetNumber).setName(sht_name);

        if (type != 0) {
            switch (type) {
            case 1:
                m_book.getSheet(m_nSheetNumber).setSheetState((byte) 0x20);
                break;
            default:
                m_book.getSheet(m_nSheetNumber).setSheetState((byte) 0x30);
                break;
            }
        }
        if (state == 0x6) {
            m_book.getSheet(m_nSheetNumber).setSheetState((byte) 0x30);
        }
        m_nSheetNumber++;
    }

    /**
     * Number of Iterations
     */
    private void calcCount() {
        short iteration = (short) readShort();
        m_book.getCalcSettings().setIterationCount(iteration);
    }

    /**
     * Recalc Mode
     */
    private void calcMode() {
        // 0 = manual
        // 1 = auto
        // -1 = auto except for tables
        int mode = (byte) readShort();

        byte recalcMode = (mode == -1) ? 2 : (byte) mode;

        m_book.getCalcSettings().setCalcMode(recalcMode);
    }

    /**
     * CF - Conditional Formatting
     */
    private void cf() {
        new CFRecord(this, m_sheet, getCurrentCondFmtId(), getCurrentCondFmtRegionIndex()).parse();
    }

    /**
     * 2007 Conditional Formattings
     */
    private void cf12() {
        new CF12Record(this, m_sheet, getCurrentCondFmtId(), getCurrentCondFmtRegionIndex()).parse();
    }

    /**
     * 2007 CFRule와 관계가 있는 CFEx 레코드
     */
    private void cfex() {
        new CFExRecord(this, m_sheet.getConditionalFormats()).parse();
    }

    private boolean chartSheet() {
        boolean chart = false;

        skip(2);

        int rtValue = readShort();
        if (rtValue == 0x0020 || rtValue == 0x8000) {
            // 해당 Sheet가 Chart Sheet임을 선언
            m_sheet.setSheetType((byte) 2);
            chart = true;
            chartBof(true);
        }
        return chart;
    }

    /**
     * 현재 문서의 코드 페이지를 나타내는 레코드
     */
    private final void codePage() {
        int title = readShort();

        m_strFileEncoding = CharsetMapper.getEncoding(title);
        if (m_strFileEncoding == null) {
            m_strFileEncoding = EncodingUtil.getDefaultEncoding();
        }
    }

    /**
     * 컬럼의 구조 정보를 담고 있는 레코드
     */
    private void colInfo() {
        // 첫번째 col index
        int col1 = readCol();
        // 두번째 col index
        int col2 = readCol();

        if (col2 > 0xff) {
            col2 = 0xff;
        }

        // 컬럼의 너비 (1/256th of standard width)
        int width = readShort();
        // XF Index
        short ixfe = FormatMgr.toXfIndex((short) readShort());

        int flg = readByte();
        // Hidden Flag
        boolean isHidden = ((flg & 0x01) == 1) ? true : false;
        boolean isUnforced = ((flg & 0x04) == 0x04) ? true : false;
        int level = readByte();
        // Collapsed Flag (bit 12; bit 1 is fUserSet, a custom width)
        boolean isCollapsed = (level & 0x10) != 0;
        // outline level(0-7)
        int outlineLevel = level & 0x07;
        // Phonetic Flag
        boolean isPhonetic = (flg & 0x08) != 0;
        if (isHidden && width == 0) {
            width = (int) (m_sheet.getColumns().getStandardWidth() * 256.0);
        }

        ColumnInfo colInfo = createColInfo(col1, col2, (short) (int) ((width * m_sheet.getColumns().getCharWidth() / 256.0) + 0.5), ixfe);

        colInfo.setHidden(isHidden);

        if (width != (int) (m_sheet.getColumns().getStandardWidth() * 256.0)) {
            colInfo.setCustomWidth(true);
        }

        colInfo.setCollapsed(isCollapsed);

        colInfo.setBestFit(isUnforced);

        colInfo.setOutlineLevel((byte) outlineLevel);

        colInfo.setPhonetic(isPhonetic);

        m_sheet.getColumns().addColumnInfo(colInfo);

        // 최소 Col을 구한다.
        if (col1 < m_nMinCol)
            m_nMinCol = col1;
        // 최대 Col을 구한다.
        if (col2 > m_nMaxCol)
            m_nMaxCol = col2;
    }

    /**
     * CONDFMT - Conditional Formatting Range
     */
    private void condfmt() {

        if (condFmtRuleList == null) {
            condFmtRuleList = new ArrayList();
        } else {
            condFmtRuleList.clear();
        }

        // number of Conditional Formatting rule
        int cfcount = readShort();
        int flags = readShort();
        // bounding range
        readShort();
        readShort();
        readShort();
        readShort();
        // number of ref item
        int num_ccf = readShort();

        CellRegion rangeList = new CellRegion();
        for (int i = 0; i < num_ccf; i++) {
            // first row
            int firstRow = readShort();
            // last row
            int lastRow = readShort();
            // first column
            int firstCol = readShort();
            // last column
            int lastCol = readShort();

            rangeList.add(new CellRange(firstRow, firstCol, lastRow, lastCol));
        }

        boolean isMultiRecord = ((flags & 0x1) == 1) ? true : false;
        int condfmtShareId = ((flags & 0xfffe) >> 1);
        setCurrentCondFmtId(condfmtShareId);

        // ConditionalFormat을 추가한다.
        ConditionalFormats condFormatList = m_sheet.getConditionalFormats();

        int condFormatRegionIndex = condFormatList.addRegion(rangeList);
        setCurrentCondFmtRegionIndex(condFormatRegionIndex);

        for (int i = 0; i < cfcount; i++) {
            readRecord();
            // if CF Record
            if (m_nRecordType == 0x01b1) {
                cf();
                // if CF12 Record
            } else if (m_nRecordType == 0x087a) {
                cf12();
            } else {
                break;
            }
        }

        List cfList = condFormatList.getRules(currentCondFmtId);
        if (cfList != null) {
            Iterator I_CF = cfList.iterator();
            while (I_CF.hasNext()) {
                CFRule cf = (CFRule) I_CF.next();
                cf.toughRecalc = isMultiRecord;
            }
        }
    }

    /**
     * 2007 CONDFMT - Conditional Formatting Range
     */
    private void condfmt12() {
        // Future Record Type
        readShort();
        readShort();
        // Future Record Type Header Data
        skip(8);
        condfmt();
    }

    /**
     * Continue Record
     */
    private void conti() {
        if (!isBiff7()) {
            switch (m_previousRecordType) {
            case 0x00ec:// MSODrawing
            case 0x005d:// OBJ
            case 0x01b6:// TXO
            case 0x0809:
                msoDrawing();
                break;
            }
        }
    }

    /**
     * Country Record
     */
    private void country() {
        readShort();
        m_book.countryCode = readShort();

    }

    /** 공백 CellFormat 객체를 생성한다. */
    private static CellFormat createEmptyCellFormat() {
        return new CellFormat((short) 0, (short) 0, 0, 0, false, (byte) 0, (short) 0, false, false, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, false, false, false, 0);
    }

    private FilterValue createFilterItem(String filterValue, Object filterEla, byte operator) {
        if (filterValue == null)
            return operator == 2 ? AutoFilterColumn.EMPTY_ITEM : AutoFilterColumn.NON_EMPTY_ITEM;
        return new FilterValue(filterValue, filterEla);
    }

    /**
     * 외부 참조 셀 값을 읽어 시트에 담는다.
     */
    private void crn(CVSheet sheet) {

        // last column
        readByte();
        int fc = readByte();
        int lr = readShort();

        for (int i = 0; m_nOffset < m_nRecordLength + 4; i++) {
            int type = readByte();
            int column = fc + i;
            switch (type) {
                case 0x01: // NUMBER
                    sheet.setNumberValue(lr, column, Double.longBitsToDouble(readLong()), (short) 0);
                    break;
                case 0x02: // TEXT
                    sheet.setRichTextValue(lr, column, readUnicodeString(readShort()), (short) 0);
                    break;
                case 0x04: // BOOLEAN
                    sheet.setBooleanValue(lr, column, readShort() == 1, (short) 0);
                    skip(6);
                    break;
                case 0x10: // ERROR_TYPE
                    sheet.setErrorValue(lr, column, CellValueType.toErrorCode(readShort() & 0xff), (short) 0);
                    skip(6);
                    break;
            }
        }
    }

    /**
     * Date1904 Record
     */
    private void date1904() {
        // 1904 date System
        boolean rawDateSystem = (readShort() == 1) ? true : false;

        m_book.getCalcSettings().setDate1904(rawDateSystem);
    }

    /**
     * 기본 Column너비
     */
    private void defColWidth() {
        short col = (short) readShort();
        m_sheet.getColumns().setDefaultColumnWidth(col);
    }

    /**
     * Default Row Height
     */
    private void defaultRowHeight() {
        int grbit = readShort();
        boolean isUnSynced = (grbit & 1) == 1;
        boolean isEmpty = ((grbit & 2) >> 1) == 1;
        // 기본 row height
        int row = readShort();

        m_sheet.setDefaultRowHeight((short) row);
        m_sheet.unsyncedDefaultRowHeight = isUnSynced;
        m_sheet.emptyDefaultRow = isEmpty;
    }

    /**
     * Maximum change for iterative calculation
     */
    private void delta() {
        double difference = readDouble();
        m_book.getCalcSettings().maxChange = difference;
    }

    /**
     * 사용된 셀의 범위를 나타낸다
     */
    private void dimension() {
        int firstRow = ((isBiff7()) ? readShort() : readInt());

        int lastRow = ((isBiff7()) ? readShort() : readInt());
        // first column
        readShort();
        // last column
        readShort();

        if (lastRow != 0xffff) {
            lastRow = lastRow - 1;
        }
        if (lastRow >= firstRow) {
            if (m_sheet.getLastRow() == -1) {
                m_sheet.setRowRange(firstRow, lastRow);
            }
        }
    }

    private void externCount(int ex) {
        m_exSheetIndexList = new ArrayList();
    }

    /**
     * 외부 Name에 대한 정보
     */
    private void externName(int ex) {
        if (currSupBook != null) {
            ExternNameRecord exRecord = new ExternNameRecord(this, currSupBook);
            exRecord.parse();

            String pictName = exRecord.linkName;
            if (pictName != null) {
                putOle("LNK" + pictName);
            }
        }
    }

    /**
     * 외부 Sheet의 Index
     */
    private void externSheet(int ex) {
        ExternSheetRecord exRecord = new ExternSheetRecord(this, ex);
        exRecord.parse();

        if (isBiff7()) {
            currSupBook = exRecord.supBook;
            bookSupBookList.add(currSupBook);
            int ix = exRecord.sheetIndex;
            if (m_exSheetIndexList == null) {
                m_exSheetIndexList = new ArrayList();
            }
            m_exSheetIndexList.add(new Integer(ix));
            m_FormulaParser.externSheetIndexes = m_exSheetIndexList;
        }
    }

    /**
     * 공유 기능에 대한 정보
     */
    private void feat() {
        skip(12);
        int version = readShort();

        if (version == 2) {

            setUnsupport(UnsupportedFeature.SHARED_FEATURE);
        }
    }

    /**
     * 공유 기능 헤더 레코드
     */
    private void featheadr() {
        readShort();
        readShort();
        // FutureHeader 컨텐츠
        skip(8);
        // dataType
        int dataType = readShort();
        // reserved
        readByte();
        // cb
        int containerSize = readInt();
        if (dataType == 0x0002 && containerSize == 0xffffffff) {
            // enhanced protection 파싱
            int protection = readInt();
            m_sheet.getProtection().setPermissions(protection);
        }
    }

    /**
     * XOR obfuscation
     */
    private void filePass() {
        boolean isXorObfuscation = false;
        readShort();
        // key(2 bytes)
        skip(2);
        int value = readShort();

        if (value == 0x0001)
            isXorObfuscation = true;

        if (! isXorObfuscation) {
            String msg = Messages.getInstance().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR");
            throw new NotImplementedException(msg);
        } else {

            byte[] encryptionInfo = new byte[52];
            System.arraycopy(m_bBuf, (m_nOffset - 4), encryptionInfo, 0, 52);

            EncryptedFileMgr mgr = new EncryptedFileMgr();
            boolean passCheck = mgr.passwordCheck("VelvetSweatshop", encryptionInfo);
            if (passCheck == false) {

                String pass = context.password;
                if (pass == null) {
                    throw new CVPasswordCheckException();
                }
                passCheck = mgr.passwordCheck(pass, encryptionInfo);
            }

            if (passCheck == false) {
                throw new IllegalPasswordException("incorrect password");
            }

            try {
                StreamEntry streamEntry = (StreamEntry) (OleFileSystems.open(fileBytes, session).getRoot().getEntry("Workbook"));

                InputStream istream = streamEntry.createInputStream();
                m_decryptSource = IOUtil.toBinary(istream);
                m_decryptSource = mgr.decodeStream(m_decryptSource);
                istream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            setUnsupport(UnsupportedFeature.ENCRYPTION);
        }

    }

    /**
     * 파일 쓰기보호 정보
     */
    private void fileSharing() {
        // recommend read-only
        boolean recommendRO = ((readShort() == 1) ? true : false);
        // file password
        int password = readShort();
        // user name length (16 bits; BIFF8 strings then have a flags byte, which readUnicode reads)
        int storedVal = readShort();

        if (recommendRO) {
            m_book.getCalcSettings().setReadOnlyRecommended(true);
        }

        if (password != 0) {
            m_book.getCalcSettings().writePassword = password;
        }

        if (storedVal > 0) {
            String checkStr = isBiff7() ? readString(storedVal) : readUnicode(storedVal);
            if (checkStr != null) {
                m_book.getCalcSettings().userName = checkStr;
            }
        }
    }

    private void filterMode() {
    }

    /**
     * Font Descriptor
     */
    private void font() {
        new FontRecord(this, m_fontMap, m_fontIndex++).parse();
    }

    /**
     * Footer Record
     */
    private void footer() {
        if (m_nRecordLength != 0) {
            int helen = readByte();

            String footer;
            if (isBiff7()) {
                footer = readString(helen);
            } else {
                skip(1);
                footer = readUnicode(helen);
            }

            HeaderFooter autoFooter = m_sheet.getHeaderFooter((byte) 1, true);
            autoFooter.unsupportedList = m_vecUnSupported;
            try {

                autoFooter.parse(footer);

            } catch (Exception e) {
                TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * Number format
     */
    private void format() {
        new FormatRecord(this, m_formatMap).parse();
    }

    private byte[] getImageData(int size) {
        ImageDataRecord idr = new ImageDataRecord(size);
        idr.append(m_bBuf, m_nOffset, m_nRecordLength - 8);
        while (size > idr.size) {
            readRecord();
            idr.append(m_bBuf, m_nOffset, m_nRecordLength);
        }
        return idr.data;
    }

    /** 최대 인덱스를 찾는다. */
    private int getMaxFormatKey(Map formatMap) {
        int maxKey = 61;
        for( Iterator I = formatMap.keySet().iterator(); I.hasNext();){
    		int key = ((Integer)I.next()).intValue();
    		if (maxKey < key + 1) {
                maxKey = key + 1;
            }
    	}
        return maxKey;
    }

    private short getMergedCellFormatIndex(int baseCellFormatIndex) {
        // 임시 셀 서식 객체를 설정한다
        m_book.cellFormatTable.get(baseCellFormatIndex).copyTo(tmpCellFormat);
        tmpCellFormat.setMerged(true);
        Short mergedCfIndex = (Short) cfIndexMap.get(tmpCellFormat);
        boolean isAlreadyExist = mergedCfIndex == null ? false : true;
        short mergedCellFormatIndex;
        if (isAlreadyExist) {
            mergedCellFormatIndex = mergedCfIndex.shortValue();
        } else {
            mergedCellFormatIndex = (short) m_book.cellFormatTable.add(tmpCellFormat);
            cfIndexMap.put(tmpCellFormat, new Short(mergedCellFormatIndex));
            // 재사용을 위해 새로 만든다.
            tmpCellFormat = createEmptyCellFormat();
        }
        return mergedCellFormatIndex;
    }

    /**
     * @return Date or null
     */
    private Date getPropertyDate(PropertySet ps, int id) {
        Object obj = ps.getProperty(id);
        return ((obj != null) && (obj instanceof Date)) ? (Date) obj : null;
    }

    private Integer getPropertyInt(PropertySet ps, int id) {
        Object obj = ps.getProperty(id);
        return ((obj != null) && (obj instanceof Integer)) ? (Integer) obj : null;
    }

    /**
     * @return String or null
     */
    private String getPropertyString(PropertySet ps, int id) {
        Object obj = ps.getProperty(id);
        return (obj == null) ? null : obj.toString();
    }

    /**
     * Sheet의 Outline 정보
     */
    private final void guts() {
        // size of row gutter
        int row = readShort();
        // size of col gutter
        int col = readShort();
        // Max outline level of Row
        int maxRowLevel = readShort();
        // Max outline level of Col
        int maxColLevel = readShort();

        m_sheet.getOutlineLevels().rowGutter = (short) row;
        m_sheet.getOutlineLevels().colGutter = (short) col;
        m_sheet.getOutlineLevels().rowLevel = (short) maxRowLevel;
        m_sheet.getOutlineLevels().colLevel = (short) maxColLevel;
    }

    /**
     * Center on page horizontally
     */
    private void hcenter() {
        PrintInfo ps = m_sheet.getPrintInfo();
        boolean isEnable = (readShort() == 1) ? true : false;
        if (isEnable) {
            ps.setHorizontalCentered(true);
        } else {
            ps.setHorizontalCentered(false);
        }
    }

    /**
     * page header information
     */
    private void header() {
        if (m_nRecordLength != 0) {
            int helen = readByte();

            String header;
            if (isBiff7()) {
                header = readString(helen);
            } else {
                skip(1);
                header = readUnicode(helen);
            }
            HeaderFooter autoHeader = m_sheet.getHeaderFooter((byte) 0, true);
            autoHeader.unsupportedList = m_vecUnSupported;
            try {
                autoHeader.parse(header);

            } catch (Exception e) {
                TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

    }

    /**
     * 객체 정보를 감추기 위한 옵션
     */
    private void hideObj() {
        short hideObj = (short) (readShort() << 4);

        m_book.getCalcSettings().setHideObjects(hideObj);
    }

    /**
     * Horizontal PageBreaks
     */
    private void horizontalPageBreaks() {
        int cnt = readShort();
        PageBreaks vpl = m_sheet.getRowBreaks();
        if (vpl != null) {
            for (int i = 0; i < cnt; i++) {
                int row = readShort();
                int firstCol = readShort();
                int lastCol = readShort();
                PageBreak pb = new PageBreak(row, firstCol, lastCol);
                vpl.add(m_sheet, pb, true);
            }
        }
    }

    private CVHyperlink link;

    /**
     * Hyperlink information
     */
    private void hyperlink() {
        HlinkRecord hlinkRecord = new HlinkRecord(this);
        hlinkRecord.parse();

        link = hlinkRecord.getHyperlink();
    }

    private void imData() {
        int format = readShort();
        readShort();

        int size = readInt();
        byte[] imageData = getImageData(size);
        if (format == 0x2) {
            // WMF
            format = 5;
            TFLog.debug(TFLog.Category.CALC, "[CALC::CVXlsoLoader] imData : WMF_CLIPBOARD");

            m_sheet.getDrawingContainer().removeShape(m_clipartShape);
        } else if (format == 0x9) {
            // BMP
            format = 6;
            TFLog.debug(TFLog.Category.CALC, "[CALC::CVXlsoLoader] imData : BMP_CORE");
        }

        if (m_clipartShape != null) {
            int idx = (((SpreadsheetBook) m_book).pictureStore.addPicture(new TFPicture(RoBinary.fromBytes(imageData), format)));

            BlipFormat bf = new BlipFormat();
            bf.setImageIndex(idx);

            m_clipartShape.setBlipFormat(bf);
            m_clipartShape = null;
        }
    }

    /**
     * Shared Object to be used when reading file
     */
    private void initialize() {

        m_book.initialize();

        m_book.getCalcSettings().resetDefaults();

        // FormulaCell Parser 생성
        m_FormulaParser = new FormulaParser(this.m_book, isBiff7());
        // ExternNames, ExSheetName을 파싱하기 위한 Formula Parser
        m_ExternFormulaParser = new ExternFormulaParser(this.m_book, isBiff7());
        // FormatMgr
        m_FormatMgr = new FormatMgr(isBiff7());

        this.m_xfIndex = 0;
        this.m_fontIndex = 0;
        m_nSheetNumber = 0;

        // 버퍼 설정
        int bufferSize;
        if (isBiff7())
            bufferSize = 2088;
        else
            bufferSize = 8228;
        m_bBuf = new byte[bufferSize];

        m_nameList = new ArrayList();
        // Text Object
        m_TxoMap = new HashMap();
        // Autofilter
        m_HostCtrlMap = new HashMap();
        m_objMap = new HashMap();
        m_fontMap = new HashMap();
        m_formatMap = new HashMap();
        m_xfMap = new HashMap();

        // VBA
        m_macroFormulaMap = new HashMap();
        m_ObjIDQueue = new LinkedList();
        tmpCellFormat = createEmptyCellFormat();
        cfIndexMap = new HashMap();
    }

    /**
     * Iteration or not
     */
    private void iteration() {
        boolean iter = ((readShort() == 1) ? true : false);
        m_book.getCalcSettings().setIteration(iter);
    }

    /**
     * label
     */
    private void label() {
        // Row Index
        int row = readRow();
        // Column Index
        int col = readCol();
        // XF Index
        int cf = readShort();
        // Length of String Value
        int nLen = readShort();

        String value = ((isBiff7()) ? readString(nLen) : readUnicode(nLen));

        setCellData(row, col, (short) cf, value);
    }

    /**
     * Label with Index to SST
     */
    private void labelSst() {
        // Row index
        int row = readRow();
        // Column index
        int col = readCol();
        // XF Index
        int cf = readShort();
        // Index to the SST
        int value = readInt();

        setCellData(row, col, (short) cf, value);
    }

    /**
     * left margin Record
     */
    private void leftMargin() {
        double point = readDouble();
        double m_pt = UnitConverter.fromInch(point);
        m_sheet.getPrintInfo().setLeftMargin(m_pt);
    }

    /**
     * Merged Cell
     */
    private void mergeCells() {
        // 합쳐진 셀 범위의 갯수
        int count = readShort();
        int origianlCount = m_sheet.getMergeManager().getCount();
        m_sheet.getMergeManager().ensureCapacity(count);

        for (int i = 0; i < count; i++) {

            int firstRow = readRow();
            int lastRow = readRow();
            int firstCol = readCol();
            int lastCol = readCol();

            if (firstRow == 0 && lastRow == 0xffff) {
                int firstRowIndex = m_sheet.getFirstRow();
                int lastRowIndex = m_sheet.getLastRow();
                for (int c = lastCol; c >= firstCol; c--) {
                    ColumnInfo colInfo = m_sheet.getColumns().getColumnInfo(c);
                    setMergedCol(colInfo);
                    for (int r = firstRowIndex; r <= lastRowIndex; r++) {
                        // 셀이 없으면 빈 서식 셀들을 생성한다
                        if (m_sheet.hasCell(r, c) == false) {
                            setMergedCell(r, c);
                        }
                    }
                }
                // 행 전체가 병합된 경우
            } else if (firstCol == 0 && lastCol == 0xff) {
                for (int r = lastRow; r >= firstRow; r--) {
                    Row rowFormat = m_sheet.getRow(r);
                    setMergedRow(rowFormat);

                    int firstRowCellIndex = rowFormat.getFirstCol();
                    int lastRowCellIndex = rowFormat.getLastCol();
                    for (int c = firstRowCellIndex; c <= lastRowCellIndex; c++) {
                        // 셀이 없으면 빈 서식 셀들을 생성한다
                        if (m_sheet.hasCell(r, c) == false) {
                            setMergedCell(r, c);
                        }
                    }
                }
            } else {
                for (int r = lastRow; r >= firstRow; r--) {
                    for (int c = lastCol; c >= firstCol; c--) {
                        setMergedCell(r, c);
                    }
                }
            }
            CellRange cellRange = new CellRange(firstRow, firstCol, lastRow, lastCol);
            m_sheet.getMergeManager().setRange(origianlCount + i, cellRange);
        }
    }

    /**
     * MSO Drawing Object
     */
    private void msoDrawing() {
        if (m_MsoDrawing == null) {
            int size = readInt(m_nOffset + 4) + 8;
            m_MsoDrawing = new MsoDrawing(size);
        }
        m_MsoDrawing.addByte(m_bBuf, m_nOffset, m_nRecordLength);
    }

    /**
     * MSO Drawing Group Object
     */
    private void msoDrawingGroup() {
        int size = readInt(m_nOffset + 4) + 8;
        m_MsoDrawingGroup = new MsoDrawingGroup(session.getTempStore());
        m_MsoDrawingGroup.addByte(m_bBuf, m_nOffset, m_nRecordLength);

        while (size > m_MsoDrawingGroup.getSize()) {
            readRecord();
            m_MsoDrawingGroup.addByte(m_bBuf, m_nOffset, m_nRecordLength);
        }
        // Convertor 초기화
        recordConverter = new CVRecordConverter(session);
        DrawingFilter df = new DrawingFilter(recordConverter);
        RoBinary drawingGroup = m_MsoDrawingGroup.getBinary();
        DrawingFilterReader r = new DrawingFilterReader(drawingGroup.getSize(), drawingGroup, session);
        MContainer editorContainer = r.read();
        df.importGroup(editorContainer, m_book);

        CVFilterUtility.initBlips(editorContainer, m_book);
    }

    /** 빈 셀들의 범위를 나타낸다 */
    private void mulblank() {
        int size = readShort(m_nRecordLength + 2);
        // Row Index
        int row = readRow();
        // First Col Index
        int firstCol = readCol();

        Row rowFormat = m_sheet.getRow(row);

        for (int j = 0; j < (size - firstCol + 1); j++) {
            short xfidx = (short) readShort();
            setCellData(rowFormat, row, firstCol + j, xfidx);
        }
    }

    /**
     * RKNumberCell
     */
    private void mulrk() {
        int size = readShort(m_nRecordLength + 2);
        // Row index
        int row = readRow();
        // column index
        int firstCol = readCol();

        for (int i = 0; i < (size - firstCol + 1); i++) {
            // XF Index
            int cf = readShort();

            // RK Value
            double rkValue = readRK();
            setCellData(row, firstCol + i, (short) cf, rkValue);
        }

    }

    /**
     * Defined name
     */
    private void name() {
        NameRecord nameRecord = new NameRecord(this);
        nameRecord.parse();
        nameList.add(nameRecord);
    }

    private final void note() {
        int row = readShort();

        int col = readShort();
        if (!isBiff7()) {

            // option flags
            int options = readShort();
            long index = readShort();

            String author;

            author = readUnicode(readShort());

            CellComment note = new CellComment(index, row, col, author);

            if ((options & 0x02) == 0x02) {
                note.visible = true;
            }

            CommentManager noteTable = m_sheet.getCommentManager();

            NoteKey noteKey = CommentManager.createKey(note);
            noteTable.notes.put(noteKey, note);
        } else {
            readString(readShort());
        }
    }

    /**
     * Floating Point Number type
     */
    private void number() {
        // Row index
        int row = readRow();
        // Column index
        int col = readCol();
        // 셀의 XF index
        int cf = readShort();
        // IEEE 64bit Value
        double value = readDouble();

        setCellData(row, col, (short) cf, value);
    }

    /**
     * Embedded Object
     */
    private void obj() {

        if (isBiff7()) {

            readInt();
            // Object type
            int type = readShort();
            // Object ID
            readShort();
            // Option Flags
            int optionFlag = readShort();
            // Top Left column
            int colLeft = readShort();
            // Top Left column offset
            int dxLeft = readShort();
            // Top Left row
            int rowTop = readShort();
            // Top Left row offset
            int dyTop = readShort();
            // Bottom Right column
            int colRight = readShort();
            // Bottom Right column offset
            int dxRight = readShort();
            // Bottom Right row
            int rowBottom = readShort();
            // Bottom Right row offset
            int dyBottom = readShort();
            skip(8);
            boolean visible = ((optionFlag & 0x0001) == 1) ? true : false;

            readByte();
            readByte();
            readByte();
            readByte();
            readByte();
            readByte();
            readByte();
            readByte();

            if (type == 5) {// chart
                m_chartShape = (CVHostControlShape) m_sheet.createShape(201, false, false);
                CellAnchor sa = new CellAnchor(rowTop, dyTop, colLeft, dxLeft, rowBottom, dyBottom, colRight, dxRight);
                AnchorBounds sb = new AnchorBounds(sa);
                m_chartShape.setBounds(sb);
            } else if (type == 8) {

                m_clipartShape = (CVAutoShape) m_sheet.createShape(75, false, false);
                CellAnchor sa = new CellAnchor(rowTop, dyTop, colLeft, dxLeft, rowBottom, dyBottom, colRight, dxRight);
                AnchorBounds sb = new AnchorBounds(sa);
                m_clipartShape.setBounds(sb);
                m_sheet.getDrawingContainer().addShape(m_clipartShape);
                m_clipartShape.setSelected(visible);
            }

        } else {
            readShort(m_nOffset - 2);

            readShort();

            readShort();

            int type = readShort();
            m_objID = readShort();
            m_ObjIDQueue.offer(m_objID);

            int option = readShort();

            skip(12);

            // AutoFilter 드롭다운 객체
            if (type == 0x14) {
                AutoFilter autoFilter = m_sheet.getAutoFilter();
                if (autoFilter != null) {
                    CVHostControlShape hcs = (CVHostControlShape) m_sheet.createShape(201, false, false);
                    m_HostCtrlMap.put(new Integer(m_objID), hcs);

                    if (autoFilter.dropDownShapes == null) {
                        autoFilter.dropDownShapes = new ArrayList();
                    }
                    autoFilter.dropDownShapes.add(hcs);
                }
            }

            byte[] fmlaBuf = null;

            int newLen = m_nRecordLength - m_nOffset + 4;
            newLen = Math.max(0, Math.min(newLen, m_bBuf.length - m_nOffset));

            fmlaBuf = new byte[newLen];

            System.arraycopy(m_bBuf, m_nOffset, fmlaBuf, 0, newLen);

            ObjFormulaInfo fmlaInfo = new ObjFormulaInfo(fmlaBuf, getFormulaParser());

            String oleName = fmlaInfo.oleName;

            // ole stream이 없는 object들은 그림으로 처리한다.
            if (oleName != null && (oleName.equals("00000000") || !putOle("MBD" + oleName))) {
                fmlaBuf = null;
                type = 0x8;
            }

            if (fmlaInfo.hasMacro) {
                byte[] formulaData = fmlaInfo.macroFormula;
                m_macroFormulaMap.put(new Integer(m_objID), formulaData);
            }

            ObjectData od = new ObjectData((short) type, (short) option, fmlaBuf);
            m_objMap.put(new Integer(m_objID), od);
        }

    }

    private void objProtect() {
    }

    /**
     * Opening File
     */
    private void open() {

        // calc memory manager
        memoryManager = CalcMemoryManager.getInstance();
        memoryManager.init(true);

        m_vecUnSupported = new Vector();
        m_Biff7 = false;
        try {

            IOleFileSystem oleFile = OleFileSystems.open(fileBytes, session);

            storage = oleFile.getRoot();

            PropertySet s1 = storage.getPropertySet(oleFile, "\u0005SummaryInformation");
            PropertySet s2 = storage.getPropertySet(oleFile, "\u0005DocumentSummaryInformation");
            this.writePropertySets(s1, s2);

            if (storage.getEntry(STREAM_NAME_COMPOBJ) != null) {
                putOle(STREAM_NAME_COMPOBJ);
            }

            Entry e = storage.getEntry("Workbook");
            StreamEntry workbook;
            if (e != null) {
                workbook = (StreamEntry) e;
            } else {
                workbook = (StreamEntry) storage.getEntry("WORKBOOK");
            }

            if (storage.getEntry("User Names") != null) {
                setUnsupport(UnsupportedFeature.SHARED_WORKBOOK);
            }

            if (workbook == null) {
                e = storage.getEntry("Book");
                if (e != null) {
                    workbook = (StreamEntry) e;
                } else {
                    workbook = (StreamEntry) storage.getEntry("BOOK");
                }
                m_Biff7 = true;
                setUnsupport(UnsupportedFeature.BIFF7_FORMAT);
            }

            if (workbook == null) {
                throw new ConversionException(12, Messages.getMessage("OPEN_ERROR_FAILED", SheetUtil.getFileName(context.getFilePath())));
            }

            m_istream = workbook.createInputStream();

            this.openExcel();

            this.openPivotCacheStream();

            this.openVBAStorage();
        }

        catch (CVPasswordCheckException e) {
            throw e;
        } catch (ConversionException e) {
            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            throw new ConversionException(e.getCode(), e.getMessage(), e);
        } catch (IllegalPasswordException e) {
            throw e;
        } catch (OutOfMemoryError e) {
            throw e;
        }

        catch (Throwable t) {

            if (CVFilterUtility.isLowerXls(session.getSource())) {

                throw new ConversionException(6, Messages.getMessage("OPEN_ERROR_FAILED", SheetUtil.getFileName(context.getFilePath())), t);
            }

            TFLog.error(TFLog.Category.CALC, t.getMessage(), t);
            throw new ConversionException(0, Messages.getMessage("OPEN_ERROR_FAILED", SheetUtil.getFileName(context.getFilePath())), t);
        }

    }

    /**
     * open book stream
     */
    private void openBook() {

        initialize();

        bookBof();

        while (!(m_nRecordType == 10)) {

            switch (m_nRecordType) {

            case 14:// Precision
                precision();
                break;

            case 18:// Protect
                structureProtect();
                break;

            case 19:// Password
                bookPassword();
                break;

            case 22:// ExternCount
                externCount(0);
                break;

            case 23:// ExternSheet
                externSheet(0);
                break;

            case 24:// Name
                name();
                break;

            case 25:// WindowProtect
                windowProtect();
                break;

            case 34:// Date1904
                date1904();
                break;

            case 35:// ExternName
                externName(0);
                break;

            case 47:// FilePass
                filePass();
                break;

            case 49:// Font
                font();
                break;

            case 61:// Window1
                window1();
                break;

            case 64:// Backup
                backup();
                break;

            case 66:// CodePage
                codePage();
                break;

            case 89:// XCT, 다음 레코드를 직접 읽는다
                xct();
                continue;

            case 91:// FileSharing
                fileSharing();
                break;

            case 92:// WriteAccess
                writeAccess();
                break;

            case 96:// Template
                template = true;
                break;

            case 133:// BoundSheet
                boundSheet();
                break;

            case 140:// Country
                country();
                break;

            case 141:// HideObj
                hideObj();
                break;

            case 146:// Palette
                palette();
                break;

            case 213:
                sxidstm();
                break;

            case 223:
                uddesc();
                break;

            case 224:// XF
                xf();
                break;

            case 235:// MsoDrawingGroup
                msoDrawingGroup();
                break;

            case 252:// SST
                sst();
                break;

            case 317:// TabId
                tabId();
                break;

            case 352:// UseSelfs
                useselfs();
                break;

            case 430:// SupBook
                supbook();
                break;

            case 431:// Prot4Rev
                prot4rev();
                break;

            case 442:// CodeName
                bookCodeName();
                break;

            case 444:// Prot4RevPass
                prot4revPass();
                break;

            case 448:
                isXL9 = true;
                break;

            case 1054:// Format
                format();
                break;

            case 2147:// BookExt
                bookExt();
                break;

            case 2148:
                sxaddl();
                break;

            case 2150:
                setUnsupport(UnsupportedFeature.HEADER_FOOTER_PICTURE);
                break;

            case 2198:// Theme
                theme();
                break;

            default:
                break;
            }
            readRecord();
        }

        updateBook();
    }

    /** 전체 파라미터를 파싱한다. */
    private void openExcel() {
        openBook();
        m_book.finishBookLoading();
        openSheet();
    }

    /**
     * 각 sheet stream을 파싱한다.
     */
    private void openSheet() {
        for (int i = 0; i < m_nSheetNumber; i++) {

            openSheet(i);

            m_sheet.updateCellRange();
            m_sheet.finishLoading();

            // setAutoFilterShapes
            AutoFilter af = m_sheet.getAutoFilter();
            if (af != null) {
                try {
                    setAutoFilterShapes(af);
                    af.applyFilters();
                } catch (Throwable t) {
                    TFLog.error(TFLog.Category.CALC, t.getMessage(), t);
                    m_book.getNameManager().removeName(af.getName());
                    m_sheet.setAutoFilter((AutoFilter) null);
                }
            }

            loadingSheetIndex = i;

            m_book.fireSheetLoaded(loadingSheetIndex);

            TFLog.debug(TFLog.Category.CALC, i + " : " + m_book.getSheet(i).getName());
            // 하나의 시트에 해당하는 CF, Ex레코드들의 파싱이 끝날 때 리스트를 초기화한다.
            if (condFmtRuleList != null && condFmtRuleList.size() > 0) {
                condFmtRuleList.clear();
            }

            ConditionalFormats condFormatList = m_sheet.getConditionalFormats();
            condFormatList.removeInvalid();
            condFormatList.sortByPriority();
        }

        for (int i = 0; i < m_book.getSheetCount(); i++) {
            ConditionalFormats conditionalFormatList = m_book.getSheet(i).getConditionalFormats();
            for (int j = 0; j < conditionalFormatList.getRegionCount(); j++) {
                conditionalFormatList.getRegion(j).sheetRef = ((SpreadsheetBook) m_book).sheetRefs.getRef(i);
            }
        }

        int tab = 0;
        if (sheetTabIndexList != null) {
            for (int i = 0; i < sheetTabIndexList.size(); i++) {
                int id = ((Integer) sheetTabIndexList.get(i)).intValue();
                m_book.getSheet(i).tabIndex = id;
                tab = Math.max(id, tab);
            }
        } else {
            for (int i = 0; i < m_nSheetNumber; i++) {
                // 탭 순서가 지정되지 않으면 시트의 번호를 할당한다.
                m_book.getSheet(i).tabIndex = i;
            }
            tab = m_nSheetNumber - 1;
        }

        m_book.lastTabIndex = tab;
    }

    /**
     * Color Palette Record
     */
    private void palette() {
        int i, k;
        int nCount = readShort();
        int maxCount = Math.min(nCount, ColorPalette.COLOR_INDICES.length);
        for (i = 0; i < maxCount; i++) {
            int colorvalue = readRGB();
            k = ColorPalette.COLOR_INDICES[i];
            m_book.getPalette().setColor((byte) k, colorvalue);
        }
        m_book.getPalette().applyChanges();
    }

    private void pane() {
        int positionY = readShort();
        int positionX = readShort();
        int topRow = readShort();
        int firstCol = readShort();

        int activePane = readShort();

        // 틀 고정일 경우 분할 위치에 화면 시작 위치를 더한다.
        if (m_sheet.isFrozen()) {
            int firstRowCellIndex = (positionY == 0 ? 0 : m_sheet.getLeftCol());
            positionY = firstRowCellIndex + positionY;

            int firstColCellIndex = (positionX == 0 ? 0 : m_sheet.getTopRow());
            positionX = firstColCellIndex + positionX;
        }

        m_sheet.setSplitCol(positionY);
        m_sheet.setSplitRow(positionX);

        m_sheet.setPaneTopRow(topRow);
        m_sheet.setPaneLeftCol((positionY != 0) ? firstCol : 0);
        m_sheet.setActivePane((short) activePane);
    }

    /** Sheet protection password Record */
    private void password() {
        int password = readShort();
        m_sheet.getProtection().setPassword(Integer.toString(password), true);
    }

    /**
     * Phonetic Guide
     */
    private void phoneticGuide() {
        readShort();
        readShort();
        int length = readShort();
        if (length > 0) {
            setUnsupport(UnsupportedFeature.PHONETIC_GUIDE);
        }
    }

    /**
     * Calculation Precision
     */
    private void precision() {
        boolean isPreFull = (readShort() == 0) ? true : false;

        m_book.getCalcSettings().setFullPrecision(isPreFull);
    }

    /**
     * Print Gridlines
     */
    private final void printGridlines() {
        boolean printGridLines = (readShort() == 1) ? true : false;
        m_sheet.getPrintInfo().setPrintGridLines(printGridLines);
    }

    /**
     * Print Headers
     */
    private void printHeaders() {
        boolean isHeader = (readShort() == 1) ? true : false;
        m_sheet.getPrintInfo().setPrintHeadings(isHeader);
    }

    /**
     * Shared workbook protection
     */
    private void prot4rev() {
        int flag = readShort();
        if (flag == 1) {
            m_book.revisionProtected = true;
        }
    }

    /**
     * Shared workbook protection password
     */
    private void prot4revPass() {
        m_book.passwordHash = readShort();
    }

    /**
     * sheet protect
     */
    private void protect() {
        boolean isProtected= (readShort() == 1) ? true : false;
        m_sheet.getProtection().setProtected(isProtected);
    }

    private boolean putOle(String name) {
        WritableStorageEntry ole = (WritableStorageEntry) m_book.oleStorage;
        if (ole == null) {
            ole = (WritableStorageEntry) OleFactory.newFileSystem().getRoot();
            m_book.oleStorage = ole;
        }

        Entry entry = storage.getEntry(name);
        if (entry != null) {
            if (entry.isStream()) {
                ole.copyStreamFrom((StreamEntry) entry);
            } else {
                ole.copyStorageFrom((StorageEntry) entry);
            }
            return true;
        }
        return false;
    }

    /**
     * Formula References Mode Record
     */
    private void refMode() {
        boolean refMode = (readShort() == 0) ? true : false;
        m_book.getCalcSettings().setA1RefMode(refMode);
    }

    /**
     *  PivotTable에 속한 PageButton은 드로잉컬렉션에서 삭제해 준다.
     */
    private void removePivotTablePageButton(){
    	ShapeList drawingObjectCollection = m_sheet.getDrawingContainer();
        List removeList = new ArrayList();
        for (int shapeIndex = 0; shapeIndex < drawingObjectCollection.getShapeCount(); shapeIndex++) {
            IShape shape = drawingObjectCollection.getShape(shapeIndex);
            if (shape instanceof CVHostControlShape && shape.getObjectProperty(IShape.HOST_CONTROL_KIND).equals(ObjectData.getPivotPageButtonKind())) {
            	removeList.add(shape);
            }
        }
    	for (Iterator I_SHAPE = removeList.iterator(); I_SHAPE.hasNext();) {
            IShape shape = (IShape) I_SHAPE.next();
            drawingObjectCollection.removeShape(shape);
        }
    }
    /**
     * Right margin record
     */
    private void rightMargin() {
        double point = readDouble();

        double m_pt = UnitConverter.fromInch(point);

        m_sheet.getPrintInfo().setRightMargin(m_pt);
    }

    /**
     * RKNumberCell
     */
    private void rk() {
        // Row index
        int row = readRow();
        // Column index
        int col = readCol();
        // XF Index
        int cf = readShort();
        // RK Value
        double rk = readRK();

        setCellData(row, col, (short) cf, rk);
    }

    /**
     * Row Record
     */
    private void row() {
        boolean loadCalled = false;
        count++;
        if (count > CalcMemoryManager.START_ROW && count % 50 == 0) {
            if (!memoryManager.isEnoughParsingMemory()) {
                throw new OutOfMemoryError();
            }
        }

        // index of row
        int row = readRow();
        // first defined cell
        int firstCell = readCol();
        // last defined cell
        int lastCell = readCol();

        // Row 높이
        int defaultCellHeight = readShort();

        skip(4);

        // row option flag
        int option = readByte();
        // 확장 레벨
        int extendLevel = option & 0x07;
        // Collapsed Row
        boolean isCollapsed_Row = (((option & 0x10) >> 4) == 1) ? true : false;
        // Hidden Row
        boolean isHidden_Row = (((option & 0x20) >> 5) == 1) ? true : false;
        // Row height unsynchronized with default
        boolean isUnsynced = (((option & 0x40) >> 6) == 1) ? true : false;
        // have XF
        boolean isCustomRow = (((option & 0x80) >> 7) == 1) ? true : false;

        // reserved
        skip(1);
        short cellFormatIndex = (short) readShort();
        // XF Index
        short xfIndex = (short) (cellFormatIndex & 0x0fff);
        boolean thickTop = (((cellFormatIndex & 0x1000) >> 12) == 1) ? true : false;
        boolean thickBottom = (((cellFormatIndex & 0x2000) >> 13) == 1) ? true : false;

        Row rowFormat = m_sheet.createRow(row, firstCell, lastCell - 1);

        rowFormat.setHeight((short) defaultCellHeight);

        rowFormat.setHidden(isHidden_Row);
        rowFormat.setOutlineLevel((byte) extendLevel);
        rowFormat.setCollapsed(isCollapsed_Row);

        rowFormat.setUnsynced(isUnsynced);
        rowFormat.setFormatted(isCustomRow);
        rowFormat.setThickTop(thickTop);
        rowFormat.setThickBottom(thickBottom);

        if (isCustomRow) {
            rowFormat.setXfIndex(FormatMgr.toXfIndex(xfIndex));
        }

        m_sheet.putRowFormat(row, rowFormat);

        if (isHidden_Row) {
            hiddenRowCount++;
            if((row) >= m_sheet.getTopRow()){
            	hiddenRowCountFromTopRow++;
            }
        }

        if ((row - hiddenRowCount) >= 30) {

            Boolean loaded = (Boolean) loadCalledMap.get(m_sheet.getIndex());

            if (loaded == null || loaded == false) {

                m_book.notifyRowLoaded(m_sheet.getIndex(), row);
                loadCalledMap.put(m_sheet.getIndex(), true);

                loadCalled = true;
            }
        }

        if (m_sheet.getIndex() == m_book.getActiveSheetIndex() && (row - hiddenRowCountFromTopRow) >= (m_sheet.getTopRow() + 30)) {

            if (loadCalled) {
                loadedPrevEditingArea = true;
            } else if (!loadedPrevEditingArea) {
                m_book.notifyRowLoaded(m_sheet.getIndex(), row);
                loadedPrevEditingArea = true;
            }

        }
    }

    /**
     * Rich String Cell
     */
    private void rstring() {
        // Row index
        int row = readRow();
        // Col Index
        int col = readCol();
        // XF Index
        int cf = readShort();

        if (isBiff7()) {
            // 문자열길이
            int length = readShort();
            String prString = readString(length);
            // format run의 갯수
            int nRun = readByte();
            TextRun[] fmtRun = new TextRun[nRun];
            CVEncodedString ws = new CVEncodedString(prString, m_strFileEncoding);
            int pos, fontIndex;
            for (int idx = 0; idx < nRun; idx++) {
                pos = readByte();
                pos = ws.toUnicodePosition(pos);
                fontIndex = readByte();
                if (fontIndex > 0x0004) {
                    fontIndex = fontIndex - 1;
                }
                fmtRun[idx] = new TextRun((short) pos, (short) fontIndex);
            }

            setCellData(row, col, (short) cf, m_book.addSharedString(prString));
        } else {// biff8
            // 문자열 길이
            int length = readShort();
            // grbit is flag
            int flag = readByte();

            RichText rs;
            try {
                rs = read(length, flag);
                setCellData(row, col, (short) cf, ((SpreadsheetBook) m_book).sharedStrings.add(rs));
            } catch (RuntimeException e) {
                TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * SaveRecalc
     */
    private void saverecalc() {
        boolean recalc = ((readShort() == 1) ? true : false);
        m_book.getCalcSettings().setSaveRecalc(recalc);
    }

    private void scenProtect() {
    }

    /**
     * Zooming of sheet
     */
    private void scl() {
        int zoomFrac = readShort();
        int zoomNum = readShort();
        m_sheet.setZoomRatio(zoomFrac, zoomNum);
    }

    /**
     * ScreenTip information
     */
    private void screenTip() {
        // record type
        int record = readShort();
        if (record == 2048) {
            // reference(rowFirst, rowLast, colFirst, colLast)
            readShort();
            readShort();
            readShort();
            readShort();
            // helptext
            String helpText = readString(m_nRecordLength - m_nOffset + 4);
            link.tooltip = helpText.trim();
        }

    }

    /**
     * Selection of Sheet
     */
    private void selection() {
        // Pane Identifier
        short iPane = (short) readByte();
        if (m_sheet.getActivePane() == iPane) {
            // Active Cell's Row, Col
            int activeRow = readRow();
            int activeCol = readCol();
            skip(2);
            // reference count
            int count = readShort();

            Worksheet ws = m_sheet.getSelection();
            ws.setActiveCell(activeRow, activeCol);
            ws.sheetName = SheetUtil.getSheetName(this.m_book, m_sheet.getIndex());

            for (int i = 0; i < count; i++) {
                int firstRow = readRow();
                int lastRow = readRow();
                int firstCol = readByte();
                int lastCol = readByte();

                if (lastRow >= 16383)
                    lastRow = 0xffff;
                ws.setRange(i, firstRow, firstCol, lastRow, lastCol);
            }

            m_sheet.setSelection(ws);
        }
    }

    /**
     * 오토 필터 드롭다운 도형과 필터 컬럼을 서로 연결한다.
     */
    private void setAutoFilterShapes(AutoFilter autoFilter) {
        List shapes = autoFilter.dropDownShapes;
        if (shapes != null) {
            int validFilterIndex = -1;
            for (int sIdx = 0; sIdx < shapes.size(); sIdx++) {
                CVHostControlShape shape = (CVHostControlShape) shapes.get(sIdx);
                AnchorBounds bounds = (AnchorBounds) shape.getBounds();
                CellAnchor anch = bounds.getAnchor();
                int fIdx = anch.fromCol;
                int tIdx = anch.toCol + (anch.toColOff == 0 ? -1 : 0);
                int colSize = tIdx - fIdx + 1;
                AutoFilterColumn fColumn = null;
                if (colSize > 1) {
                    fColumn = autoFilter.getColumn(validFilterIndex + 1);
                }
                validFilterIndex += colSize;

                if (fColumn != null) {
                    shape.setFilterColumn(fColumn);
                } else {
                    shape.setFilterColumn(autoFilter.getColumn(validFilterIndex));
                }
                autoFilter.getColumn(validFilterIndex).setFilterButton(shape);

            }
        }
    }

    /**
     * 셀 변경
     */
    private void setCellData(int r, int c, short ixfe) {
        short idx = FormatMgr.toXfIndex(ixfe);

        m_sheet.setCellFormatIndex(r, c, idx, true);
    }

    /**
     * 셀 변경
     */
    private void setCellData(int r, int c, short ixfe, byte value) {
        short idx = FormatMgr.toXfIndex(ixfe);
        m_sheet.setErrorValue(r, c, value, idx);
    }

    /**
     * 셀 변경
     */
    private void setCellData(int r, int c, short ixfe, double value) {

        short idx = FormatMgr.toXfIndex(ixfe);

        m_sheet.setNumberValue(r, c, value, idx);
    }

    private void setCellData(int r, int c, short ixfe, int value) {

        short idx = FormatMgr.toXfIndex(ixfe);

        m_sheet.setStringIndex(r, c, value, idx);
    }

    private void setCellData(int r, int c, short ixfe, String value) {

        short idx = FormatMgr.toXfIndex(ixfe);

        m_sheet.setStringIndex(r, c, m_book.addSharedString(value), idx);
    }

    private void setCellData(int r, int c, short ixfe, boolean value) {
        short idx = FormatMgr.toXfIndex(ixfe);
        m_sheet.setBooleanValue(r, c, value, idx);
    }

    /** 지정된 로우에 해당 하는 셀 서식을 지정한다. */
    private void setCellData(Row row, int rowIndex, int colIndex, short ixfe) {
        short idx = FormatMgr.toXfIndex(ixfe);
        m_sheet.setCellFormatIndex(rowIndex, colIndex, idx, true);
    }

    /** 폰트맵의 폰트를 폰트 테이블에 설정한다 */
    private void setFontXfMaps(Map fontMap, XfMapper xfMapper) {
        for (Iterator i = fontMap.keySet().iterator(); i.hasNext();) {
            Integer key = (Integer) i.next();
            FontFormat font = (FontFormat) fontMap.get(key);

            xfMapper.put(key, font);
        }
    }

    /** 숫자 서식의 인덱스와 서식 객체를 서식 관리자에 설정한다. */
    private void setFormatMaps() {
        for (Iterator i = m_formatMap.keySet().iterator(); i.hasNext();) {
            Integer keyObj = (Integer) i.next();
            int key = keyObj.intValue();
            String nf = (String) m_formatMap.get(keyObj);
            ((SpreadsheetBook) m_book).formatStrMgr.setFormat(key, nf);
        }
    }

    /**
     * 셀 서식 맵에 있던 서식객체를 셀 서식 테이블에 설정한다
     * @param maxFontIndex 폰트 수
     */
    private void setFormatXfMaps(Map formatMap, XfMapper xfMapper, int maxFontIndex) {
        for (Iterator i = formatMap.keySet().iterator(); i.hasNext();) {
            Integer keyObj = (Integer) i.next();
            int key = keyObj.intValue();
            CellFormat cfmt = (CellFormat) formatMap.get(keyObj);

            if (cfmt.fontIndex >= maxFontIndex) {
                // 기본 폰트로 설정한다
                cfmt.fontIndex = 0;
            }
            xfMapper.put(key, cfmt);
        }
    }

    /** 셀 서식을 적용한다 */
    private void setMergedCell(int firstRowCellIndex, int firstColCellIndex) {
        short cellFormatIndex = getMergedCellFormatIndex(m_sheet.getCellFormatIndex(firstRowCellIndex, firstColCellIndex));
        m_sheet.setCellFormatIndex(firstRowCellIndex, firstColCellIndex, cellFormatIndex, true);
    }

    private void setMergedCol(ColumnInfo colInfo) {
        short cellFormatIndex = getMergedCellFormatIndex(colInfo.getXfIndex());
        colInfo.setXfIndex(cellFormatIndex);
    }

    private void setMergedRow(Row rowFormat) {
        short cellFormatIndex = getMergedCellFormatIndex(rowFormat.getXfIndex());
        rowFormat.setXfIndex(cellFormatIndex);
    }

    /**
     * page setup record
     */
    private void setup() {
        int paperSize = readShort();
        int scale = readShort();
        int pageStart = readShort();
        int fitWidth = readShort();
        int fitHeight = readShort();
        int headFoot = readShort();
        int resolution = readShort();
        int vertResolution = readShort();

        double headerMargin = readDouble();

        double footerMargin = readDouble();

        int copies = readShort();

        PrintInfo compositePageSetup = m_sheet.getPrintInfo();

        compositePageSetup.setFitToWidth((short) fitWidth);
        compositePageSetup.setFitToHeight((short) fitHeight);

        boolean draft = ((headFoot & 0x0001) == 0x0001) ? true : false;
        if (draft) {
            compositePageSetup.setLeftToRight(true);
        } else {
            compositePageSetup.setLeftToRight(false);
        }

        boolean undefined = ((headFoot & 0x0004) == 0x0004) ? true : false;
        if (!undefined) {
            compositePageSetup.printSettingsValid = true;
            PaperSize[] u = PrintInfo.PAPER_SIZES;
            for (int i = 0; i < u.length; i++) {
                if (u[i].code == (byte) paperSize) {
                    compositePageSetup.setPaperSize((short) paperSize);
                    break;
                }
            }

            boolean portrait = ((headFoot & 0x0002) == 0x0002) ? true : false;
            if (portrait) {
                compositePageSetup.setLandscape(false);
            } else {
                compositePageSetup.setLandscape(true);
            }
            // 0은 100으로 쓴다.
            scale = (scale <= 0) ? 100 : scale;
            compositePageSetup.setScale((int) (short) scale);
            compositePageSetup.setHorizontalDpi((short) resolution);
            compositePageSetup.setVerticalDpi((short) vertResolution);
            compositePageSetup.setCopies((short) copies);
        } else {
            compositePageSetup.printSettingsValid = false;
        }

        boolean noOrientation = ((headFoot & 0x0008) == 0x0008) ? true : false;
        if (noOrientation) {
            compositePageSetup.setBlackAndWhite(true);
        } else {
            compositePageSetup.setBlackAndWhite(false);
        }

        boolean noPlotSet = ((headFoot & 0x0010) == 0x0010) ? true : false;
        if (noPlotSet) {
            compositePageSetup.setDraft(true);
        } else {
            compositePageSetup.setDraft(false);
        }

        if ((headFoot & 0x0080) == 0x0080) {
            compositePageSetup.startPageNumber = (short) pageStart;
        }

        if ((headFoot & 0x0020) == 0x0020) {
            boolean forground = ((headFoot & 0x0200) == 0x0200) ? true : false;
            if (forground) {
                compositePageSetup.setCommentsMode((short) 0x2000);
            } else {
                compositePageSetup.setCommentsMode((short) 0x1000);
            }
        }

        int chkPrint = (headFoot & 0x0c00);
        if (chkPrint != 0) {
            compositePageSetup.setErrorsMode((short) chkPrint);
        }

        compositePageSetup.setHeaderMargin(UnitConverter.fromInch(headerMargin));
        compositePageSetup.setFooterMargin(UnitConverter.fromInch(footerMargin));
    }

    /**
     * BOFRecord
     */
    private void sheetBof() {
        readShort();
        int pictureSheet = readShort();
        if (pictureSheet == 0x0020) {
            chartBof(false);
        }
    }

    private void sort() {
    }

    /**
     * Shared String Table
     */
    private void sst() {

        // Total number of string in the workbook
        skip(4);

        // The number of unique strings
        int nNumOfFollow = readInt();
        ((SpreadsheetBook) m_book).sharedStrings.setSize(nNumOfFollow);
        for (int i = 0; i < nNumOfFollow; i++) {

            if (isNotEOF()) {
                readRecord();
            }

            int nLen = readShort();
            int flag = readByte();

            RichText rs = read(nLen, flag);
            ((SpreadsheetBook) m_book).sharedStrings.set(i, rs);
        }
    }

    /** 표준 너비 */
    private void standardWidth() {
        int std = readShort();
        m_sheet.getColumns().setStandardWidth(std / 256.0);
    }

    /** Structure protection of Document Record */
    private void structureProtect() {
        boolean structure = ((readShort() == 1) ? true : false);
        if (structure) {
            m_book.protectedBook = m_book.structureProtected = true;
            setUnsupport(UnsupportedFeature.STRUCTURE_PROTECTION);
        }
    }

    /**
     * Supporting Book Info
     */
    private void supbook() {

        SupBookRecord sbRecord = new SupBookRecord(this);
        try {
            sbRecord.parse();
            currSupBook = sbRecord.supBook;
        } catch (Exception e) {
            // 에러가 나도 계속 진행한다
            currSupBook = null;
        }
    }

    /**
     * sheet tab's order index
     */
    private void tabId() {
        int cnt = (m_nRecordLength / 2);
        sheetTabIndexList = new ArrayList(cnt);
        for (int i = 0; i < cnt; i++) {
            int index = readShort();
            sheetTabIndexList.add(Integer.valueOf(index));
        }
    }

    /**
     * Color of sheet tab
     */
    private void tabcolor() {
        skip(16);
        // color index
        short index = (short) readShort();
        if (index != -1) {
            byte col = FormatMgr.toTabColorIndex(index);
            m_sheet.tabColorIndex = col;
        }
    }

    /**
     * Template flag
     */
    private void template() {
        template = true;
    }

    @SneakyThrows
    private void theme() {
        readShort();
        readShort();
        skip(8);

        long dwThemeNumber = readInt();

        // 기본 테마
        if (dwThemeNumber == 124226L) {
            DrawingMLTheme theme = new DrawingMLTheme();
            ColorScheme scheme = new ColorScheme();

            scheme.setColor(ColorSchemeKey.DARK1, new Color(0, 0, 0));
            scheme.setColor(ColorSchemeKey.DARK2, new Color(31, 73, 125));
            scheme.setColor(ColorSchemeKey.LIGHT1, new Color(255, 255, 255));
            scheme.setColor(ColorSchemeKey.LIGHT2, new Color(238, 236, 225));
            scheme.setColor(ColorSchemeKey.ACCENT1, new Color(79, 129, 189));
            scheme.setColor(ColorSchemeKey.ACCENT2, new Color(192, 80, 77));
            scheme.setColor(ColorSchemeKey.ACCENT3, new Color(155, 187, 89));
            scheme.setColor(ColorSchemeKey.ACCENT4, new Color(128, 100, 162));
            scheme.setColor(ColorSchemeKey.ACCENT5, new Color(75, 172, 198));
            scheme.setColor(ColorSchemeKey.ACCENT6, new Color(247, 150, 70));
            scheme.setColor(ColorSchemeKey.HLINK, new Color(0, 0, 255));
            scheme.setColor(ColorSchemeKey.FOL_HLINK, new Color(128, 0, 128));

            theme.setColorScheme(scheme);
            m_book.theme = theme;
        } else if (dwThemeNumber == 0x0) {
            ByteArrayInputStream bis = new ByteArrayInputStream(getRecord(), getPos(), (getRecordLength() - 12));
            Archive reader = Archive.open(RoBinary.fromStream(session, bis), session);
            CVThemeImporter importer = new CVThemeImporter(null, reader, "theme/theme/theme1.xml", m_book, session);
            importer.doImport();
            m_book.theme = importer.getTheme();
        }
    }

    /** 상단의 여백 기록 */
    private void topMargin() {
        double point = readDouble();
        double m_pt = UnitConverter.fromInch(point);
        m_sheet.getPrintInfo().setTopMargin(m_pt);
    }

    /** TXO 레코드를 파싱한다. */
    private final void txo() {
        // Option Flags
        int flags = readShort();

        int rotation = readShort();
        skip(6);

        // Length of Text value
        int cch = readShort();
        // number of formatting runs
        int cbRuns = readShort() / 8;

        skip(4);

        int horz = FormatMgr.toHorizontalAlignment((flags & 0x000E) >> 1);
        int vert = FormatMgr.toVerticalAlignment((flags & 0x0070) >> 4);

        boolean isFirst = ((flags & 0x0200) >> 9 == 1) ? true : false;

        TextObject tbo = new TextObject();
        tbo.rotation = (short) rotation;
        tbo.setHorizontalAlignment(horz);
        tbo.setVerticalAlignment(vert);
        tbo.locked = isFirst;

        boolean noteString = true;

        TextRun[] format_runs = new TextRun[cbRuns];

        for (int idx = 0; idx < 2; idx++) {
            // new Record
            readRecord();
            if (m_nRecordType != 0x3c || cch == 0) {
                noteString = false;
                break;
            } else {
                if (idx == 0) {
                    String txt = readUnicode(cch);
                    tbo.text = txt;
                } else {
                    for (int i = 0; i < cbRuns; i++) {
                        int cho = readShort();
                        int fih = readShort();
                        fih = (fih > 0x0004) ? (fih - 1) : fih;
                        skip(4);

                        format_runs[i] = new TextRun((short) cho, (short) fih);
                    }

                    tbo.runs = format_runs;
                }
            }
        }

        m_TxoMap.put(new Integer(m_objID), tbo);

        // 두 Continue 레코드를 모두 읽은 경우에만 다음 레코드를 읽는다.
        if (noteString) {
            readRecord();
        }

    }

    private void uddesc() {

        int cch = readShort();

        String url = readUnicode(cch);

        m_book.getSheet(m_nSheetNumber - 1).userDescription = url;

    }

    private void useselfs() {
        int contains = readShort();
        if (contains == 1) {
            m_book.selfContained = true;
        }
    }

    /**
     * Center on page vertically
     */
    private void vcenter() {
        PrintInfo ps = m_sheet.getPrintInfo();
        boolean isEnable = (readShort() == 1) ? true : false;
        if (isEnable) {
            ps.setVerticalCentered(true);
        } else {
            ps.setVerticalCentered(false);
        }
    }

    /**
     * Vertical PageBreaks
     */
    private void verticalPageBreaks() {
        int cnt = readShort();
        PageBreaks vpl = m_sheet.getColumnBreaks();
        if (vpl != null) {
            for (int i = 0; i < cnt; i++) {
                int col = readShort();
                int firstRow = readShort();
                int lastRow = readShort();

                PageBreak pb = new PageBreak(col, firstRow, lastRow);
                vpl.add(m_sheet, pb, false);
            }
        }
    }

    /**
     * Windows1
     */
    private void window1() {
        // position and size of display window
        skip(8);
        // Option Flags
        int flags = readShort();
        // Sheet tab visible
        boolean isTabField = ((flags & 0x20) >> 5) == 1 ? true : false;
        // ScrollBars Visible Flag
        boolean isHScrollVisible = ((flags & 0x08) >> 3) == 1 ? true : false;
        boolean isVScrollVisible = ((flags & 0x10) >> 4) == 1 ? true : false;
        // Active sheet
        int activeTab = readShort();
        // Index of First Displayed Tab
        int firstTab = readShort();
        m_book.firstVisibleTab = firstTab;
        m_book.setActiveSheet(activeTab);

        m_book.getCalcSettings().setShowTabs(isTabField);
        m_book.getCalcSettings().setShowHorizontalScroll(isHScrollVisible);
        m_book.getCalcSettings().setShowVerticalScroll(isVScrollVisible);
    }

    /**
     * Info of SheetWindows
     */
    private void window2() {
        // Option Flags
        int nFlag = readShort();
        // show formula instead of formula results
        boolean showFormula = ((nFlag & 0x01) == 1) ? true : false;
        //  show Grid line
        boolean isShowGrid = ((((nFlag & 0x02) >> 1) == 1) ? true : false);
        // show row and col headers
        boolean isShowHeader = (((nFlag & 0x04) >> 2) == 1) ? true : false;
        //  panes are frozen
        boolean isFrozen = (((nFlag & 0x08) >> 3) == 1) ? true : false;
        // show zero values
        boolean isShowZero = (((nFlag & 0x10) >> 4) == 1) ? true : false;
        // default grid line color
        boolean isDefaultGridColor = (((nFlag & 0x20) >> 5) == 1) ? true : false;
        // sheet display the right to Left
        boolean isRTL = (((nFlag & 0x40) >> 6) == 1) ? true : false;
        // show outline symbol
        boolean isShowOutLine = (((nFlag & 0x80) >> 7) == 1) ? true : false;
        // frozen without split
        boolean isFrozenNoSplit = (((nFlag & 0x0100) >> 8) == 1) ? true : false;
        // this sheet is selected
        boolean isSelected = (((nFlag & 0x0200) >> 9) == 1) ? true : false;
        //  sheet is active
        boolean isActive = (((nFlag & 0x0400) >> 10) == 1) ? true : false;
        // Page Break Preview
        boolean isPageBreakPreview = (((nFlag & 0x0800) >> 11) == 1) ? true : false;
        m_sheet.setPageBreakPreview(isPageBreakPreview);
        if (isPageBreakPreview) {
            m_sheet.setZoom(1.0f);
            m_sheet.applyZoom();
        }

        // Address of first visible cell in sheet
        int row = readRow();
        int col = readCol();

        if ((!isDefaultGridColor) && isShowGrid) {
            // index to colour palette, or RGB value
            byte rgb = 0;
            if (isBiff7()) {
                rgb = m_book.getPalette().getColorIndex(new Color(readRGB()));
            } else {
                rgb = m_FormatMgr.toColorIndex(readInt());
            }
            m_sheet.setGridColorIndex(rgb);

        } else if (!isBiff7()) {
            readInt();
        }

        if (!isBiff7()) {

            int pg_scale = readShort();
            if (pg_scale > 0) {
                m_sheet.pageBreakZoom = pg_scale / 100f;
            }

            int nb_scale = readShort();
            if (nb_scale > 0) {
                m_sheet.normalZoom = nb_scale / 100f;
            }

        }
        m_sheet.resetViewPosition();
        m_sheet.setTopRow(row);
        m_sheet.setLeftCol(col);

        m_sheet.setShowFormulas(showFormula);
        m_sheet.setShowGridLines(isShowGrid);
        m_sheet.setShowRowColHeaders(isShowHeader);
        m_sheet.setFrozen(isFrozen);
        m_sheet.setShowZeros(isShowZero);
        m_sheet.setDefaultGridColor(isDefaultGridColor);
        m_sheet.setRightToLeft(isRTL);
        m_sheet.setShowOutlineSymbols(isShowOutLine);
        m_sheet.setFrozenNoSplit(isFrozenNoSplit);
        m_sheet.setTabSelected(isSelected);
        m_sheet.setActive(isActive);
    }

    /**
     * Window protection
     */
    private void windowProtect() {
        boolean winProt = ((readShort() == 1) ? true : false);
        if (winProt) {
            if (m_book.structureProtected) {
                m_book.protectedBook = true;
            }
            m_book.windowProtected = true;
        }
    }

    /**
     * Write access user name
     */
    private void writeAccess() {
        byte temp[] = m_bBuf;
        int offset = m_nOffset + 1;
        String strAccess;

        if (isBiff7()) {
            strAccess = readString();
        } else {
            if ((temp[offset] & 0xFF) == 0)
                strAccess = readUnicode(readShort());
            else
                strAccess = readString(112).trim();
        }

        // user's Name
        m_book.getCalcSettings().userName = strAccess;
    }

    private void writePropertySets(PropertySet rootEntryProps, PropertySet docProps) {

        DocumentProperty p = new DocumentProperty();
        if (rootEntryProps != null) {
            p.setCreated(getPropertyDate(rootEntryProps, 12));
            p.setCreator(getPropertyString(rootEntryProps, 4));
            p.setKeywords(getPropertyString(rootEntryProps, 5));
            p.setDescription(getPropertyString(rootEntryProps, 6));
            p.setLastModifiedBy(getPropertyString(rootEntryProps, 8));
            p.setLastPrinted(getPropertyDate(rootEntryProps, 11));
            p.setModified(getPropertyDate(rootEntryProps, 13));
            p.setRevision(getPropertyString(rootEntryProps, 9));
            p.setSubject(getPropertyString(rootEntryProps, 3));
            p.setTitle(getPropertyString(rootEntryProps, 2));
        }
        if (docProps != null) {
            p.setCategory(getPropertyString(docProps, 2));
            p.setCompany(getPropertyString(docProps, 15));
            p.setManager(getPropertyString(docProps, 14));
            p.setHiddenCount(getPropertyInt(docProps, 10));
        }
        ((SpreadsheetBook) m_book).documentProperty = p;

    }

    /**
     * Sheet Option Flag
     */
    private void wsbool() {
        // Option Flags
        int flag = readShort();
        // Automatic Page Break Flag
        boolean pageBreaks = (((flag & 0x0001)) == 1) ? true : false;
        // Dialog sheet Flag
        boolean dialog = (((flag & 0x0010) >> 4) == 1) ? true : false;
        // Apply styles
        boolean filter = (((flag & 0x0020) >> 5) == 1) ? true : false;
        // Summary rows below detail
        boolean shape = (((flag & 0x0040) >> 6) == 1) ? true : false;
        // Summary columns right of detail
        boolean groupDots = (((flag & 0x0080) >> 7) == 1) ? true : false;
        // Fit to page
        boolean letter = (((flag & 0x0100) >> 8) == 1) ? true : false;
        // Outline symbols
        boolean justifyLast = (((flag & 0x0400) >> 10) == 1) ? true : false;
        // Alternate expression evaluation
        boolean fitToPage = (((flag & 0x4000) >> 14) == 1) ? true : false;
        // Alternate formula entry
        boolean write = (((flag & 0x8000) >> 15) == 1) ? true : false;

        m_sheet.getOutlineProperties().showAutoBreaks = pageBreaks;
        m_sheet.getOutlineProperties().dialog = dialog;
        m_sheet.getOutlineProperties().applyStyles = filter;
        m_sheet.getOutlineProperties().summaryBelow = shape;
        m_sheet.getOutlineProperties().summaryRight = groupDots;
        m_sheet.getPrintInfo().setFitToPage(letter);
        m_sheet.getOutlineProperties().showGuts = justifyLast;
        m_sheet.getOutlineProperties().alternateExpression = fitToPage;
        m_sheet.getOutlineProperties().alternateFormula = write;
    }

    /**
     * 외부 참조 캐시(XCT) 와 이어지는 CRN 레코드들을 읽는다
     */
    private void xct() {
        // Number of CRN records
        int count = readShort();

        int ty = 0;

        if (!isBiff7()) {
            // ExSheetIndex
            ty = readShort();
        }

        if (xctSharedFormatStrMgr == null) {
            xctSharedFormatStrMgr = new FormatStrMgr(new FormatStringList());
        }

        CVBook sharedTypeBook = new CVBook();
        if (((SpreadsheetBook) sharedTypeBook).formatStrMgr != null) {
            throw new IllegalStateException("format string manager already been set");
        }
        ((SpreadsheetBook) sharedTypeBook).formatStrMgr = xctSharedFormatStrMgr;

        CVSheet sharedTypeSheet = new CVSheet(sharedTypeBook, ty);

        for (int i = 0; i < count; i++) {
            readRecord();

            if (m_nRecordType == 0x005a) {
                crn(sharedTypeSheet);
            } else {
                if (currSupBook != null) {
                    currSupBook.setCachedSheet(ty, sharedTypeSheet);
                }
                return;
            }
        }
        if (currSupBook != null) {
            currSupBook.setCachedSheet(ty, sharedTypeSheet);
        }

        readRecord();

    }

    private void xf() {
        new XfRecord(this, m_xfMap, m_xfIndex++).parse();
    }

    /**
     * 정의된 이름을 이름 목록에 추가한다.
     */
    @Override
    public void addName(String name, byte[] formula, int fmlaIndex, int offset, boolean builtIn) {
        DefinedName dn = new DefinedName(getBook(), name, formula, fmlaIndex, (short) offset, builtIn);

        // MS Excel 내장이름
        if (formula != null && formula[3] == (byte) 0x1c) {
            dn.setBuiltInCode(formula[4]);
        }

        m_nameList.add(dn);
    }

    protected void addNames() {
        // 정의된 이름을 차례로 편입시킨다.
        for (int i = 0; i < nameList.size(); i++) {
            NameRecord nr = (NameRecord) nameList.get(i);
            NameReader reader = nr.getReader();
            if (nr.formulaSize > 0) {
                nr.formula = reader.getFormulaParser().parseNameFormula(nr.formulaBytes, 0, nr.formulaLength, nr.extraBytes, nr.extraLength);
            }
            boolean builtin = nr.sheetIndex == 0;
            reader.addName(nr.name, nr.formula, nr.sheetIndex - 1, (short) nr.flags, builtin);
        }

        // book에 정의된 이름.
        getBook().getNameManager().addNames(m_nameList);
    }

    protected void array() {
        readShort();
        readShort();
        readByte();
        readByte();
        readByte();
        skip(1);
        readInt();

        readRecord();
    }

    protected void bookCodeName() {
    }

    /**
     * Chart Bof
     *
     * @param bNotChartRecord chart sheet 여부
     */
    protected void chartBof(boolean bNotChartRecord) {
        newChartParser();
        if (isBiff7()) {
            ChartDocument chartDocument = m_ChartParser.parse(m_istream, m_decryptSource);
            m_chartShape.setChartDoc((CVChartDoc) chartDocument);
            m_sheet.getDrawingContainer().addShape(m_chartShape);

        } else {
            m_chartShape = (CVHostControlShape) m_sheet.createShape(201, false, false);
            m_HostCtrlMap.put(new Integer(m_objID), m_chartShape);
            m_ChartParser.setChartShapeOBJID(m_objID);
            ChartDocument chartDocument = m_ChartParser.parse(m_istream, m_decryptSource);

            if (chartDocument instanceof CVChartDoc) {
                m_chartShape.setChartControlShape(((CVChartDoc) chartDocument).chartControlShape);
                m_chartShape.setChartDoc((CVChartDoc) chartDocument);
                if (bNotChartRecord) {
                    m_sheet.setChartDoc((CVChartDoc) chartDocument);
                    m_sheet.setChartShape(m_chartShape);
                }
            } else {
                throw new IllegalStateException("차트 모델의 구성이 유효하지 않습니다.");
            }
        }

        m_vecUnSupported.addAll(m_ChartParser.getUnSupportedList());
    }

    /** 오토필터 관리자를 생성한다 */
    protected AutoFilter createAutoFilterManager(int autoFilterCount) {
        return new AutoFilter(m_sheet, autoFilterCount);
    }

    /** 컬럼 정보를 생성한다. */
    protected ColumnInfo createColInfo(int col1, int col2, short width, short ixfe) {
        ColumnInfo colInfo;
        colInfo = new ColumnInfo(col1, col2, width, ixfe);
        return colInfo;
    }

    protected void dbqueryext() {

    }

    public boolean doFilter() {
        if (fileBytes == null) {
            throw new IllegalStateException("no file bytes!! call setInput() first");
        }

        this.open();
        return true;
    }

    protected String extstring() {

        return null;
    }

    /**
     * Formula 레코드의 캐시된 결과값을 셀에 설정한다.
     */
    protected void formula() {
        // Row index
        m_formulaRow = readRow();
        // column Index
        m_formulaCol = readCol();
        // xf Index
        int ixfe = 0;

        ixfe = readShort();

        m_formulaIndexXf = FormatMgr.toXfIndex((short) ixfe);

        // IEEE double value and flag etc.
        long strpvExpressed = readLong();

        switch (CellValueType.getType(strpvExpressed)) {
        case -1:
        case 0:
            m_sheet.setCellFormatIndex(m_formulaRow, m_formulaCol, (short) m_formulaIndexXf, true);
            break;

        case 1:
        case 17:
        case 33:
            m_sheet.setNumberValue(m_formulaRow, m_formulaCol, Double.longBitsToDouble(strpvExpressed), (short) m_formulaIndexXf);
            break;

        case 3:
            m_sheet.setErrorValue(m_formulaRow, m_formulaCol, CellValueType.getErrorCode(strpvExpressed), (short) m_formulaIndexXf);
            break;

        case 4:
            m_sheet.setBooleanValue(m_formulaRow, m_formulaCol, CellValueType.getBooleanValue(strpvExpressed), (short) m_formulaIndexXf);
            break;

        default:
            break;
        }

        readRecord();
    }

    @Override
    public CVBook getBook() {
        return m_book;
    }

    public RoBinary getBytes() {
        return fileBytes;
    }

    @Override
    public List getCondFmtRuleList() {
        return condFmtRuleList;
    }

    public List getCriticalUnSupportedList() {
        return null;
    }

    public int getCurrentCondFmtId() {
        return currentCondFmtId;
    }

    public int getCurrentCondFmtRegionIndex() {
        return currentCondFmtRegionIndex;
    }

    public DynamicLoss[] getDynamicLossList() {
        return null;
    }

    public FormulaParser getExternFormulaParser() {
        return m_ExternFormulaParser;
    }

    @Override
    public final FormatMgr getFormatMgr() {
        return m_FormatMgr;
    }

    @Override
    public FormulaParser getFormulaParser() {
        return m_FormulaParser;
    }

    public String getID() {
        return "XLS";
    }

    public int getPreferredExportFilterID() {

        return template ? 253 : isBiff7() ? 251 : 252;

    }

    public final int getProgress() {
        int v = (m_nSheetNumber <= 0) ? 0 : 9;
        if (v > 0)
            v += ((loadingSheetIndex + 1) * 90) / m_nSheetNumber;
        return v;
    }

    @Override
    public int getProgressMax() {
        return Math.max(m_nSheetNumber - 1, 0);
    }

    @Override
    public int getProgressMin() {
        return 0;
    }

    @Override
    public int getProgressValue() {
        return loadingSheetIndex;
    }

    @Override
    public final CVSheet getSheet() {
        return m_sheet;
    }

    protected void getSheet(int ii) {
        m_sheet = (CVSheet) m_book.getSheet(ii);
    }

    public DynamicLoss[] getStaticLossList() {
        return null;
    }

    public List getUnSupportedList() {
        return m_vecUnSupported;
    }

    /**
     * 버전 체크, Biff 7이하 이면 true.
     */
    public boolean isBiff7() {
        return m_Biff7;
    }

    protected void linkCommentWithShape(CVSheet sheet) {
        CVFilterUtility.linkCommentWithShape(m_sheet);
    }

    protected void newChartParser() {
        m_ChartParser = new CVCalcChartParser(this.session, m_sheet, isBiff7());
    }

    protected void oledbconn() {

    }

    protected void openPivotCacheStream() {

    }

    /** 한 시트를 파싱한다. */
    protected void openSheet(int ii) {
        hiddenRowCount = 0;
        hiddenRowCountFromTopRow = 0;
        m_nMinCol = 0;
        m_nMaxCol = 0;
        this.getSheet(ii);

        m_FormulaParser = new FormulaParser(m_sheet, isBiff7());

        readRecord();

        if ((m_nRecordType == 2057 && chartSheet()) == false) {

            m_previousRecordType = 2057;
            while (m_nRecordType != 10) {

                if (m_sheet.getSheetState() == 48) {

                    readRecord();
                    continue;
                }

                switch (m_nRecordType) {
                // Formula, 다음 레코드를 직접 읽는다
                case 6:
                case 518:
                    formula();
                    continue;
                case 12:
                    calcCount();
                    break;
                case 13:
                    calcMode();
                    break;
                case 15:
                    refMode();
                    break;
                case 16:
                    delta();
                    break;
                case 17:
                    iteration();
                    break;
                case 18:
                    protect();
                    break;
                case 19:
                    password();
                    break;
                case 20:
                    header();
                    break;
                case 21:
                    footer();
                    break;
                case 22:
                    externCount(1);
                    break;
                case 23:
                    externSheet(1);
                    break;
                case 26:
                    verticalPageBreaks();
                    break;
                case 27:
                    horizontalPageBreaks();
                    break;
                case 28:
                    note();
                    break;
                case 29:
                    selection();
                    break;
                case 35:
                    externName(1);
                    break;
                case 38:
                    leftMargin();
                    break;
                case 39:
                    rightMargin();
                    break;
                case 40:
                    topMargin();
                    break;
                case 41:
                    bottomMargin();
                    break;
                case 42:
                    printHeaders();
                    break;
                case 43:
                    printGridlines();
                    break;
                case 60:// Continue
                    conti();
                    break;
                case 65:
                    pane();
                    break;
                case 80:
                case 82:
                case 437:
                    setUnsupport(UnsupportedFeature.CONSOLIDATION);
                    break;
                case 85:
                    defColWidth();
                    break;
                case 93:
                    obj();
                    break;
                case 95:
                    saverecalc();
                    break;
                case 125:
                    colInfo();
                    break;
                case 127:
                    imData();
                    break;
                case 128:
                    guts();
                    break;
                case 129:
                    wsbool();
                    break;
                case 131:
                    hcenter();
                    break;
                case 132:
                    vcenter();
                    break;
                case 153:
                    standardWidth();
                    break;
                case 157:
                    autofilterInfo();
                    break;
                case 158:
                    autofilter();
                    break;
                case 160:
                    scl();
                    break;
                case 161:
                    setup();
                    break;
                case 174:
                case 175:
                    setUnsupport(UnsupportedFeature.SCENARIO);
                    break;
                case 176:
                    sxview();
                    break;
                case 189:
                    mulrk();
                    break;
                case 190:
                    mulblank();
                    break;
                case 214:
                    rstring();
                    break;
                case 229:
                    mergeCells();
                    break;
                case 233:// Background, reads the next record itself
                    background();
                    continue;
                case 236:
                    msoDrawing();
                    break;
                case 239:
                    phoneticGuide();
                    break;
                case 240:
                    sxrule();
                    break;
                case 247:
                    sxselect();
                    break;
                case 253:
                    labelSst();
                    break;
                case 425:
                case 426:
                    setUnsupport(UnsupportedFeature.CUSTOM_VIEW);
                    do {
                        readRecord();
                    } while (m_nRecordType != 427);
                    break;
                case 432:
                    condfmt();
                    break;
                case 433:
                    cf();
                    break;
                case 434:
                case 446:
                    setUnsupport(UnsupportedFeature.DATA_VALIDATION);
                    break;
                case 438:// TXO, 다음 레코드를 직접 읽는다
                    m_previousRecordType = 438;
                    txo();
                    continue;
                case 440:
                    hyperlink();
                    break;
                case 442:
                    sheetCodeName();
                    break;
                case 450:
                    sheetChain();
                    break;
                case 512:
                    dimension();
                    break;
                case 513:
                    blank();
                    break;
                case 515:
                    number();
                    break;
                case 516:
                    label();
                    break;
                case 517:
                    boolErr();
                    break;
                case 519:
                    string();
                    break;
                case 520:
                    row();
                    break;
                case 545:// Array, 다음 레코드를 직접 읽는다
                    array();
                    continue;
                case 549:
                    defaultRowHeight();
                    break;
                case 566:
                    table();
                    break;
                case 574:
                    window2();
                    break;
                case 638:
                    rk();
                    break;
                case 1212:// Shared Formula, 다음 레코드를 직접 읽는다
                    shrfmla();
                    continue;
                case 2048:
                    screenTip();
                    break;
                case 2050:
                    qsisxtag();
                    break;
                case 2051:
                    dbqueryext();
                    break;
                case 2052:
                    extstring();
                    break;
                case 2057:
                    sheetBof();
                    break;
                case 2058:
                    oledbconn();
                    break;
                case 2060:
                    sxviewex();
                    break;
                case 2061:
                    sxth();
                    break;
                case 2063:
                    sxvdtex();
                    break;
                case 2064:
                    sxviewex9();
                    break;
                case 2146:
                    tabcolor();
                    break;
                case 2148:
                    sxaddl();
                    break;
                case 2151:
                    featheadr();
                    break;
                case 2152:
                    feat();
                    break;
                case 2161:
                    setUnsupport(UnsupportedFeature.TABLE_FEATURE);
                    break;
                case 2169:
                    condfmt12();
                    break;
                case 2170:
                    cf12();
                    break;
                case 2171:
                    cfex();
                    break;
                default:
                    break;
                }

                if (m_nRecordType != 0x3c) {
                    m_previousRecordType = m_nRecordType;
                }

                readRecord();
            }

            this.addDrawingObjectList();

            linkCommentWithShape(m_sheet);

            this.addListenerToShapes(m_sheet);

        }
    }

    protected void openVBAStorage() {
    }

    protected void qsisxtag() {
    }

    public final String readString() {
        return readString(readByte());
    }

    @Override
    public final String readString(int length) {
        return readString(length, m_strFileEncoding);
    }

    protected void removeAllSharedFormula() {
    }

    @Override
    public void setCurrentCondFmtId(int currentCondFmtId) {
        this.currentCondFmtId = currentCondFmtId;
    }

    @Override
    public void setCurrentCondFmtRegionIndex(int currentCondFmtRegionIndex) {
        this.currentCondFmtRegionIndex = currentCondFmtRegionIndex;
    }

    /**
     * Set data for opening excel file
     */
    public void setFileFilterContext(FileFilterContext context) {
        try {
            this.context = context;

            String filePath = context.getFilePath();

            String extension = context.templateName;
            if (extension == null && filePath.endsWith(".zip")) {

                String fileName = filePath.substring(filePath.lastIndexOf("\\") + 1);

                throw new CompressFileOpenException("" + fileName);
            }

            // check zip file
            if (filePath.endsWith(".zip"))
            {
				FileSource fileSource = new FileSource(filePath);

				DocumentSession session = ContextHelper.getSession((ApiContext) (context.getAttribute("book")));
				fileBytes = IOUtil.load(fileSource, session);

                ZipFile zipFile = IOUtil.openZip(fileBytes, session);

				ZipEntry zipEntry = zipFile.getEntry(extension + ".xlt");

				if (zipEntry == null) {
					throw new TemplateFileOpenException(extension + " not found in the zip file.");
				}

				InputStream is = zipFile.getInputStream(zipEntry);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				StreamUtils.copy(is, baos);

				fileBytes = RoBinary.fromBytes(baos.toByteArray());

                is.close();
                zipFile.close();

            }
            // template file on memory
            else {
                fileBytes = context.bytes;
                // normal xls
                if(fileBytes == null) {
                	FileSource source = context.source;
                	if(source == null) {
                		throw new ConversionException(2);
                	}
                	if (!source.exists()) {
                        throw new FileNotFoundException();
                    }
                    fileBytes = session.getSource();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void setUnsupport(UnsupportedFeature command) {
        if (m_vecUnSupported.indexOf(command) == -1) {
            m_vecUnSupported.addElement(command);
        }
    }

    protected void sheetChain() {
    }

    protected void sheetCodeName() {

    }

    /**
     * Shared Formula
     */
    protected void shrfmla() {
        readShort();
        readShort();
        readByte();
        readByte();
        skip(2);

        readRecord();
    }

    /**
     * Formula 결과 문자열
     */
    protected void string() {
        int length = readShort();
        String str = isBiff7() ? readString(length) : readUnicode(length);

        int posString = m_book.addSharedString(str);
        m_sheet.setStringIndex(m_formulaRow, m_formulaCol, posString, (short) m_formulaIndexXf);
    }

    protected void sxaddl() {
    }

    protected void sxidstm() {

    }

    protected void sxrule() {

    }

    protected void sxselect() {

    }

    protected void sxth() {

    }

    protected void sxvdtex() {

    }

    protected void sxview() {

    }

    protected void sxviewex() {

    }

    protected void sxviewex9() {

    }

    protected void table() {

        readRecord();
    }

    /** Book 글로벌 정보를 book에 반영한다 */
    protected void updateBook() {

        int numFormat = getMaxFormatKey(m_formatMap);
        m_book.initFormatStrings();
        ((SpreadsheetBook) m_book).formatStrMgr.setCount(numFormat);
        int numFont = m_fontMap.size();
        int numXf = m_xfMap.size();

        FontTable fontTable = m_book.fontTable;
        CellFormatTable cellFormatTable = m_book.cellFormatTable;
        if (numFont > 0) {
            fontTable.setSize(numFont);
        }
        cellFormatTable.setSize(numXf);

        this.setFormatMaps();

        this.setFontXfMaps(m_fontMap, fontTable);

        this.setFormatXfMaps(m_xfMap, cellFormatTable, numFont);

        if (this.isBiff7()) {
            for (int i = 0; i < this.bookSupBookList.size(); i++) {
                SupBook supBook = (SupBook) this.bookSupBookList.get(i);
                if (supBook.internalReference) {
                    String[] sheetNames = m_book.getSheetNames();
                    int sheetLookupIndex = 0;
                    for (int j = 0; j < sheetNames.length; j++) {
                        String sheetName = sheetNames[j];
                        if (sheetName.equalsIgnoreCase(supBook.getSheetName(0))) {
                            sheetLookupIndex = j;
                            break;
                        }
                    }
                    int ix = m_book.getExternSheetIndex(sheetLookupIndex, sheetLookupIndex);
                    this.m_exSheetIndexList.set(i, new Integer(ix));
                }
            }
            m_FormulaParser.externSheetIndexes = this.m_exSheetIndexList;
        }

        this.addNames();

    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
