/*
 * Turns the records of one BIFF chart sub-stream into a ChartDocument. readChartRecord reads
 * records until the chart's own EOF, skipping any nested BOF/EOF sub-stream, and hands each record
 * to record(). record() keeps a stack of the objects opened by BEGIN: the object made by the
 * record just before BEGIN, or a placeholder. It also tracks the current group, chart format and
 * axis, which END clears again. Child records (AI, SERIESTEXT, FONTX, OBJECTLINK, DATAFORMAT...)
 * attach to the object on top of that stack. Once all records are read, processDocForEarlier gives
 * an index and order to series that never got a series-wide DATAFORMAT.
 */
package com.tf.cvchart.filter;

import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.cvcalc.filter.CVReader;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.ChartTextFormat;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.CategoryScaleRec;
import com.tf.cvchart.doc.rec.DataLabelFormat;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.cvchart.doc.rec.SeriesNameFormat;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.cvchart.doc.rec.ValueScaleRec;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Reads a BIFF chart sub-stream (the records after a chart BOF up to its EOF) into a chart
 * document: chart groups and their chart types, series with their data sources and cached
 * values, axes, titles, data labels and the legend.
 */
public class ChartParser extends CVReader {

    /** The chart being filled; subclasses make it in {@link #parse}. */
    protected ChartDocument chartDoc;

    /** True for BIFF5/7 records (8-bit strings). */
    protected final boolean biff7;

    /**
     * Set by init and read by readRecord(), so init must run before any record is read.
     */
    private InputStream m_istream;
    private final Vector<UnsupportedFeature> unsupported = new Vector<>();
    /** The OBJ id of an embedded chart's host shape, -1 for a chart sheet. */
    protected int chartShapeObjId = -1;

    // block state: the object each BEGIN opened, the last record's object, the current group/format/axis
    private final Deque<Object> blocks = new ArrayDeque<>();
    /**
     * The object created by the record just read, which the next BEGIN pushes. Most records reset
     * it to null at the end of record(), so a BEGIN after them pushes a placeholder.
     */
    private Object last;
    private ChartGroup group;
    private ChartFormat format;
    private ChartAxis axis;
    /**
     * Set by DEFAULTTEXT and consumed by the very next TEXT record, which becomes that default
     * text.
     */
    private ChartTextFormat pendingDefaultText;
    /**
     * Data kind set by SIINDEX and used for every following NUMBER/LABEL cached value until the
     * next SIINDEX.
     */
    private byte dataType = ChartDataSheet.VALUES;
    /**
     * Series that got a series-wide DATAFORMAT (point -1); processDocForEarlier leaves these as
     * the file set them.
     */
    private final Set<ChartSeries> seriesWithFormat = new HashSet<>();

    /**
     * @param input the document's session
     * @param book the book the chart's references point into
     * @param sheet the sheet the chart is on
     * @param bookForFormats the book whose fonts and number formats the chart uses
     * @param biff7 true for a BIFF5/7 workbook
     */
    public ChartParser(DocumentSession input, Book book, SpreadsheetDocument sheet, Book bookForFormats,
            boolean biff7) {
        this.biff7 = biff7;
    }

    /** Reads the chart after its BOF from {@code is}; see CVCalcChartParser. */
    public ChartDocument parse(InputStream is, byte[] decryptSource) {
        // A fresh document is made on each call, so a parser instance can be reused; init comes
        // first because reading depends on the stream and buffer it sets.
        init(is, decryptSource);
        chartDoc = new ChartDocument();
        try {
            readChartRecord();
            // Runs after all records, because a series' DATAFORMAT may come anywhere within its
            // block.
            processDocForEarlier();
        } catch (IOException e) {
            // IOException is rethrown unchecked, so callers of parse have no checked exception to
            // handle.
            throw new java.io.UncheckedIOException(e);
        }
        return chartDoc;
    }

    /**
     * @param is the workbook stream just after the chart's BOF (already decrypted)
     * @param decryptSource the decrypted workbook stream behind {@code is}, or null (unused:
     *        records are read from {@code is} only)
     */
    protected void init(InputStream is, byte[] decryptSource) {
        this.m_istream = is;
        this.m_bBuf = new byte[8228];
    }

    /** The object id of the OBJ record of the chart's host shape (embedded charts). */
    public void setChartShapeOBJID(int objId) {
        this.chartShapeObjId = objId;
    }

    public Vector<UnsupportedFeature> getUnSupportedList() {
        return unsupported;
    }

    /** Reads the next record; at the end of the stream a fake EOF. */
    protected void readRecord() throws IOException {
        readRecord(m_istream);
    }

