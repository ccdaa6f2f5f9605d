/*
 * Implements OCT2HEX. The first argument is read as text and converted once to a long by
 * BaseConverter.octalToDecimal, then BaseConverter.toHex renders it, with a digit count when a
 * real second argument is given. A FunctionException becomes an ErrorValue with its code. Any
 * other Throwable is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.MissingArgument;
import com.tf.spreadsheet.doc.func.DoubleConverter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.StringConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * [Function Description]
 * Converts an octal number to hex.
 */
public class OCT2HEX extends AbstractFunction {
    

    private static final int[] paramTypes = { 3, 3 };
    private static final int[] paramRefs = { 1, 1 };
    
    
    /**
     * Constructor
     */
    public OCT2HEX() {
        valueType = 1;
        tokenSize = 21;
        emptyValue = missingValue;
    }
    

    protected final Object evaluate(Workbook doc, Object[] paramValues, int curRow, int curCol, int curSheet, int curRefRow, int curRefCol, byte curRefSheet, boolean isArrayFml) {
        Object ret = null;
        try {
            // prepare the data helper.
            StringConverter rdh = getStringConverter(doc);
            rdh.configure(curRow, curCol, curSheet, 0, 0);
            rdh.setStrict(true);
            
            // calculate
            String octal = rdh.convert(paramValues[0]);
            // The octal text is converted before the second argument is examined. An invalid octal
            // is therefore reported even when the count is also bad, the reverse of OCT2BIN's
            // order. The long is reused by both toHex calls.
            long decimal = BaseConverter.octalToDecimal(octal);
            if (paramValues.length == 2) {
                // A MissingArgument in the second position is treated like an absent one: no digit
                // count is passed.
                if (paramValues[1] instanceof MissingArgument) {

                    ret = BaseConverter.toHex(decimal);
                }
                else {
                    DoubleConverter bdh = getDoubleConverter(doc);
                    bdh.configure(curRow, curCol, curSheet, 0, 0);
                    
                    // The count is converted to a Double, and toInt then yields the int passed as
                    // toHex's second argument.
                    Double digits = Double.valueOf(bdh.convert(paramValues[1]));
                    int convDigit = toInt(digits);
                    ret = BaseConverter.toHex(decimal, convDigit);
                }
            }
            else {
                ret = BaseConverter.toHex(decimal);
            }
        }
        catch (FunctionException e) {
            // The FunctionException's code is kept in the returned ErrorValue.
            ret = new ErrorValue(e.getErrorCode());
        }
        catch (Throwable e) {
            // Anything else is logged and reported as code 2.
            TFLog.error(TFLog.Category.SPREADSHEET, e.getMessage(), e);
            ret = new ErrorValue((byte) 2);
        }
        return ret;
    }
    

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final int[] getParamTypes() {
        return paramTypes;
    }


    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final int[] getParamFlags() {
        return paramRefs;
    }


    public final int getMinArgs() {
        return 1;
    }
}
