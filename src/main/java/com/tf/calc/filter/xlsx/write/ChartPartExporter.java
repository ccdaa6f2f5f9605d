package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;

import java.io.PrintWriter;

/**
 * One element of a chart part, written as {@code <c:name>}, its content, {@code </c:name>}.
 */
public abstract class ChartPartExporter {

    protected PrintWriter pw;
    protected String name;
    public int chartGroupIndex;
    private final ChartDocument chartDoc;
    private final ChartGroup group;

    protected ChartPartExporter(ChartDocument chartDoc, ChartGroup group, PrintWriter pw) {
        this.chartDoc = chartDoc;
        this.group = group;
        this.pw = pw;
    }

    public ChartDocument getChartDoc() {
        return chartDoc;
    }

    public ChartGroup getGroupDoc() {
        return group;
    }

    public void writeElement() {
        pw.print("<c:" + name + ">");
        writePartElement();
        pw.print("</c:" + name + ">");
    }

    protected abstract void writePartElement();
}
