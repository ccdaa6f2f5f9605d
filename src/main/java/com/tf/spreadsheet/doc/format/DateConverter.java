package com.tf.spreadsheet.doc.format;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Reads dates written in a date format ("mm/dd/yyyy": m month, d day, y year) as serial numbers.
 */
public class DateConverter {

    /** The pattern of a date format; reading with it takes no invalid day or month. */
    public DateFormat compile(String format) {
        // The format's "m" is the month, which SimpleDateFormat writes "M".
        SimpleDateFormat pattern = new SimpleDateFormat(format.replace('m', 'M'));
        // Without this, 02/30/2020 would roll over into March; here it throws ParseException
        // instead.
        pattern.setLenient(false);
        return pattern;
    }

    /**
     * The serial number of a date read with a pattern.
     *
     * @param date1904 true for the 1904 date system
     * @throws ParseException when the text is not a date of the pattern
     */
    public double toSerial(DateFormat pattern, DateText text, boolean date1904) throws ParseException {
        // The same date gives different serial numbers in the 1900 and 1904 systems, so date1904
        // must match the book.
        return DateUtil.getExcelDate(pattern.parse(text.toString()), date1904);
    }
}
