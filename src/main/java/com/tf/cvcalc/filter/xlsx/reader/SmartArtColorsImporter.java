package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

/**
 * Importer of a SmartArt colours part ({@code xl/diagrams/colorsN.xml}); it only reports SmartArt
 * as unsupported (see {@link SmartArtPartImporter}).
 */
public class SmartArtColorsImporter extends SmartArtPartImporter {

    /**
     * Adds nothing to the base: importing this part only reports SmartArt as unsupported.
     */
    public SmartArtColorsImporter(XMLPartImporter parent, Archive archive, String name,
            DocumentSession session) {
        super(parent, archive, name, session);
    }
}
