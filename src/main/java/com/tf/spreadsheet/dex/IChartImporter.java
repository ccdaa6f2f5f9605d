package com.tf.spreadsheet.dex;

/**
 * An importer that reads a chart part into a chart document.
 */
public interface IChartImporter {

    /** Reads the chart; false when it could not be read. */
    boolean doImport();
}
