/*
 * Holds one border entry of styles.xml as eleven byte fields: a style and a colour index for each
 * of the four sides and the diagonal, plus the diagonal direction bits. Content equality lets a
 * hash set or map merge borders built separately with the same values, so each distinct border can
 * be written once.
 */
package com.tf.calc.filter.xlsx.write;

import java.util.Objects;

/**
 * A border of styles.xml (styles and colour indexes of the four sides and the diagonal),
 * compared by content so that equal borders are written once.
 */
class Border {

    final byte leftStyle;
    final byte rightStyle;
    final byte topStyle;
    final byte bottomStyle;
    final byte leftColor;
    final byte rightColor;
    final byte topColor;
    final byte bottomColor;
    final byte diagStyle;
    final byte diagColor;
    /** 1 down, 2 up. */
    final byte diagGrbit;

    /**
     * The exporter parameter is not kept; only the eleven byte values are stored.
     */
    Border(StylesExporter exporter, byte leftStyle, byte rightStyle, byte topStyle, byte bottomStyle, byte leftColor,
            byte rightColor, byte topColor, byte bottomColor, byte diagStyle, byte diagColor, byte diagGrbit) {
        this.leftStyle = leftStyle;
        this.rightStyle = rightStyle;
        this.topStyle = topStyle;
        this.bottomStyle = bottomStyle;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.diagStyle = diagStyle;
        this.diagColor = diagColor;
        this.diagGrbit = diagGrbit;
    }

    /**
     * Two borders are equal only when all eleven fields match, including the diagonal style,
     * colour and direction bits.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Border)) {
            return false;
        }
        Border b = (Border) o;
        return leftStyle == b.leftStyle && rightStyle == b.rightStyle && topStyle == b.topStyle
                && bottomStyle == b.bottomStyle && leftColor == b.leftColor && rightColor == b.rightColor
                && topColor == b.topColor && bottomColor == b.bottomColor && diagStyle == b.diagStyle
                && diagColor == b.diagColor && diagGrbit == b.diagGrbit;
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal borders fall into the same
     * bucket of a hash set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(leftStyle, rightStyle, topStyle, bottomStyle, leftColor, rightColor, topColor,
                bottomColor, diagStyle, diagColor, diagGrbit);
    }
}
