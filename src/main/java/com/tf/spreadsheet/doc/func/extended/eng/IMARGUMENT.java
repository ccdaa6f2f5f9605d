/*
 * Evaluates a one-argument function that parses its text argument as a complex number and returns
 * the angle from arg() as a Double. argument rejects two cases with a FunctionException: a value
 * whose parts are both zero gets code 1, and an angle that is infinite or NaN gets code 5.
 * evaluate turns any FunctionException into an ErrorValue with its code, and it logs any other
 * Throwable before returning code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class IMARGUMENT extends AbstractFunction {
   private static final int[] PARAM_TYPES;
   private static final int[] PARAM_FLAGS;

   public IMARGUMENT() {
      this.tokenSize = 11;
      this.valueType = 1;
   }

   private static double argument(String text) {
      try {
         Complex complex = Complex.parse(text);
         // the argument of zero is undefined
         if(complex.imag == 0.0D && complex.real == 0.0D) {
            // Because -0.0 == 0.0 in Java, a value with negative-zero parts also takes this
            // branch.
            throw new FunctionException((byte)1);
         } else {
            double angle = complex.arg();
            // The angle is checked before it is returned, so a non-finite result becomes error
            // code 5 instead of a Double.
            if(!Double.isInfinite(angle) && !Double.isNaN(angle)) {
               return angle;
            } else {
               throw new FunctionException((byte)5);
            }
         }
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
         value = new Double(argument(text));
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
      int[] types = new int[]{3};
      PARAM_TYPES = types;
      int[] flags = new int[1];
      flags[0] = 1;
      PARAM_FLAGS = flags;
   }
}
