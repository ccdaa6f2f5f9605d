package com.tf.spreadsheet.doc.util;

/**
 * A run of whole numbers from {@link #start} to {@link #end}, both included.
 */
public class IntRange {

    public final int start;

    public final int end;

    /**
     * Nothing checks that start is at most end. One number is a range whose start equals its end.
     */
    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
