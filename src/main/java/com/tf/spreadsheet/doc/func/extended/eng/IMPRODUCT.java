/*
 * Evaluates a variadic function that multiplies any number of complex-number arguments and returns
 * the product formatted as a String. evaluate flattens all args into a String array through a
 * StringArrayConverter. product then parses each non-empty entry and multiplies it into a running
 * value. A FunctionException becomes an ErrorValue with its code, and any other Throwable is
 * logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.AbstractFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringArrayConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class IMPRODUCT extends AbstractFunction {
   private static final int[] PARAM_TYPES;

   public IMPRODUCT() {
      // The loop in product skips entries equal to this same empty string.
      this.emptyValue = "";
      this.tokenSize = 17;
      this.valueType = 1;
   }

   /**
    * Because the method is static synchronized, concurrent calls from all instances run one at a
    * time.
    */
   private static synchronized String product(String[] texts) {
      try {
         // The first non-empty text seeds the product; empty entries before it are skipped.
         // For example "", "1+i", "2" parses "1+i" first.
         int start = Complex.firstNonEmpty(texts);
         Complex product = Complex.parse(texts[start]);

         // empty operands are skipped
         for(int index = start + 1; index < texts.length; ++index) {
            if(!texts[index].equals("")) {
               Complex factor = Complex.parse(texts[index]);
               // The result of multiply is not used, so the running value lives in product. For
               // example, "1+i", "", "2" gives 1+i times 2, with the empty entry skipped.
               product.multiply(factor);
            }
         }

         return product.toComplexString();
      } catch (FunctionException e) {
         throw e;
      }
   }

   protected final Object evaluate(Workbook book, Object[] args, int sheetIndex, int row, int col, int arrayRow, int arrayCol, byte operandClass, boolean isArrayFormula) {
      Object value;
      try {
         StringArrayConverter converter = this.getStringArrayConverter(book);
         converter.configure(sheetIndex, args, 1024, 512);
         String[] texts = converter.getStrings();
         value = product(texts);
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
      return PARAM_TYPES;
   }

   public final int getMinArgs() {
      return 1;
   }

   public final boolean isVariadic() {
      return true;
   }

   public final boolean isVolatile() {
      return false;
   }

   static {
      // Only one parameter type is declared even though isVariadic returns true, and this class
      // defines no parameter flags.
      int[] types = new int[]{6};
      PARAM_TYPES = types;
   }
}
