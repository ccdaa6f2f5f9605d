package com.tf.show.doc.table.type;

/**
 * The preset line dashes (ST_PresetLineDashVal) and the LineFormat dash style of each.
 */
public enum STPresetLineDashVal {
    /**
     * The second number is the LineFormat dash style that setLineDashVal writes. The lookup does
     * not depend on the order of the constants.
     */
    SOLID("solid", 0), SYS_DASH("sysDash", 1), SYS_DOT("sysDot", 2), SYS_DASH_DOT("sysDashDot", 3),
    SYS_DASH_DOT_DOT("sysDashDotDot", 4), DOT("dot", 5), DASH("dash", 6), LG_DASH("lgDash", 7),
    DASH_DOT("dashDot", 8), LG_DASH_DOT("lgDashDot", 9), LG_DASH_DOT_DOT("lgDashDotDot", 10);

    private final String value;

    private final int dashStyle;

    STPresetLineDashVal(String value, int dashStyle) {
        this.value = value;
        this.dashStyle = dashStyle;
    }

    public int getDashStyle() {
        return dashStyle;
    }

    /**
     * @return the dash of the value, or null
     */
    public static STPresetLineDashVal getValue(String value) {
        for (STPresetLineDashVal t : values()) {
            // Case-sensitive match; a null or unknown value gives null.
            if (t.value.equals(value)) {
                return t;
            }
        }
        return null;
    }
}
