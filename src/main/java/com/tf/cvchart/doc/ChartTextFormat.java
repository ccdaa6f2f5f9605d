package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.TextProperties;

/**
 * Default text of a chart or of a chart type's data labels: the text element whose font and
 * flags apply where nothing more specific is given.
 */
public class ChartTextFormat {

    /** Never null after construction. */
    public ChartTextDoc textDoc;

    public ChartTextFormat(ChartDocument doc) {
        textDoc = new ChartTextDoc(doc);
    }

    /** Font index of the default text (0 when none is set). */
    public short getFontIndex() {
        // An explicit font index 0 reads the same as no font.
        return textDoc.textProperties == null ? 0 : textDoc.textProperties.fontIndex;
    }

    public void setFontIndex(short fontIndex) {
        // The font record is created on first use. After any call, the text no longer falls back
        // to the chart's default font.
        if (textDoc.textProperties == null) {
            textDoc.textProperties = new TextProperties(fontIndex);
        } else {
            textDoc.textProperties.fontIndex = fontIndex;
        }
    }
}
