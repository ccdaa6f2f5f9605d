package com.tf.show.doc.text;

/**
 * A text field (slide number 4056, date 4088, other 4087) and its format index.
 */
public class FieldData {

    /**
     * One of the field numbers in the class comment; nothing checks the value.
     */
    public int type;

    public int dateType;

    public FieldData(int type, int dateType) {
        this.type = type;
        this.dateType = dateType;
    }
}
