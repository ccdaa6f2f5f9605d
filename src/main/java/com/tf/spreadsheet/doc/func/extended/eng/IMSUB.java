/*
 * Implements IMSUB. evaluate reads both arguments as text through a strict StringConverter;
 * subtractComplex parses them, subtracts the second from the first in place, and formats the
 * difference. A FunctionException becomes an ErrorValue with its code, and any other Throwable is
 * logged and becomes ErrorValue code 2.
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
 * Returns the difference between two complex numbers in x + yi or x + yj text format.
 */
public class IMSUB extends AbstractFunction {
    

    private static final int[] paramTypes = { 3, 3 };
    private static final int[] paramRefs = { 1, 1 };
    
    
    /**
     * Constructor
     */
    public IMSUB() {
        valueType = 1;
        tokenSize = 18;
    }
    
    
    /**
     * Subtract function
     */
    private static synchronized String subtractComplex(String complex1, String complex2) {
        try {
            // The first operand is parsed first, so its error is the one reported when both are
            // malformed. A purely real operand is flagged like an 'i' value, so "3" minus "2j"
            // fails subtract's suffix check with code 5.
            Complex minuend = Complex.parse(complex1);
            Complex subtrahend = Complex.parse(complex2);
            minuend.subtract(subtrahend);
            return minuend.toComplexString();
        }
        catch (FunctionException e) {
            throw e;
        }
    }
    
    
    protected final Object evaluate(Workbook doc, Object[] paramValues, int curRow, int curCol, int curSheet, int curRefRow, int curRefCol, byte curRefSheet, boolean isArrayFml) {
        Object ret = null;
        try {
            // prepare the data helper.
            StringConverter rdh = getStringConverter(doc);
            // The converter is configured and switched to strict mode before either argument is
            // converted; both arguments go through this same instance.
            rdh.configure(curRow, curCol, curSheet, 1024, 0);
            rdh.setStrict(true);
            
            // calculate and convert to a cell string.
            String complex1 = rdh.convert(paramValues[0]);
            String complex2 = rdh.convert(paramValues[1]);
            ret = IMSUB.subtractComplex(complex1, complex2);
        }
        catch (FunctionException e) {
            // The FunctionException's own code is kept, so parse, suffix and non-finite-result
            // failures return code 5.
            ret = new ErrorValue(e.getErrorCode());
        }
        catch (Throwable e) {
            // Any other failure is logged with its stack trace and reported as code 2.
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
