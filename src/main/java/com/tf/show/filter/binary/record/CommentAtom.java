/*
 * The constructor decodes the record once into final fields. It reads a 4-byte index at offset 0,
 * 2-byte date and time parts from offset 4 (skipping offset 8), and two 4-byte coordinates at
 * offsets 20 and 24.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Comment10Atom (12001): index, date and position of a comment.
 */
public class CommentAtom extends MAtom {

    public final int commentIndex;
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final int milliseconds;
    /** Position in master units. */
    public final int x;
    public final int y;

    public CommentAtom(MHeader header, byte[] data) {
        super(header, data);
        commentIndex = getInt(0);
        year = getShort(4);
        month = getShort(6);
        // 8: day of week
        day = getShort(10);
        hour = getShort(12);
        minute = getShort(14);
        second = getShort(16);
        milliseconds = getShort(18);
        x = getInt(20);
        y = getInt(24);
    }
}
