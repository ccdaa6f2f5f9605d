package com.tf.cvcalc.filter.xlsx.reader;

/**
 * An importer of one part of an .xlsx package, as made by {@link CVPartImporterFactory}.
 */
public interface PartImporter {

    /** Reads the part into the model; false when the part could not be read. */
    boolean doImport();
}
