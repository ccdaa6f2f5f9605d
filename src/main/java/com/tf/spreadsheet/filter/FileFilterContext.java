package com.tf.spreadsheet.filter;

import com.tf.io.FileSource;
import com.thinkfree.io.RoBinary;

/**
 * The file a filter reads: its bytes when they are in memory, or else the file it comes from.
 */
public class FileFilterContext {

    public RoBinary bytes;

    public FileSource source;
}
