package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.BubbleFormat;
import com.tf.cvchart.doc.rec.ColumnShapeFormat;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.ErrorBarFormat;
import com.tf.cvchart.doc.rec.ExplosionFormat;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FillEffectInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormat;

/**
 * Formatting of a whole series (indexRec.pointIndex -1) or of one of its points. A null record
 * means "automatic".
 */
public class DataPointFormat {

    /** Never null after construction. */
    public DataFormatRec indexRec = new DataFormatRec();
    public AreaFormatRec area;
    public LineFormatRec line;
    public FillEffectFormat fillEffect;
    public FillEffectInfo fillEffectInfo;
    public MarkerFormat marker;
    public BubbleFormat bubble;
    public ExplosionFormat explosion;
    /** Bar shape of a 3-D bar chart (on a chart format's default point). */
    public ColumnShapeFormat columnShape;
    /** Error bars of the series, copied into its point formats. */
    public ErrorBarFormat errorBarFormat;
    /** The format this point's format is derived from (then the writer skips it), or null. */
    public DataPointFormat derived;

    /**
     * doc is not used. Every record except indexRec starts null, that is, automatic.
     */
    public DataPointFormat(ChartDocument doc) {
    }

    public boolean hasShadow() {
        // Shadow is kept in the BubbleFormat flags, so a point without that record has no shadow.
        return bubble != null && bubble.hasShadow();
    }
}
