package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Arrays;
import java.util.List;

/**
 * The DrawingML preset pattern names (ST_PresetPatternVal) and their indexes, the order of
 * com.tf.xcom.filleffect.FillEffectPatterns.
 */
public final class DrawingMLPattern {

    /**
     * The position in this list is the index, so inserting or reordering names shifts every index
     * after it. There are 54 names, indexes 0 to 53.
     */
    private static final List<String> NAMES = Arrays.asList("pct5", "pct10", "pct20", "pct25", "pct30",
            "pct40", "pct50", "pct60", "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert",
            "dkHorz", "dkVert", "narHorz", "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag",
            "ltDnDiag", "ltUpDiag", "dkDnDiag", "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag",
            "diagCross", "smCheck", "lgCheck", "smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti",
            "horzBrick", "diagBrick", "solidDmnd", "openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot",
            "shingle", "wave", "trellis", "zigZag");

    private DrawingMLPattern() {
    }

    /** The index of a preset pattern name, -1 for an unknown name. */
    public static byte getPatternIndex(String name) {
        // Exact, case-sensitive match. 53 fits in a byte, and -1 stays -1 after the cast.
        return (byte) NAMES.indexOf(name);
    }
}
