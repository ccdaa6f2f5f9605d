package com.tf.show.filter;

import com.tf.show.extra.simple.SimpleDocument;
import com.thinkfree.io.DocumentSession;

/**
 * Reads the slide texts of the session's presentation; null when it cannot be read.
 */
public interface TxtFilter {

    /**
     * Callers must check the result for null before using it.
     */
    SimpleDocument filter(DocumentSession session);
}
