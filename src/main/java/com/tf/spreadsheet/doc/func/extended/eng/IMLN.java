/*
 * Evaluates a one-argument function that parses its text argument as a complex number, calls ln()
 * on it and returns the toComplexString text as a String. evaluate does the conversion and ln does
 * the math. A FunctionException keeps its own code in the ErrorValue, while any other Throwable is
 * logged under CALC and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class IMLN extends AbstractFunction {
   private static final int[] PARAM_TYPES;
   private static final int[] PARAM_FLAGS;

   public IMLN() {
      this.tokenSize = 11;
      this.valueType = 1;
   }

   private static String ln(String text) {
      try {
         Complex complex = Complex.parse(text);
         // The return value of ln() is ignored, so the string comes from the state of complex
         // after the call.
         complex.ln();
         return complex.toComplexString();
      } catch (FunctionException e) {
         throw e;
      }
   }

   protected final Object evaluate(Workbook book, Object[] args, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte operandClass, boolean isArrayFormula) {
      Object value;
      try {
         StringConverter converter = this.getStringConverter(book);
         converter.configure(sheetIndex, row, col, 1024, 0);
         converter.setStrict(true);
         String text = converter.convert(args[0]);
         value = ln(text);
      } catch (FunctionException e) {
         value = new ErrorValue(e.getErrorCode());
      } catch (Throwable t) {
         TFLog.error(TFLog.Category.CALC, t.getMessage(), t);
         value = new ErrorValue((byte)2);
      }

      return value;
   }

   @SuppressFBWarnings(
      value = {"EI_EXPOSE_REP"}
   )
   public final int[] getParamTypes() {
      // Returns the shared static array, not a copy, so callers must not write to it.
      return PARAM_TYPES;
   }

   @SuppressFBWarnings(
      value = {"EI_EXPOSE_REP"}
   )
   public final int[] getParamFlags() {
      return PARAM_FLAGS;
   }

   public final int getMinArgs() {
      return 1;
   }

   static {
      int[] types = new int[]{3};
      PARAM_TYPES = types;
      int[] flags = new int[1];
      flags[0] = 1;
      PARAM_FLAGS = flags;
   }
}
