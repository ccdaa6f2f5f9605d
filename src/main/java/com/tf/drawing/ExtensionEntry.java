package com.tf.drawing;

/**
 * An extension (a:ext) of DrawingML properties, known by its uri.
 */
public class ExtensionEntry {

    /**
     * This is null until assigned; nothing here checks it.
     */
    public String uri;
}
