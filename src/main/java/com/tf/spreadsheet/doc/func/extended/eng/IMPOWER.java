/*
 * Evaluates a two-argument function that parses the first argument as a complex number, raises it
 * to the second argument and returns the formatted result as a String. evaluate uses two
 * converters: a StringConverter for the base text and a DoubleConverter for the exponent. A
 * FunctionException from either conversion, the parse or pow becomes an ErrorValue with its code.
 * Any other Throwable is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.DoubleConverter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class IMPOWER extends AbstractFunction {
   private static final int[] PARAM_TYPES;
   private static final int[] PARAM_FLAGS;

   public IMPOWER() {
      this.tokenSize = 24;
      this.valueType = 1;
   }

   private static String power(String text, double exponent) {
      try {
         Complex complex = Complex.parse(text);
         // pow() changes the parsed value in place before it is formatted.
         complex.pow(exponent);
         return complex.toComplexString();
      } catch (FunctionException e) {
         throw e;
      }
   }

   protected final Object evaluate(Workbook book, Object[] args, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte operandClass, boolean isArrayFormula) {
      Object value;
      try {
         StringConverter stringConverter = this.getStringConverter(book);
         // The base converter is configured with 0 and 0 and is not set strict, unlike the
         // exponent converter below, which uses 1024, 0 and strict mode.
         stringConverter.configure(sheetIndex, row, col, 0, 0);
         String text = stringConverter.convert(args[0]);
         DoubleConverter doubleConverter = this.getDoubleConverter(book);
         doubleConverter.configure(sheetIndex, row, col, 1024, 0);
         doubleConverter.setStrict(true);
         // The exponent arrives as a plain double, so pow receives a real power, never a complex
         // one.
         double exponent = doubleConverter.convert(args[1]);
         value = power(text, exponent);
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
      int[] types = new int[]{3, 3};
      PARAM_TYPES = types;
      int[] flags = new int[]{1, 1};
      PARAM_FLAGS = flags;
   }
}
