package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.ChartFrameRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FillEffectInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * Frame of a chart element (chart area, plot area, legend, titles, labels): fill, border and
 * shadow. A null area or line means "automatic".
 */
public class SeriesLabelFormat {

    public AreaFormatRec area;
    public LineFormatRec line;
    public FillEffectFormat fillEffect;
    public FillEffectInfo fillEffectInfo;
    /** Never null after construction. */
    public ChartFrameRec frameRec = new ChartFrameRec();

    public SeriesLabelFormat(ChartDocument doc) {
    }

    /** A frame that draws nothing: no border, no fill. */
    public static SeriesLabelFormat createDefault(ChartDocument doc) {
        SeriesLabelFormat frame = new SeriesLabelFormat(doc);
        // Explicit non-automatic records are needed here, because a null line or area would mean
        // automatic.
        frame.line = new LineFormatRec(false);
        frame.line.setNone();
        frame.area = new AreaFormatRec();
        frame.area.automatic = false;
        frame.area.fillPattern = AreaFormatRec.PATTERN_NONE;
        return frame;
    }

    public boolean hasShadow() {
        // frameRec is a public field and may be replaced, so null is checked too.
        return frameRec != null && frameRec.frameType == ChartFrameRec.TYPE_SHADOW;
    }
}
