package com.tf.show.filter;

import java.io.IOException;

import com.tf.show.doc.ShowDoc;
import com.thinkfree.io.RoBinary;

/**
 * Reads a whole presentation file into a ShowDoc.
 */
public interface DocumentReader {

    /**
     * Throws IOException when the binary cannot be read.
     */
    ShowDoc read(RoBinary binary) throws IOException;
}
