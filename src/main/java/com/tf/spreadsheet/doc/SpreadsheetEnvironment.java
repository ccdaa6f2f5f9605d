package com.tf.spreadsheet.doc;

/**
 * The spreadsheet settings that every book shares.
 */
public final class SpreadsheetEnvironment {

    /**
     * Created eagerly when the class loads, so getInstance and initialize always return this one
     * object.
     */
    private static final SpreadsheetEnvironment INSTANCE = new SpreadsheetEnvironment();

    /**
     * Volatile so that a value set on one thread is seen by readers on other threads.
     */
    private volatile String textEncoding;

    private SpreadsheetEnvironment() {
    }

    public static SpreadsheetEnvironment getInstance() {
        return INSTANCE;
    }

    /** Makes the shared settings ready before books are made; returns them. */
    public static SpreadsheetEnvironment initialize() {
        return INSTANCE;
    }

    /** The charset of text and CSV files, or null for the platform's default. */
    public String getTextEncoding() {
        return textEncoding;
    }

    public void setTextEncoding(String textEncoding) {
        this.textEncoding = textEncoding;
    }
}
