package com.tf.cvcalc.filter;

import com.tf.base.TFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A buffered reader whose lines end the text on a read error instead of throwing.
 */
public class CVBufferedReader extends BufferedReader {

    public CVBufferedReader(Reader in) {
        super(in);
    }

    /** The next line without its line end, or null at the end of the text or on a read error. */
    @Override
    public String readLine() {
        try {
            // A read error looks like the end of the text to callers, who can tell the two apart
            // only from the log.
            return super.readLine();
        } catch (IOException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            return null;
        }
    }
}
