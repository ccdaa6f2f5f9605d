package com.tf.show.doc.table;

import com.tf.drawing.EffectList;

/**
 * A part of a table the DrawingML fill, line and effect handlers write to: the table's or a cell's
 * properties, or a cell.
 */
public abstract class TableElement {

    /**
     * Null until a handler sets one.
     */
    private EffectList effectList;

    public EffectList getEffectList() {
        return effectList;
    }

    public void setEffectList(EffectList effectList) {
        this.effectList = effectList;
    }
}
