package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;

/**
 * Base of the SmartArt part importers (data, layout, quick style and colours). The model keeps no
 * SmartArt diagrams: importing such a part only reports the feature as unsupported. A diagram
 * that comes with its drawing part is read from that drawing instead (see
 * {@link CVPartImporterFactory}).
 */
abstract class SmartArtPartImporter extends XMLPartImporter {

    SmartArtPartImporter(XMLPartImporter parent, Archive archive, String name, DocumentSession session) {
        super(parent, archive, name, session);
    }

    /** Reports SmartArt as unsupported; the part is not read. */
    @Override
    public boolean doImport() {
        // The part is never parsed. It only adds its report to the unsupported list.
        fillUnsupportedList(UnsupportedFeature.SMART_ART);
        // True: an unsupported diagram is not a part that failed to be read.
        return true;
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        return null;
    }
}
