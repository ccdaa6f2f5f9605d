package com.tf.cvchart.doc.util;

import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import java.time.LocalDate;

/**
 * Date helpers of chart date axes: spreadsheet date serials in days, months or years.
 */
public final class ChartDateUtil {

    /**
     * Day 0 of the 1900 system, so serial 1 is 1900-01-01.
     */
    private static final LocalDate EPOCH_1900 = LocalDate.of(1899, 12, 31);
    private static final LocalDate EPOCH_1904 = LocalDate.of(1904, 1, 1);

    private ChartDateUtil() {
    }

    /**
     * Converts a date serial to a count of base units since the date system's first year:
     * days (unit 1) keep the serial, months (2) give whole months, years (3) whole years.
     * Unit 0 keeps the serial.
     *
     * @throws SerialNumberConversionException for a negative or non-finite serial
     */
    public static double convertToBaseUnit(double serial, short baseUnit, boolean is1904) {
        if (baseUnit != 2 && baseUnit != 3) {
            return serial;
        }
        LocalDate date = toDate(serial, is1904);
        int firstYear = is1904 ? 1904 : 1900;
        if (baseUnit == 2) {
            // Example in the 1900 system: 1901-03-05 gives (1901 - 1900) * 12 + 2 = 14.
            return (date.getYear() - firstYear) * 12 + (date.getMonthValue() - 1);
        }
        return date.getYear() - firstYear;
    }

    /**
     * The date of a serial. In the 1900 system serial 1 is 1900-01-01 and serial 60 is the
     * non-existent 1900-02-29 (read as 02-28); in the 1904 system serial 0 is 1904-01-01.
     */
    public static LocalDate toDate(double serial, boolean is1904) {
        if (Double.isNaN(serial) || Double.isInfinite(serial) || serial < 0) {
            throw new SerialNumberConversionException("not a date serial: " + serial);
        }
        // Only the whole day counts: the time-of-day fraction is dropped, so 45.75 is day 45.
        long days = (long) Math.floor(serial);
        if (is1904) {
            return EPOCH_1904.plusDays(days);
        }
        // The 1900 system counts a 1900-02-29 that does not exist. From serial 60 on, one day is
        // taken off, so 60 gives 02-28 like 59 does, and 61 gives 03-01.
        if (days >= 60) {
            days--;
        }
        return EPOCH_1900.plusDays(days);
    }
}
