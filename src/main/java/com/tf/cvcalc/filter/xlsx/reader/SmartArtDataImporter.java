package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

/**
 * Importer of a SmartArt data part ({@code xl/diagrams/dataN.xml}); it only reports SmartArt as
 * unsupported (see {@link SmartArtPartImporter}).
 */
public class SmartArtDataImporter extends SmartArtPartImporter {

    /**
     * Adds nothing to the base: importing this part only reports SmartArt as unsupported.
     */
    public SmartArtDataImporter(XMLPartImporter parent, Archive archive, String name,
            DocumentSession session) {
        super(parent, archive, name, session);
    }
}
