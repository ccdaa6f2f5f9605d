package com.tf.show.doc.table.style;

import java.util.EnumMap;
import java.util.Map;

import com.tf.drawing.MSOColor;

/**
 * A table style (a:tblStyle): the format of each table part and the table background.
 */
public class TableStyle {

    /**
     * Holds one format per part; putting a part again replaces its earlier format. A part never
     * put reads as null, and the handler skips it.
     */
    private final Map<TableStyleElement, TableStyleContext> contexts = new EnumMap<TableStyleElement, TableStyleContext>(
            TableStyleElement.class);

    private MSOColor backgroundFillColor;

    /**
     * Index into the theme's fill styles (Theme_1 uses 2), or null.
     */
    private Integer backgroundFillRef;

    public void putTableStyleContext(TableStyleElement element, TableStyleContext context) {
        contexts.put(element, context);
    }

    /**
     * @return the format of the part, or null
     */
    public TableStyleContext getTableStyleContext(TableStyleElement element) {
        return contexts.get(element);
    }

    public MSOColor getBackgroundFillColor() {
        return backgroundFillColor;
    }

    public void setBackgroundFillColor(MSOColor color) {
        this.backgroundFillColor = color;
    }

    public Integer getBackgroundFillRef() {
        return backgroundFillRef;
    }

    public void setBackgroundFillRef(Integer ref) {
        this.backgroundFillRef = ref;
    }
}