    /** Reads records up to and including the chart's EOF (nested sub-streams counted). */
    protected void readChartRecord() throws IOException {
        // Depth of nested sub-streams: an inner BOF raises it and the inner EOF lowers it. Only an
        // EOF read at depth 0 ends the chart. Example: BOF, rec, EOF, EOF gives depth 1, the rec
        // is ignored, depth goes back to 0, and then the function returns. Records at depth above
        // 0 are skipped.
        int depth = 0;
        while (true) {
            readRecord();
            if (m_nRecordType == 0x0809) {
                depth++;
            } else if (m_nRecordType == 0x000A) {
                if (depth-- == 0) {
                    return;
                }
            } else if (depth == 0) {
                record();
            }
        }
    }

    /** Gives series without a DATAFORMAT record (older writers) their position as index and order. */
    protected void processDocForEarlier() {
        // Example: with three series where only series 1 had a DATAFORMAT, series 0 and 2 get
        // index and order 0 and 2.
        for (int i = 0; i < chartDoc.getSeriesCount(); i++) {
            ChartSeries s = chartDoc.getSeries(i);
            if (!seriesWithFormat.contains(s)) {
                s.seriesFormat.indexRec.seriesIndex = (short) i;
                s.seriesFormat.indexRec.seriesOrder = (short) i;
            }
        }
    }

    /**
     * null when no block is open, so the instanceof tests in the handlers simply fail at top
     * level.
     */
    private Object top() {
        return blocks.isEmpty() ? null : blocks.peek();
    }

    private void record() {
        switch (m_nRecordType) {
        case 0x1033: // BEGIN
            // Boolean.TRUE stands in when the previous record opened nothing, so every BEGIN
            // pushes exactly once and END pops stay balanced; top() is then no model object and
            // child records are ignored.
            blocks.push(last == null ? Boolean.TRUE : last);
            last = null;
            return;
        case 0x1034: // END
            // END is matched by identity against the current axis, format and group, checked in
            // that order, and clears only the one that was opened by this block; a placeholder
            // matches none of them.
            Object closed = blocks.isEmpty() ? null : blocks.pop();
            if (closed == axis) {
                axis = null;
            } else if (closed == format) {
                format = null;
            } else if (closed == group) {
                group = null;
            }
            last = null;
            return;
        case 0x1003:
            series();
            return;
        case 0x1051:
            ai();
            return;
        case 0x100D:
            seriesText();
            return;
        case 0x1006:
            dataFormat();
            return;
        case 0x1045: // SERTOCRT
            // SERTOCRT inside a series block picks the chart format index the series is drawn
            // with.
            if (top() instanceof ChartSeries) {
                ((ChartSeries) top()).chartFormatRef.index = (short) readShort();
            }
            break;
        case 0x1046: // AXESUSED
            chartDoc.axisInfo.count = (short) readShort();
            break;
        case 0x1041:
            axisParent();
            return;
        case 0x101D:
            axis();
            return;
        case 0x1020:
            catSerRange();
            break;
        case 0x101F:
            valueRange();
            break;
        case 0x101E: // TICK
            if (axis != null) {
                // Java evaluates arguments left to right, so the three bytes are taken in file
                // order.
                axis.axisFormat = new AxisFormatRec((byte) readByte(), (byte) readByte(), (byte) readByte());
            }
            break;
        case 0x1014:
            chartFormat();
            return;
        case 0x1017:
        case 0x1018:
        case 0x1019:
        case 0x101A:
        case 0x101B:
        case 0x103E:
        case 0x103F:
        case 0x1040:
        case 0x1061:
            // All chart-type records share one handler, which tells them apart by m_nRecordType.
            chartType();
            break;
        case 0x103A:
            chart3d();
            break;
        case 0x1015:
            legend();
            return;
        case 0x1024: // DEFAULTTEXT
            defaultText(readShort());
            break;
        case 0x1025: // TEXT
            text();
            return;
        case 0x1026: // FONTX
            // FONTX only applies inside a text block; it creates the TextProperties on first use
            // or overwrites the index.
            if (top() instanceof ChartTextDoc) {
                ChartTextDoc td = (ChartTextDoc) top();
                if (td.textProperties == null) {
                    td.textProperties = new TextProperties((short) readShort());
                } else {
                    td.textProperties.fontIndex = (short) readShort();
                }
            }
            break;
        case 0x1027:
            objectLink();
            break;
        case 0x1044: // SHTPROPS
            // The flags must be read before the byte that follows them; bit 0x2 alone gives
            // plotVisibleOnly.
            int flags = readShort();
            chartDoc.plotVisibleOnly = (flags & 0x2) != 0;
            chartDoc.displayBlanksAs = (byte) readByte();
            break;
        case 0x1065: // SIINDEX
            dataType = (byte) readShort();
            break;
        case 0x0203: // NUMBER
        case 0x0204: // LABEL
            cachedValue();
            break;
        default:
            break;
        }
        // Records handled with break create nothing a BEGIN could open, so last is cleared.
        last = null;
    }

