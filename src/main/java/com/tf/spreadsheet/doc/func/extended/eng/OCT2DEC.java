/*
 * Implements OCT2DEC. It reads one argument as text through a strict StringConverter, converts it
 * with BaseConverter.octalToDecimal, and returns the number, or an ErrorValue on failure.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.StringConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * [Function Description]
 * Converts an octal number to decimal.
 */
public class OCT2DEC extends AbstractFunction {
    

    private static final int[] paramTypes = { 3 };
    private static final int[] paramRefs = { 1 };
    
    
    /**
     * Constructor
     */
    public OCT2DEC() {
        valueType = 1;
        tokenSize = 11;
    }
    

    protected final Object evaluate(Workbook doc, Object[] paramValues, int curRow, int curCol, int curSheet, int curRefRow, int curRefCol, byte curRefSheet, boolean isArrayFml) {
        Object ret = null;
        try {
            // prepare the data helper.
            StringConverter rdh = getStringConverter(doc);
            rdh.configure(curRow, curCol, curSheet, 1024, 0);
            rdh.setStrict(true);
            
            // calculate
            String octal = rdh.convert(paramValues[0]);
            // The long from octalToDecimal is boxed as a Double, so the cell receives a numeric
            // value.
            ret = (new Double(BaseConverter.octalToDecimal(octal)));
        }
        catch (FunctionException e) {
            // A FunctionException keeps its code in the ErrorValue.
            ret = new ErrorValue(e.getErrorCode());
        }
        catch (Throwable e) {
            // Other failures are logged with the exception and reported as code 2.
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
