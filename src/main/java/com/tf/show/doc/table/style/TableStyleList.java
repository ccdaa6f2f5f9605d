package com.tf.show.doc.table.style;

import java.util.LinkedHashMap;
import java.util.Map;

import com.tf.show.doc.table.style.factory.TableStyleIDList;

/**
 * The table styles of a presentation (tableStyles.xml) by style id, and the default style.
 */
public class TableStyleList {

    public TableStyleIDList defaultTableStyleID;

    /**
     * Keeps insertion order. A second style under the same id replaces the first, and ids match
     * case-sensitively.
     */
    private final Map<String, TableStyle> styles = new LinkedHashMap<String, TableStyle>();

    /**
     * Stores the style under any id string, built-in or not.
     */
    public void addTemporaryTableStyle(String styleId, TableStyle style) {
        styles.put(styleId, style);
    }

    /** Adds a built-in style under its GUID; a style id that is not built-in (null) adds nothing. */
    public void addTableStyle(TableStyleIDList styleId, TableStyle style) {
        if (styleId != null) {
            styles.put(styleId.getGuid(), style);
        }
    }

    /**
     * @return the style of the id, or null
     */
    public TableStyle getTableStyle(String styleId) {
        return styles.get(styleId);
    }
}