    private void series() {
        ChartSeries s = new ChartSeries(chartDoc);
        s.categoryFormat.categoryType = (short) readShort();
        s.categoryFormat.valueType = (short) readShort();
        s.categoryFormat.pointCount = (short) readShort();
        s.categoryFormat.valueCount = (short) readShort();
        // BIFF8 adds the bubble type and count; BIFF5/7 series records end after four fields.
        if (!biff7) {
            s.categoryFormat.bubbleType = (short) readShort();
            s.categoryFormat.bubbleCount = (short) readShort();
        }
        chartDoc.addSeries(s);
        // The following BEGIN opens the series block, inside which AI, SERIESTEXT, DATAFORMAT and
        // SERTOCRT apply to it.
        last = s;
    }

    /** BRAI: the source of a series' name, values, categories or bubble sizes, or of a linked text. */
    private void ai() {
        byte id = (byte) readByte();
        byte rt = (byte) readByte();
        int grbit = readShort();
        short ifmt = (short) readShort();
        int cce = readShort();
        byte[] tokens = null;
        // A zero length leaves tokens null; formula bytes are copied from the buffer at the
        // current offset, right after the five fixed fields.
        if (cce > 0) {
            tokens = new byte[cce];
            System.arraycopy(m_bBuf, m_nOffset, tokens, 0, cce);
        }
        if (top() instanceof ChartSeries) {
            ChartSeries s = (ChartSeries) top();
            SeriesDataBlock b = new SeriesDataBlock(id);
            b.referenceType = rt;
            b.formatIndex = ifmt;
            // Bit 0 of grbit clear marks a source that is linked.
            b.sourceLinked = (grbit & 0x1) == 0;
            b.setFormula(tokens);
            // The last branch takes every id other than name, values and categories as the
            // bubble-size source.
            if (id == SeriesDataBlock.LINK_NAME) {
                s.textBlock = b;
            } else if (id == SeriesDataBlock.LINK_VALUES) {
                s.valueBlock = b;
            } else if (id == SeriesDataBlock.LINK_CATEGORIES) {
                s.categoryBlock = b;
            } else {
                s.bubbleBlock = b;
            }
        } else if (top() instanceof ChartTextDoc && tokens != null) {
            ((ChartTextDoc) top()).textLink.setFormula(tokens);
        }
    }

    private void seriesText() {
        // The two bytes before the string are skipped; BIFF5/7 strings have a one-byte length and
        // 8-bit characters.
        skip(2);
        String text = biff7 ? readString(readByte()) : readUnicode();
        if (top() instanceof ChartSeries) {
            ((ChartSeries) top()).nameFormat = new SeriesNameFormat(text);
        } else if (top() instanceof ChartTextDoc) {
            ((ChartTextDoc) top()).textContent = new SeriesNameFormat(text);
        }
    }

    private void dataFormat() {
        // DATAFORMAT outside a series block is ignored.
        if (!(top() instanceof ChartSeries)) {
            return;
        }
        ChartSeries s = (ChartSeries) top();
        short point = (short) readShort();
        short index = (short) readShort();
        short order = (short) readShort();
        DataPointFormat f;
        // Point -1 is the series-wide format, which the series already owns; any other point gets
        // a new point format.
        if (point == -1) {
            f = s.seriesFormat;
            seriesWithFormat.add(s);
        } else {
            f = new DataPointFormat(chartDoc);
            s.addPointFormat(f);
        }
        f.indexRec.pointIndex = point;
        f.indexRec.seriesIndex = index;
        f.indexRec.seriesOrder = order;
        // The following BEGIN opens this format's block.
        last = f;
    }

    private void axisParent() {
        // Each AXISPARENT starts a new group, which becomes the group that later axes, formats and
        // axis titles go to.
        group = new ChartGroup(chartDoc);
        group.axisParent.index = (short) readShort();
        group.axisParent.x = readInt();
        group.axisParent.y = readInt();
        group.axisParent.width = readInt();
        group.axisParent.height = readInt();
        chartDoc.addChartGroup(group);
        last = group;
    }

