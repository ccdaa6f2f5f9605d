package com.tf.spreadsheet.doc.formula;

/**
 * An error value as a formula gives it: 0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!, 4 #NAME?,
 * 5 #NUM!, 6 #N/A.
 */
public class ErrorValue {

    private final byte errorCode;

    public ErrorValue(byte errorCode) {
        this.errorCode = errorCode;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by code alone, so two #REF! values are equal.
        return obj instanceof ErrorValue && ((ErrorValue) obj).errorCode == errorCode;
    }

    @Override
    public int hashCode() {
        // The hash is the code itself, which keeps it consistent with equals.
        return errorCode;
    }

    @Override
    public String toString() {
        // Shows the number. ErrorCodes.toErrorString gives the text.
        return "ErrorValue(" + errorCode + ")";
    }
}
