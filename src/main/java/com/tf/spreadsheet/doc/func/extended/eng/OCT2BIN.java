/*
 * Implements OCT2BIN. The first argument is read as text, turned into a long by
 * BaseConverter.octalToDecimal, and rendered by BaseConverter.toBinary, with a digit count when a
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
 * Converts an octal number to binary.
 */
public class OCT2BIN extends AbstractFunction {
    

    private static final int[] paramTypes = { 3, 3 };
    private static final int[] paramRefs = { 1, 1 };
    
    
    /**
     * Constructor
     */
    public OCT2BIN() {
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
            // The digit count is used only when a second argument exists and is not a
            // MissingArgument. An absent argument and a MissingArgument both fall back to toBinary
            // without a count.
            if (paramValues.length == 2) {

                if (paramValues[1] instanceof MissingArgument) {
                    
                    ret = (BaseConverter.toBinary(BaseConverter.octalToDecimal(octal)));
                }
                else {
                    DoubleConverter bdh = getDoubleConverter(doc);
                    bdh.configure(curRow, curCol, curSheet, 1024, 0);
                    bdh.setStrict(true);
                    
                    // The count goes through a strict DoubleConverter and toInt before
                    // octalToDecimal runs. When both arguments are invalid, the count's error is
                    // therefore the one reported; OCT2HEX uses the opposite order.
                    Double digits = Double.valueOf(bdh.convert(paramValues[1]));
                    int convDigit = toInt(digits);
                    ret = (BaseConverter.toBinary(BaseConverter.octalToDecimal(octal), convDigit));
                }
            }
            else {
                ret = (BaseConverter.toBinary(BaseConverter.octalToDecimal(octal)));
            }
        }
        catch (FunctionException e) {
            // The FunctionException's code is carried into the returned ErrorValue.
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
    

    public final boolean isVolatile() {
        return false;
    }
}