    private void axis() {
        // The type is read before the group check, so the record is consumed even when it is
        // ignored.
        short type = (short) readShort();
        if (group == null) {
            last = null;
            return;
        }
        // Type 1 gets a value scale and every other type a category scale; CATSERRANGE and
        // VALUERANGE check which one the axis holds.
        axis = new ChartAxis(chartDoc, type, type == 1 ? new ValueScaleRec() : new CategoryScaleRec(), null);
        group.setAxisGroup((byte) type, axis);
        last = axis;
    }

    private void catSerRange() {
        // Ignored outside an axis or when the current axis holds a value scale.
        if (axis == null || axis.categoryScale == null) {
            return;
        }
        CategoryScaleRec r = axis.categoryScale;
        r.crossValue = (short) readShort();
        r.tickLabelSkip = (short) readShort();
        r.tickMarkSkip = (short) readShort();
        int flags = readShort();
        r.crossBetween = (flags & 0x1) != 0;
        r.crossesAtMax = (flags & 0x2) != 0;
        r.reversed = (flags & 0x4) != 0;
    }

    private void valueRange() {
        // Ignored outside an axis or when the current axis holds a category scale.
        if (axis == null || axis.valueScale == null) {
            return;
        }
        ValueScaleRec r = axis.valueScale;
        r.min = readDouble();
        r.max = readDouble();
        r.majorUnit = readDouble();
        r.minorUnit = readDouble();
        r.crossValue = readDouble();
        int flags = readShort();
        // Example: flags 0x1F set all five auto flags and leave log scale, reversed and
        // crosses-at-max off.
        r.autoMin = (flags & 0x1) != 0;
        r.autoMax = (flags & 0x2) != 0;
        r.autoMajor = (flags & 0x4) != 0;
        r.autoMinor = (flags & 0x8) != 0;
        r.autoCross = (flags & 0x10) != 0;
        r.logScale = (flags & 0x20) != 0;
        r.reversed = (flags & 0x40) != 0;
        r.crossesAtMax = (flags & 0x80) != 0;
    }

    private void chartFormat() {
        format = new ChartFormat(chartDoc);
        // The leading 16 bytes are skipped; only the vary-colors bit and the drawing order are
        // kept.
        skip(16);
        format.varyColors.setEnabled((readShort() & 0x1) != 0);
        format.order = (short) readShort();
        // Without a current group the format is not added to the document, but it still becomes
        // current, so its chart type and 3-D records are read into it.
        if (group != null) {
            group.addChartFormat(format);
        }
        last = format;
    }

    /** The chart-type record of the current chart format (BAR, LINE, PIE ...). */
    private void chartType() {
        // Chart-type records outside a chart format are ignored.
        if (format == null) {
            return;
        }
        ChartTypeInfo info = null;
        switch (m_nRecordType) {
        case 0x1017: { // BAR
            short overlap = (short) readShort();
            short gap = (short) readShort();
            int flags = readShort();
            BarDirectionType bar = new BarDirectionType((flags & 0x1) != 0);
            bar.overlap = overlap;
            bar.gapWidth = gap;
            bar.stacked = (flags & 0x2) != 0;
            bar.percent = (flags & 0x4) != 0;
            format.chartType = 0;
            info = bar;
            break;
        }
        case 0x1018: // LINE
        case 0x101A: { // AREA
            int flags = readShort();
            ChartGrouping g = new ChartGrouping();
            g.stacked = (flags & 0x1) != 0;
            g.percent = (flags & 0x2) != 0;
            format.chartType = (byte) (m_nRecordType == 0x1018 ? 2 : 6);
            info = g;
            break;
        }
        case 0x1019: // PIE
            skip(2);
            // The first field is skipped; a positive second field gives 8, otherwise 4.
            format.chartType = (byte) (readShort() > 0 ? 8 : 4);
            break;
        case 0x101B: // SCATTER
            // 11 needs a BIFF8 record of at least 6 bytes with bit 0 of the short at offset 8 set;
            // otherwise 5.
            format.chartType = (byte) (!biff7 && m_nRecordLength >= 6 && (readShort(8) & 0x1) != 0 ? 11 : 5);
            break;
        case 0x103E:
            format.chartType = 9;
            break;
        case 0x103F:
            format.chartType = 10;
            break;
        case 0x1040:
            format.chartType = 14;
            break;
        default:
            format.chartType = 15;
            break;
        }
        // Only bar, line and area keep type-specific settings; every other type gets a plain
        // ChartTypeInfo.
        format.typeInfo = info != null ? info : new ChartTypeInfo();
    }

