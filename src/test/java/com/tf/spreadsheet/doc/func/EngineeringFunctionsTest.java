/*
 * Calls the engineering functions the way the formula engine does, through evaluate with a fresh
 * Workbook and raw argument objects, and checks complex-number text functions and octal
 * conversions. Complex results that are not exact are parsed back with Complex.parse and compared
 * with a tolerance relative to each part's size; exact results are compared as text. Error cases
 * compare against ErrorValue objects built from error codes, covering wrong argument counts,
 * unparsable text, out-of-range values and errors passed through from arguments.
 */
package com.tf.spreadsheet.doc.func;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.MissingArgument;
import com.tf.spreadsheet.doc.func.extended.eng.Complex;
import com.tf.spreadsheet.doc.func.extended.eng.IMAGINARY;
import com.tf.spreadsheet.doc.func.extended.eng.IMARGUMENT;
import com.tf.spreadsheet.doc.func.extended.eng.IMCONJUGATE;
import com.tf.spreadsheet.doc.func.extended.eng.IMCOS;
import com.tf.spreadsheet.doc.func.extended.eng.IMDIV;
import com.tf.spreadsheet.doc.func.extended.eng.IMEXP;
import com.tf.spreadsheet.doc.func.extended.eng.IMLN;
import com.tf.spreadsheet.doc.func.extended.eng.IMLOG10;
import com.tf.spreadsheet.doc.func.extended.eng.IMLOG2;
import com.tf.spreadsheet.doc.func.extended.eng.IMPOWER;
import com.tf.spreadsheet.doc.func.extended.eng.IMPRODUCT;
import com.tf.spreadsheet.doc.func.extended.eng.IMREAL;
import com.tf.spreadsheet.doc.func.extended.eng.IMSIN;
import com.tf.spreadsheet.doc.func.extended.eng.IMSQRT;
import com.tf.spreadsheet.doc.func.extended.eng.IMSUB;
import com.tf.spreadsheet.doc.func.extended.eng.IMSUM;
import com.tf.spreadsheet.doc.func.extended.eng.OCT2BIN;
import com.tf.spreadsheet.doc.func.extended.eng.OCT2DEC;
import com.tf.spreadsheet.doc.func.extended.eng.OCT2HEX;

import org.junit.jupiter.api.Test;

/**
 * Evaluates the engineering functions as the formula engine does: through the function type,
 * with a book and the argument values.
 */
class EngineeringFunctionsTest {

    /**
     * Error code 1 is the one SheetModelTest reads back as #DIV/0!; evaluate's error results are
     * matched against these with equals.
     */
    private static final ErrorValue DIV0 = new ErrorValue((byte) 1);
    private static final ErrorValue VALUE = new ErrorValue((byte) 2);
    private static final ErrorValue NUM = new ErrorValue((byte) 5);

    private static Object eval(AbstractFunction function, Object... args) {
        return function.evaluate(new Workbook(), args, 0, 0, 0, 0, 0, (byte) 0, false);
    }

    /** Complex text whose parts are the expected ones to 14 digits. */
    private static void assertComplex(double real, double imag, Object actual) {
        Complex complex = Complex.parse((String) actual);
        // The tolerance scales with the part: for -46 it is 4.6e-13, and for parts of size below 1
        // it stays 1e-14.
        assertEquals(real, complex.real, 1e-14 * Math.max(1, Math.abs(real)));
        assertEquals(imag, complex.imag, 1e-14 * Math.max(1, Math.abs(imag)));
    }

    @Test
    void complexFunctionsGiveComplexTextOrNumbers() {
        assertEquals("4+2i", eval(new IMSUM(), "3+4i", "1-2i"));
        assertEquals("2+3i", eval(new IMSUB(), "3+4i", "1+i"));
        assertEquals("5+5i", eval(new IMPRODUCT(), "1+2i", "3-i"));
        // (5+12i)(10+24i) = 50-288 + (120+120)i = -238+240i, so the quotient comes out as exact
        // text.
        assertEquals("5+12i", eval(new IMDIV(), "-238+240i", "10+24i"));
        // (2+3i)^3 = -46+9i.
        assertComplex(-46, 9, eval(new IMPOWER(), "2+3i", 3.0));
        assertEquals("3-4i", eval(new IMCONJUGATE(), "3+4i"));
        assertEquals(6.0, eval(new IMREAL(), "6-9i"));
        assertEquals(-9.0, eval(new IMAGINARY(), "6-9i"));
        // atan2(4, 3), the angle of 3+4i in radians.
        assertEquals(0.9272952180016122, (Double) eval(new IMARGUMENT(), "3+4i"), 1e-15);
        assertComplex(0, 2, eval(new IMSQRT(), "-4"));
        // The real part is ln|3+4i| = ln 5 and the imaginary part is the angle of 3+4i.
        assertComplex(1.6094379124341, 0.927295218001612, eval(new IMLN(), "3+4i"));
        assertComplex(0.698970004336019, 0.402719196273373, eval(new IMLOG10(), "3+4i"));
        assertComplex(2.32192809488736, 1.33780421245098, eval(new IMLOG2(), "3+4i"));
        assertComplex(1.46869393991589, 2.28735528717884, eval(new IMEXP(), "1+i"));
        assertComplex(3.85373803791938, -27.0168132580039, eval(new IMSIN(), "3+4i"));
        assertComplex(0.833730025131149, -0.988897705762865, eval(new IMCOS(), "1+i"));
    }

