package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.filter.FormatMgr;
import com.tf.spreadsheet.filter.biff.NameReader;

import java.util.List;

/**
 * The workbook loader as the record classes see it: the book and sheet being read, and the state of the
 * conditional formats being read.
 */
public interface ICalcBiffRecordReader extends NameReader {

    CVBook getBook();

    CVSheet getSheet();

    FormatMgr getFormatMgr();

    /**
     * CFRecord.addRule appends every rule it adds to the sheet to this list.
     */
    List getCondFmtRuleList();

    String readString(int length);

    int getCurrentCondFmtId();

    void setCurrentCondFmtId(int id);

    int getCurrentCondFmtRegionIndex();

    void setCurrentCondFmtRegionIndex(int index);
}