    /** CHART3D: the 3-D view of the current chart format; lines and areas become their 3-D types. */
    private void chart3d() {
        if (format == null) {
            return;
        }
        View3DFormat v = new View3DFormat();
        // The file stores the rotation around the vertical axis first, then the elevation.
        v.rotationY = (short) readShort();
        v.rotationX = (short) readShort();
        v.perspective = (short) readShort();
        v.heightPercent = (short) readShort();
        v.depthPercent = (short) readShort();
        v.gapDepth = (short) readShort();
        v.flags = (short) readShort();
        format.view3D = v;
        if (format.chartType == 2 || format.chartType == 6) {
            format.chartType++;
        }
    }

    private void legend() {
        LegendDoc l = new LegendDoc(chartDoc);
        // position and size in 1/4000 of the chart area
        l.layout.topLeftX = readInt();
        l.layout.topLeftY = readInt();
        l.layout.width = readInt();
        l.layout.height = readInt();
        // The location byte follows the four position fields.
        l.layout.location = (byte) readByte();
        chartDoc.setLegendDoc(l);
        // The legend's following BEGIN opens it, so the TEXT inside it becomes the legend's text.
        last = l;
    }

    private void defaultText(int id) {
        pendingDefaultText = new ChartTextFormat(chartDoc);
        // Id 2 always goes to defaultText, and so does the first DEFAULTTEXT of any id; a later
        // one with another id goes to auxText. Example: ids 0 then 1 give defaultText then
        // auxText, and a further id 2 replaces defaultText.
        if (id == 2 || chartDoc.defaultText == null) {
            chartDoc.defaultText = pendingDefaultText;
        } else {
            chartDoc.auxText = pendingDefaultText;
        }
    }

    private void text() {
        ChartTextDoc td = new ChartTextDoc(chartDoc);
        if (pendingDefaultText != null) {
            // the TEXT right after a DEFAULTTEXT is that default text
            pendingDefaultText.textDoc = td;
            pendingDefaultText = null;
        } else {
            // Outside a default text only a legend claims the text here; titles, axis titles and
            // data labels are placed later by their OBJECTLINK.
            if (top() instanceof LegendDoc) {
                ((LegendDoc) top()).textDoc = td;
            }
        }
        // The following BEGIN opens the text block, so FONTX, SERIESTEXT, AI and OBJECTLINK inside
        // it apply to this text.
        last = td;
    }

    /** OBJECTLINK: what a text is attached to (title, axis title, data label). */
    private void objectLink() {
        // OBJECTLINK is read only inside a text block.
        if (!(top() instanceof ChartTextDoc)) {
            return;
        }
        ChartTextDoc td = (ChartTextDoc) top();
        short linkType = (short) readShort();
        short seriesIndex = (short) readShort();
        short pointIndex = (short) readShort();
        td.linkFormat = new DataLabelFormat(linkType, seriesIndex, pointIndex);
        switch (linkType) {
        case DataLabelFormat.LINK_TITLE:
            chartDoc.title = td;
            break;
        case DataLabelFormat.LINK_VALUE_AXIS:
        case DataLabelFormat.LINK_CATEGORY_AXIS:
        case DataLabelFormat.LINK_SERIES_AXIS:
            // Axis titles go to the current group; outside a group they are dropped.
            if (group != null) {
                group.setAxisTitle((byte) (linkType == DataLabelFormat.LINK_VALUE_AXIS ? ChartAxis.VALUE
                        : linkType == DataLabelFormat.LINK_CATEGORY_AXIS ? ChartAxis.CATEGORY : ChartAxis.SERIES), td);
            }
            break;
        case DataLabelFormat.LINK_SERIES_OR_POINT:
            // These are the labels ChartDataUtil finds through getDataLabel.
            chartDoc.addDataLabel(td);
            break;
        default:
            break;
        }
    }

    /** NUMBER/LABEL after SIINDEX: a cached value (row = point, column = series). */
    private void cachedValue() {
        short point = (short) readShort();
        short series = (short) readShort();
        short xf = (short) readShort();
        if (chartDoc.chartDataSheet == null) {
            // The data sheet is created at the first cached value, with as many columns as there
            // are series at that time.
            chartDoc.chartDataSheet = new ChartDataSheet(chartDoc.getSeriesCount(), 0, 0, 0);
        }
        // NUMBER carries a double; LABEL carries a length and then a string.
        if (m_nRecordType == 0x0203) {
            chartDoc.chartDataSheet.setNumberValue(dataType, point, series, readDouble(), xf);
        } else {
            int cch = readShort();
            String text = biff7 ? readString(cch) : readUnicode(cch);
            chartDoc.chartDataSheet.setTextValue(dataType, point, series, text, xf);
        }
    }
}
