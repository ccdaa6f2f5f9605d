/*
 * Implements IMSUM. evaluate collects all arguments as strings through a StringArrayConverter, and
 * sumComplex adds every non-empty entry into the first non-empty one and formats the total.
 * Failures from parsing, a suffix mismatch or a non-finite sum become an ErrorValue carrying the
 * FunctionException code. Any other Throwable is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.StringArrayConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * [Function Description]
 * Returns the sum of complex numbers.
 */
public class IMSUM extends AbstractFunction {
    

    private static final int[] paramTypes = { 6 };
    
    
    /**
     * Constructor
     */
    public IMSUM() {
        valueType = 1;
        tokenSize = 17;
        // sumComplex skips entries equal to this same empty string.
        emptyValue = "";
    }
    
    
    /**
     * Summation function
     */
    private static String sumComplex(String[] complexValues) {
        try {
            // first non-empty value; empty values before it are skipped.
            int first = Complex.firstNonEmpty(complexValues);
            Complex result = Complex.parse(complexValues[first]);
            for (int i = first + 1; i < complexValues.length; i++) {
                
                // skip empty argument.
                if (!complexValues[i].equals("")) {
                    
                    // Each later entry must share the first entry's suffix flag, or add throws
                    // code 5.
                    Complex c = Complex.parse(complexValues[i]);
                    result.add(c);
                }
            }
            
            return result.toComplexString();
        }
        catch (FunctionException e) {
            throw e;
        }
    }
    
    
    protected final Object evaluate(Workbook doc, Object[] paramValues, int curRow, int curCol, int curSheet, int curRefRow, int curRefCol, byte curRefSheet, boolean isArrayFml) {
        Object ret = null;
        try {
            // prepare the data helper.
            StringArrayConverter rdh = getStringArrayConverter(doc);
            // The converter is configured with the current row and the raw parameters before
            // getStrings produces the array.
            rdh.configure(curRow, paramValues, 0, 512);
            
            // calculate and convert to a cell string.
            String[] result = rdh.getStrings();
            ret = sumComplex(result);
        }
        catch (FunctionException e) {
            // The FunctionException code is preserved in the returned ErrorValue.
            ret = new ErrorValue(e.getErrorCode());
        }
        catch (Throwable e) {
            // Unexpected failures are logged and reported as code 2.
            TFLog.error(TFLog.Category.SPREADSHEET, e.getMessage(), e);
            ret = new ErrorValue((byte) 2);
        }
        return ret;
    }


    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final int[] getParamTypes() {
        return paramTypes;
    }


    public final int getMinArgs() {
        return 1;
    }


    public final boolean isVolatile() {
        return true;
    }
    
    
    public final boolean isLocalized() {
        return false;
    }

}