    @Test
    void octalConversions() {
        // Ten octal digits form a 30-bit two's complement: 7777777533 is 2^30 - 165 read as
        // negative, so the value is -165.
        assertEquals(-165.0, eval(new OCT2DEC(), "7777777533"));
        // Places 3 pads 3 (binary 11) to 011; a missing places argument leaves it unpadded.
        assertEquals("011", eval(new OCT2BIN(), "3", 3.0));
        assertEquals("11", eval(new OCT2BIN(), "3", new MissingArgument()));
        // Octal -1 becomes ten binary ones.
        assertEquals("1111111111", eval(new OCT2BIN(), "7777777777"));
        // Octal 100 is 64, hex 40; places 4.9 acts as 4, giving 0040.
        assertEquals("0040", eval(new OCT2HEX(), "100", 4.9));
        // The negative -165 comes out as ten hex digits, and places 2 does not shorten it.
        assertEquals("FFFFFFFF5B", eval(new OCT2HEX(), "7777777533", 2.0));
    }

    @Test
    void octalErrors() {
        // Octal 1000 is 512, above the 511 that ten binary digits hold as a positive value; 7 is
        // 111, too long for 2 places; places 0 and 11 are out of range; 8 is no octal digit; and
        // 11 digits are too many.
        assertEquals(NUM, eval(new OCT2BIN(), "1000"));
        assertEquals(NUM, eval(new OCT2BIN(), "7", 2.0));
        assertEquals(NUM, eval(new OCT2BIN(), "7", 0.0));
        assertEquals(NUM, eval(new OCT2HEX(), "7", 11.0));
        assertEquals(NUM, eval(new OCT2DEC(), "8"));
        assertEquals(NUM, eval(new OCT2DEC(), "77777777777"));
    }

    @Test
    void complexErrors() {
        // A second part without i or j, empty text, mixed i and j suffixes and division by zero
        // all give NUM, while IMARGUMENT of zero gives DIV0 and IMDIV with one argument gives
        // VALUE.
        assertEquals(NUM, eval(new IMREAL(), "3+4"));
        assertEquals(NUM, eval(new IMREAL(), ""));
        assertEquals(NUM, eval(new IMSUM(), "1+i", "1+j"));
        assertEquals(NUM, eval(new IMDIV(), "1+i", "0"));
        assertEquals(DIV0, eval(new IMARGUMENT(), "0"));
        assertEquals(VALUE, eval(new IMDIV(), "1+i"));
    }

    @Test
    void unitImaginaryPartsReadBack() {
        // A unit imaginary part prints as a bare i or j with its sign, and the suffix of the input
        // is kept.
        assertEquals("-i", eval(new IMCONJUGATE(), "i"));
        assertEquals("j", eval(new IMCONJUGATE(), "-j"));
        assertEquals(0.0, eval(new IMREAL(), "-i"));
        assertEquals(-1.0, eval(new IMAGINARY(), "-i"));
    }

    @Test
    void argumentsBecomeTextOrNumbers() {
        // A number argument is taken as a real value and written back in spreadsheet number form,
        // as 1E-10 here.
        assertEquals(1.5, eval(new IMREAL(), 1.5));
        assertEquals("1E-10", eval(new IMCONJUGATE(), 1e-10));
        // An array argument is flattened with null entries skipped: (1+i) + 3 + 4 = 8+i.
        assertEquals("8+i", eval(new IMSUM(), "1+i", new Object[] {"3", null, 4.0}));
        // Number text is accepted as the power, but a word or a boolean gives VALUE.
        assertEquals("8", eval(new IMPOWER(), "2", "3"));
        assertEquals(VALUE, eval(new IMPOWER(), "2i", "three"));
        assertEquals(VALUE, eval(new IMPOWER(), "2i", Boolean.TRUE));
        assertEquals(VALUE, eval(new IMREAL(), Boolean.TRUE));
        // An error argument is returned unchanged, in first or second position.
        assertEquals(new ErrorValue((byte) 7), eval(new IMREAL(), new ErrorValue((byte) 7)));
        assertEquals(new ErrorValue((byte) 3), eval(new IMSUM(), "1", new ErrorValue((byte) 3)));
        // an empty first cell is skipped like the others
        assertEquals("2+2i", eval(new IMPRODUCT(), new Object[] {null, "1+i"}, "2"));
        assertEquals("3+i", eval(new IMSUM(), new Object[] {null, "1+i"}, "2"));
        // Java's number forms are no number text
        assertEquals(VALUE, eval(new IMPOWER(), "2", "3d"));
        assertEquals(VALUE, eval(new IMPOWER(), "2", "NaN"));
    }
}
