package com.tf.cvchart.doc.rec;

/**
 * Tick marks and tick labels of an axis (BIFF Tick).
 */
public class AxisFormatRec {

    /** 0 none, 1 inside, 2 outside, 3 cross. */
    public byte majorTickType;
    /** 0 none, 1 inside, 2 outside, 3 cross. */
    public byte minorTickType;
    /** 0 none, 1 low, 2 high, 3 next to the axis. */
    public byte labelPosition;
    /** 1 transparent, 2 opaque label background. */
    public byte backgroundMode = 1;
    /** Palette index of the label colour. */
    public short colorIndex;
    /** True when the label colour is automatic. */
    public boolean autoColor = true;
    /** Label rotation in degrees. */
    public short rotation;

    /** Outside major ticks, no minor ticks, labels next to the axis. */
    public AxisFormatRec() {
        // Background mode stays transparent and the label colour automatic, from the field
        // defaults.
        this((byte) 2, (byte) 0, (byte) 3);
    }

    /**
     * Codes are stored unchecked, so values outside the documented ranges are kept as given.
     */
    public AxisFormatRec(byte majorTickType, byte minorTickType, byte labelPosition) {
        this.majorTickType = majorTickType;
        this.minorTickType = minorTickType;
        this.labelPosition = labelPosition;
    }
}
