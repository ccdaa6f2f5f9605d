package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.FillEffectInfo;

import org.xml.sax.Attributes;

/**
 * c:pictureOptions &gt; <b>c:pictureFormat</b>: how a picture fills a series (c:ser) or point
 * (c:dPt): "stretch" over the shape, or "stack" / "stackScale" repeated; a repeated picture is kept
 * as a textured (tiled) picture fill.
 */
class TagPictureFormatAction extends ChartTagAction {

    TagPictureFormatAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartSeries series = lastSeries();
        // Pivot formats are skipped. Without a series there is nothing to format.
        if (series == null || info().isPivot) {
            return;
        }
        DataPointFormat format;
        // Only a c:ser or c:dPt owner has a format to change; any other owner returns unchanged.
        String owner = ancestor();
        if (owner.equals("ser")) {
            format = series.seriesFormat;
        } else if (owner.equals("dPt")) {
            format = currentPointFormat(series);
        } else {
            return;
        }
        // The picture options may be read before any fill exists, so a new fill-effect record is
        // made with type 1 to hold the textured flag.
        if (format.fillEffectInfo == null) {
            format.fillEffectInfo = new FillEffectInfo();
            format.fillEffectInfo.type = 1;
        }
        // Any val other than "stretch", including a missing one, marks the fill textured.
        format.fillEffectInfo.textured = !"stretch".equals(attrs.getValue("val"));
    }
}
