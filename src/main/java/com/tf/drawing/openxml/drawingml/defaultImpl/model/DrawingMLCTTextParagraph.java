package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CT_TextParagraph (p): paragraph properties, runs in order and the end-of-paragraph run
 * properties.
 */
public class DrawingMLCTTextParagraph {

    public DrawingMLCTTextParagraphProperties pPr;
    public DrawingMLCTTextCharacterProperties endParaRPr;
    /**
     * Capacity 4 is a sizing hint; runs keep the order in which addRun was called.
     */
    private final List<DrawingMLEGTextRun> runs = new ArrayList<DrawingMLEGTextRun>(4);

    /**
     * Adds a run; the argument is a DrawingMLCTRegularTextRun, DrawingMLCTTextLineBreak or
     * DrawingMLCTTextField (or an already wrapped DrawingMLEGTextRun).
     */
    public void addRun(Object run) {
        // Runs that are already wrapped are added as they are, so they are not wrapped twice.
        // Anything else, null included, is wrapped without a type check.
        if (run instanceof DrawingMLEGTextRun) {
            runs.add((DrawingMLEGTextRun) run);
        } else {
            runs.add(new DrawingMLEGTextRun(run));
        }
    }

    public Iterator<DrawingMLEGTextRun> iterateRuns() {
        return runs.iterator();
    }

    public int getRunCount() {
        return runs.size();
    }
}
