package com.tf.show.filter.xml.type;

/**
 * The text field types of DrawingML (a:fld/@type); {@link #index()} is the date format of a
 * "datetimeN" field (N - 1), -1 for the others.
 */
public enum TextFieldType {
    /**
     * DATETIME and DATETIME1 both give format 0; DATETIMEn gives n - 1, so DATETIME13 gives 12.
     */
    SLIDE_NUMBER("slidenum", -1), DATETIME_FIGURE_OUT("datetimeFigureOut", -1), DATETIME("datetime", 0),
    DATETIME1("datetime1", 0), DATETIME2("datetime2", 1), DATETIME3("datetime3", 2), DATETIME4("datetime4", 3),
    DATETIME5("datetime5", 4), DATETIME6("datetime6", 5), DATETIME7("datetime7", 6), DATETIME8("datetime8", 7),
    DATETIME9("datetime9", 8), DATETIME10("datetime10", 9), DATETIME11("datetime11", 10),
    DATETIME12("datetime12", 11), DATETIME13("datetime13", 12);

    private final String value;
    private final int index;

    TextFieldType(String value, int index) {
        this.value = value;
        this.index = index;
    }

    public String value() {
        return value;
    }

    public int index() {
        return index;
    }

    /** The type of this name; IllegalArgumentException for an unknown one. */
    public static TextFieldType fromValue(String value) {
        // The match is exact and case-sensitive. A null value matches nothing and ends in the
        // exception, because equals with null is false.
        for (TextFieldType t : values()) {
            if (t.value.equals(value)) {
                return t;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
