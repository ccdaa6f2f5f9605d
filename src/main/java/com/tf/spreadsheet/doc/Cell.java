package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.DoubleFormatter;
import com.tf.spreadsheet.doc.formula.BooleanNames;
import com.tf.spreadsheet.doc.formula.ErrorCodes;
import com.tf.spreadsheet.doc.formula.ErrorValue;

/**
 * One cell of a sheet: a number, a shared-string index, a boolean, an error code or a formula, and
 * its cell-format index.
 */
public class Cell {

    static final byte BLANK = 0;
    static final byte NUMBER = 1;
    static final byte STRING = 2;
    static final byte FORMULA = 3;
    static final byte BOOLEAN = 4;
    static final byte ERROR = 5;

    /**
     * A new cell is blank, and the type decides which of the value fields below is meaningful.
     */
    byte type = BLANK;
    double number;
    int sharedStringIndex;
    boolean bool;
    byte errorCode;
    byte[] formula;
    /**
     * A formula's last value; the type tests below look for String, Boolean and ErrorValue.
     */
    Object cachedValue;
    byte valueType;
    /**
     * 0 by default, which is the default cell format that Book.initialize adds first.
     */
    private short styleIndex;

    /** The index of the cell's format in the book's cell-format table. */
    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    public boolean isFormula() {
        return type == FORMULA;
    }

    public boolean isEmpty() {
        return type == BLANK;
    }

    /** Whether the cell holds a string; a formula cell whose last value is a string does too. */
    public boolean isString() {
        // && binds tighter than ||, so this means a string cell, or a formula whose cached value
        // is a String.
        return type == STRING || type == FORMULA && cachedValue instanceof String;
    }

    /** Whether the cell holds a boolean; a formula cell whose last value is one does too. */
    public boolean isBoolean() {
        return type == BOOLEAN || type == FORMULA && cachedValue instanceof Boolean;
    }

    /** Whether the cell holds an error; a formula cell whose last value is one does too. */
    public boolean isError() {
        return type == ERROR || type == FORMULA && cachedValue instanceof ErrorValue;
    }

    /** The shared-string index of a string cell. */
    public int getSharedStringIndex() {
        // The field is returned whatever the type; it is meaningful only for a string cell.
        return sharedStringIndex;
    }

    /** The error code of an error cell, or of a formula cell's last value (see {@link ErrorValue}). */
    public byte getErrorCode() {
        // A formula's cached error takes the place of the errorCode field.
        if (type == FORMULA && cachedValue instanceof ErrorValue) {
            return ((ErrorValue) cachedValue).getErrorCode();
        }
        return errorCode;
    }

    /**
     * The value: a Double, the shared string's text, a Boolean, an {@link ErrorValue}, a formula's
     * last value, or null for a blank cell.
     */
    public Object getValue(Book book) {
        switch (type) {
            case NUMBER:
                // Boxed to a Double, which getText tests for.
                return number;
            case STRING:
                return book.sharedStrings.getString(sharedStringIndex);
            case BOOLEAN:
                return bool;
            case ERROR:
                // A new ErrorValue is made on every call.
                return new ErrorValue(errorCode);
            case FORMULA:
                return cachedValue;
            default:
                return null;
        }
    }

    /**
     * The value as text, as the General format shows it: "42.5", "TRUE", "#DIV/0!", the string,
     * or "" for a blank cell.
     */
    public String getText(Book book) {
        Object value = getValue(book);
        if (value == null) {
            return "";
        }
        if (value instanceof Double) {
            return new DoubleFormatter((Double) value, 15).format();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BooleanNames.getTrueString() : BooleanNames.getFalseString();
        }
        if (value instanceof ErrorValue) {
            return ErrorCodes.toErrorString(((ErrorValue) value).getErrorCode());
        }
        // A String comes back unchanged; a cached value of any other type uses its toString.
        return value.toString();
    }

    /** The BIFF8 tokens of a formula cell, or null. */
    public byte[] getFormula() {
        return formula;
    }
}
