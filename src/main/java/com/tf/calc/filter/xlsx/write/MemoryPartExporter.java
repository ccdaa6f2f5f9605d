package com.tf.calc.filter.xlsx.write;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A part whose doExport puts the whole XML text into {@link #contents}, read back by the package
 * writer.
 */
abstract class MemoryPartExporter extends PartExporter {

    protected byte[] contents;

    protected MemoryPartExporter(String name) {
        super(name);
    }

    @Override
    public InputStream getContents() {
        return new ByteArrayInputStream(contents);
    }

    @Override
    public void clearContents() {
        contents = null;
    }

    @Override
    public boolean isExportContent() {
        return true;
    }
}
