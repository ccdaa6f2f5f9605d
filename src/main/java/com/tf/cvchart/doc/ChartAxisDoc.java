/*
 * Holds an axis's frame, scale and line records, which callers set directly, plus label records
 * that addLabelRec appends in order and getLabelRec reads back by position.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartAxisLabelRec;
import com.tf.cvchart.doc.rec.ChartFrameRec;
import com.tf.cvchart.doc.rec.ChartLineRec;
import com.tf.cvchart.doc.rec.ChartScaleRec;

import java.util.ArrayList;

/**
 * Label layout records of an axis whose tick labels are skipped.
 */
public class ChartAxisDoc {

    public ChartFrameRec frameRec;
    public ChartScaleRec scaleRec;
    public ChartLineRec lineRec;
    private final ArrayList<ChartAxisLabelRec> labelRecs = new ArrayList<>();

    /**
     * The document is not kept, so every field starts null and the label list starts empty.
     */
    public ChartAxisDoc(ChartDocument doc) {
    }

    public void addLabelRec(ChartAxisLabelRec rec) {
        labelRecs.add(rec);
    }

    public ChartAxisLabelRec getLabelRec(int index) {
        // Valid indexes run from 0 to getLabelRecCount() - 1; any other index makes ArrayList.get
        // throw IndexOutOfBoundsException.
        return labelRecs.get(index);
    }

    public int getLabelRecCount() {
        return labelRecs.size();
    }
}
