/*
 * Evaluates a two-argument function that parses both text arguments as complex numbers and returns
 * the first divided by the second, formatted as a String. evaluate converts args[0] and args[1]
 * with one converter, and divide parses them in that order. A FunctionException from any step
 * becomes an ErrorValue with its code. Any other Throwable is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class IMDIV extends AbstractFunction {
   private static final int[] PARAM_TYPES;
   private static final int[] PARAM_FLAGS;

   public IMDIV() {
      this.tokenSize = 18;
      this.valueType = 1;
   }

   private static String divide(String dividendText, String divisorText) {
      try {
         Complex dividend = Complex.parse(dividendText);
         Complex divisor = Complex.parse(divisorText);
         // The result is read back from dividend after the call, so args[0] is the numerator and
         // args[1] the denominator. For example, "4" and "2" make 4 the dividend, and swapping the
         // arguments would divide 2 by 4.
         dividend.divide(divisor);
         return dividend.toComplexString();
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
         String dividendText = converter.convert(args[0]);
         // The same configured, strict converter is reused for the second argument.
         String divisorText = converter.convert(args[1]);
         value = divide(dividendText, divisorText);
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
      // Returns the shared static array, not a copy, so callers must not modify it.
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
      // There are two entries each, one per parameter, matching the two arguments evaluate reads.
      int[] types = new int[]{3, 3};
      PARAM_TYPES = types;
      int[] flags = new int[]{1, 1};
      PARAM_FLAGS = flags;
   }
}
