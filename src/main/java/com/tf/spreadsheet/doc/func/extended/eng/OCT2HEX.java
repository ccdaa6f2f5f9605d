package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Document;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.MissingArgument;
import com.tf.spreadsheet.doc.func.BasicDataHelper;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SheetFunction;
import com.tf.spreadsheet.doc.func.StringDataHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * [Function Description]
 * Converts an octal number to hex.
 */
public class OCT2HEX extends SheetFunction {
    

    private static final int[] paramTypes = { 3, 3 };
    private static final int[] paramRefs = { 1, 1 };
    
    
    /**
     * Constructor
     */
    public OCT2HEX() {
        funcLibID = 1;
        functionID = 21;
        defaultValue = missingValue;
    }
    

    protected final Object evaluate(Document doc, Object[] paramValues, int curRow, int curCol, int curSheet, int curRefRow, int curRefCol, byte curRefSheet, boolean isArrayFml) {
        Object ret = null;
        try {
            // prepare the data helper.
            StringDataHelper rdh = getStringDataHelper(doc);
            rdh.init(curRow, curCol, curSheet, 0, 0);
            rdh.setStrict(true);
            
            // calculate
            String octal = rdh.getString(paramValues[0]);
            // The octal text is converted before the digit count is looked at, so an invalid octal
            // value errors first.
            long decimal = BaseConverter.octalToDecimal(octal);
            // A single argument, or a MissingArgument second argument, gives the unpadded hex
            // form.
            if (paramValues.length == 2) {
                if (paramValues[1] instanceof MissingArgument) {

                    ret = BaseConverter.toHex(decimal);
                }
                else {
                    BasicDataHelper bdh = getBasicDataHelper(doc);
                    // This helper is initialised without strict mode, unlike the string helper
                    // above.
                    bdh.init(curRow, curCol, curSheet, 0, 0);
                    
                    Double digits = Double.valueOf(bdh.getValue(paramValues[1]));
                    int convDigit = toInt(digits);
                    // Only this path passes a digit count to toHex.
                    ret = BaseConverter.toHex(decimal, convDigit);
                }
            }
            else {
                ret = BaseConverter.toHex(decimal);
            }
        }
        catch (FunctionException e) {
            ret = new FormulaError(e.getErrorCode());
        }
        catch (Throwable e) {
            TFLog.error(TFLog.Category.SPREADSHEET, e.getMessage(), e);
            ret = new FormulaError((byte) 2);
        }
        return ret;
    }
    

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final int[] getParamTypes() {
        return paramTypes;
    }


    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final int[] getParamRefs() {
        return paramRefs;
    }


    public final int getArgCount() {
        return 1;
    }
}
