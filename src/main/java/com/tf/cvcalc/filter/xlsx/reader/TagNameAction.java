package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.SeriesNameFormat;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * <b>c:name</b>: the name of a trend line (c:trendline), shown in the legend instead of the
 * generated one. A c:name of c:pivotSource names the pivot table and is not kept.
 */
class TagNameAction extends ChartTagAction {

    /**
     * One action serves every c:name, so the buffer is cleared at each start.
     */
    private final StringBuilder text = new StringBuilder();

    TagNameAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver the text in several chunks, so they are appended rather than assigned.
        text.append(ch, start, length);
    }

    @Override
    public void end(String tagName) {
        // Only names of trend lines are kept. A c:name under c:pivotSource or anywhere else is
        // dropped.
        if (!parent().equals("trendline")) {
            return;
        }
        ArrayList<ChartSeries> trendLines = doc().seriesList.trendLines;
        if (trendLines.isEmpty()) {
            return;
        }
        // The c:name belongs to the trend line being read, which is the last one added.
        ChartSeries trendLine = trendLines.get(trendLines.size() - 1);
        String name = text.toString();
        trendLine.trendLine.name = name;
        // The name is set both on the trend line and as the series name, so the legend shows it.
        trendLine.nameFormat = new SeriesNameFormat(name);
    }
}
