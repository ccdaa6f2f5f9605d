package com.tf.calc.filter.xlsx.write;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * One part of an .xlsx package: its name under {@code xl/}, its content, content type,
 * relationship type and the parts it refers to.
 */
public abstract class PartExporter {

    private final String name;
    private final List<PartExporter> children = new ArrayList<>();

    protected PartExporter(String name) {
        this.name = name;
    }

    /** The part's path under {@code xl/}, e.g. "worksheets/sheet1.xml". */
    public String getName() {
        return name;
    }

    protected void writeHeader(Writer writer) throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
    }

    /** Adds a part this part refers to and gives the relationship id ("rId1", ...) of it. */
    public String addChild(PartExporter child) {
        children.add(child);
        return "rId" + children.size();
    }

    public List<PartExporter> getChildren() {
        return children;
    }

    public abstract boolean doExport();

    public abstract InputStream getContents();

    public abstract void clearContents();

    protected abstract String getContentType();

    /** The relationship type that points at this part. */
    public abstract URI getType();

    public abstract boolean isExportContent();
}
