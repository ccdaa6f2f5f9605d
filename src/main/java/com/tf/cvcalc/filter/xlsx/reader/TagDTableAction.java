package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDataTable;
import com.tf.cvchart.doc.SeriesLabelFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:dTable</b>: a data table under the plot area, with the border flags of its
 * children and the chart style's default border; c:spPr and c:txPr format it.
 */
class TagDTableAction extends ChartTagAction {

    TagDTableAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartDataTable table = new ChartDataTable(doc());
        SeriesLabelFormat frame = table.legend.frameFormat;
        // The default border style needs a line record to write into.
        if (frame.line == null) {
            frame.line = new LineFormatRec();
        }
        importer.applyDefaultLineStyleToFloorNChartAreaNDataTable(frame.line, false);
        // Assigned last, once the border is styled; a second c:dTable replaces the first.
        doc().dataTable = table;
    }
}
