/*
 * Adapts the chart parser to a CVSheet. The constructor hands the sheet and its book to the base
 * parser. parse builds a CVChartDoc for that sheet, reads the chart records into it and returns
 * it, even when reading stopped on an error.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.filter.ChartParser;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * CVCalc interface of the ChartParser
 */
public class CVCalcChartParser extends ChartParser {
    private CVSheet sheet;
    
    public CVCalcChartParser(DocumentSession input, CVSheet sheet, boolean bQuattro) {
        // The sheet is dereferenced before anything else, so it must not be null.
        super(input, sheet.getBook(), sheet, sheet.getBook(), bQuattro);
        this.sheet = sheet;
    }
    
    protected ChartDocument createChartDoc(CVSheet cvSheet) {
        return new CVChartDoc(cvSheet);
    }
    
    /**
     * get instance of CVSheet
     */
    public CVSheet getSheet() {
        return sheet;
    }
    
    @Override
    public ChartDocument parse(InputStream is, byte[] a_bBuf) {
        init(is, a_bBuf);
        try {
            chartDoc = createChartDoc(getSheet());
            readChartRecord();
            processDocForEarlier();
        } catch (OutOfMemoryError e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
        } catch (Exception e) {
            // skip the remaining records up to the EOF record (type 10)
            while (m_nRecordType != 10) {
                try {
                    readRecord();
                } catch (IOException ee) {
                    break;
                }
            }
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
        }
        return chartDoc;
    }
}
