package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.MissingArgument;

/**
 * A worksheet function: the formula engine creates it, then evaluates it on its arguments and
 * gets a value back (text, a number or an error value).
 */
public abstract class AbstractFunction {

    /** What stands for an argument that the formula leaves out. */
    protected static final Object missingValue = new MissingArgument();

    /** The function's code in the formula tokens. */
    protected int tokenSize;

    /** The function library; 1 is the engineering and analysis functions. */
    protected int valueType;

    /** What the engine passes for an argument that is empty. */
    protected Object emptyValue;

    /**
     * Evaluates the function.
     *
     * @param book
     *            the book the formula is in
     * @param args
     *            the argument values
     * @param sheetIndex
     *            the sheet of the formula's cell
     * @param row
     *            the row of the formula's cell
     * @param col
     *            the column of the formula's cell
     * @param arrayRow
     *            the row within an array formula
     * @param arrayCol
     *            the column within an array formula
     * @param operandClass
     *            the operand class the result is wanted in
     * @param isArrayFormula
     *            whether the formula is an array formula
     * @return the result
     */
    protected abstract Object evaluate(Workbook book, Object[] args, int sheetIndex, int row, int col,
            int arrayRow, int arrayCol, byte operandClass, boolean isArrayFormula);

    /**
     * Each call gives a new converter, so a strict setting never carries over to another
     * evaluation.
     */
    protected StringConverter getStringConverter(Workbook book) {
        return new StringConverter();
    }

    protected DoubleConverter getDoubleConverter(Workbook book) {
        return new DoubleConverter();
    }

    protected StringArrayConverter getStringArrayConverter(Workbook book) {
        return new StringArrayConverter();
    }

    /** A whole-number argument such as a digit count: the fraction is cut off. */
    protected static int toInt(Double value) {
        // Cuts toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values outside the int
        // range give Integer.MIN_VALUE or MAX_VALUE.
        return value.intValue();
    }
}
