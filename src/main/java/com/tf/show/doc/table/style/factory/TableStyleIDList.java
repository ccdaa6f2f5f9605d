package com.tf.show.doc.table.style.factory;

/**
 * Built-in table styles by their GUID.
 */
public enum TableStyleIDList {
    No_Style_No_Grid("{2D5ABB26-0587-4C30-8999-92F81FD0307C}"),
    No_Style_Table_Grid("{5940675A-B579-460E-94D1-54222C63F5DA}"),
    Theme_1("{3C2FFA5D-87B4-456A-9821-1D502468CF0F}"),
    Medium_Style_2("{073A0DAA-6AF3-43AB-8588-CEC1D06C72B9}"),
    Medium_Style_2_Accent_1("{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}");

    private final String guid;

    TableStyleIDList(String guid) {
        this.guid = guid;
    }

    /**
     * @return the built-in style of the GUID (case ignored), or null
     */
    public static TableStyleIDList getTableStyleID(String guid) {
        // A null or unknown GUID finds nothing, since equalsIgnoreCase(null) is false. The braces
        // are part of the match.
        for (TableStyleIDList t : values()) {
            if (t.guid.equalsIgnoreCase(guid)) {
                return t;
            }
        }
        return null;
    }

    public String getGuid() {
        return guid;
    }
}
