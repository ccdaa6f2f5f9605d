package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FillEffectInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * Up or down bars of a line or stock chart.
 */
public class BarFormat {

    /** Never null after construction. */
    public AreaFormatRec area = new AreaFormatRec();
    /** Never null after construction. */
    public LineFormatRec line = new LineFormatRec();
    /**
     * Optional fill effect of the bars. Unlike area and line, it stays null until set.
     */
    public FillEffectFormat fillEffect;
    public FillEffectInfo fillEffectInfo;
}
