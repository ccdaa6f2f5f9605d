package com.tf.show.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Times of presentation records.
 */
public final class ShowTimeUtil {

    private ShowTimeUtil() {
    }

    /**
     * @return the local time of a SYSTEMTIME's fields (month 1..12)
     */
    public static Date toDate(int year, int month, int day, int hour, int minute, int second, int milliseconds) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time's fields, so nothing from "now" carries over, including the
        // milliseconds.
        calendar.clear();
        // Calendar months start at 0 but SYSTEMTIME months start at 1, so month 3 (March) becomes
        // 2.
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, milliseconds);
        return calendar.getTime();
    }
}
