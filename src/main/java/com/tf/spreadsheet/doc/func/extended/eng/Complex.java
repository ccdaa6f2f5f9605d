/*
 * Parses spreadsheet complex-number text such as "3+4i", "-2.5j" or "i" into a mutable Complex,
 * computes on it in place, and formats the result back to text. A caller parses each operand,
 * applies one or more in-place methods to the first, and then calls toComplexString. Binary
 * operations require both operands to carry the same suffix flag. Malformed text, mismatched
 * suffixes and non-finite results all surface as FunctionException with code 5.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.format.DoubleFormatter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.COSH;
import com.tf.spreadsheet.doc.func.standard.math.SINH;

/**
 * This class represents complex number.
 */
public final class Complex {
    /**
     * These constants are computed once and divide ln|z| and arg(z) in log10 and log2.
     */
    private static final double LN10 = Math.log(10.0);
    private static final double LN2 = Math.log(2.0);
    /**
     * The in-place methods overwrite these public parts, so a value is changed by every operation
     * applied to it.
     */
    public double real;
    public double imag;
    /**
     * True for an 'i' suffix and for purely real text, false for 'j'. add, subtract, multiply and
     * divide reject operands whose flags differ, and format picks the suffix letter from this
     * flag.
     */
    public boolean useI;
    
    
    /**
     * Constructor
     * 
     * @param real
     *            real part
     * @param imag
     *            imaginary part
     * @param useI
     *            is 'i' used?
     */
    private Complex(double real, double imag, boolean useI) {
        this.real = real;
        this.imag = imag;
        this.useI = useI;
    }
    
    
    /**
     * Scan digits.
     * 
     * @param chars
     *            character array.
     * @param start
     *            start position.
     * @return end position.
     */
    private static final int scanDigits(char[] chars, int start) {
        // Advances over digits, '.', and an 'E' or 'e' with an optional sign, then returns the
        // index of the first other character. Running past the end throws inside the loop, and the
        // catch returns chars.length. Scanning "3e+2i" from 0 returns 4. The number's shape is not
        // checked, so "1.2.3" is scanned whole and left for Double.valueOf to reject.
        try {
            while (true) {
                if ((chars[start] >= '0' && chars[start] <= '9') || (chars[start] == '.')) {
                    start++;
                    continue;
                }
                if ((chars[start] != 'E') && (chars[start] != 'e')) {
                    return start;
                }
                if ((chars[start + 1] == '+') || (chars[start + 1] == '-')) {
                    start += 2;
                }
                else {
                    start++;
                }
            }
        }
        catch (Exception e) {
            start = chars.length;
        }
        return start;
    }
    
    
    /**
     * The index of the first non-empty text, where IMSUM and IMPRODUCT start; the last index when
     * all are empty.
     */
    static int firstNonEmpty(String[] texts) {
        // An empty array gives 0. For {"", "", ""} the result is 2, so the caller parses "" and
        // gets parse's FunctionException.
        int first = 0;
        while (first < texts.length - 1 && texts[first].equals("")) {
            first++;
        }
        return first;
    }

    /**
     * Parse a cell string to Complex object.
     * 
     * @param val
     *            cell string.
     * @return Complex object.
     */
    public static final Complex parse(String val) {
        // Any failure that is not already a FunctionException becomes one with code 5. That covers
        // an index error on empty text, the NullPointerException for null, and a
        // NumberFormatException from a malformed numeric chunk.
        try {
            double real = 0, imag = 0;
            boolean useI = false;
            int sign;
            char[] str = val.toCharArray();
            
            int cur = 0;
            // A leading minus is stepped over before scanning. A leading '+' stops the scan at 0
            // and then fails in Double.valueOf("").
            if (str[0] == '-') {
                cur = Complex.scanDigits(str, 1);
            }
            else {
                cur = Complex.scanDigits(str, 0);
            }
            
            // When the whole text is numeric it is a pure real number, and it is flagged like an
            // 'i' value.
            if (cur != str.length) {
                if ((str[cur] == 'i') || (str[cur] == 'j')) {
                    // A bare suffix such as "i" means an imaginary part of 1, and "-i" one of -1.
                    if (cur == 0) {
                        imag = 1;
                    }
                    else if (cur == 1 && str[0] == '-') {
                        imag = -1;
                    }
                    else {
                        // For "-2.5j" the text before the suffix, minus sign included, gives imag
                        // = -2.5.
                        imag = Double.valueOf(new String(str, 0, cur - 0)).doubleValue();
                    }
                    if (str[cur] == 'j') {
                        real = 0;
                    }
                    else {
                        real = 0;
                        useI = true;
                    }
                }
                else {
                    // The leading number is the real part, and the next character must be the sign
                    // that joins the imaginary part. sign is 1 for '+' and 0 for '-'.
                    real = Double.valueOf(new String(str, 0, cur - 0)).doubleValue();
                    if (str[cur] == '+') {
                        sign = 1;
                    }
                    else if (str[cur] == '-') {
                        sign = 0;
                    }
                    else {
                        throw new FunctionException((byte) 5);
                    }
                    
                    cur++;
                    int last = str.length - 1;
                    // The text must end in i or j; the imaginary magnitude lies between the sign
                    // and that last character.
                    if ((str[last] != 'i') && (str[last] != 'j')) {
                        throw new FunctionException((byte) 5);
                    }
                    // Nothing between the sign and the suffix, as in "1+i" or "1-j", means a
                    // magnitude of 1.
                    if (cur == last) {
                        imag = (sign != 0) ? 1 : -1;
                    }
                    else {
                        // For "3-4j": the real part is 3, sign is 0, cur is 2 and last is 3. The
                        // text "4" is then negated to -4, and useI stays false.
                        imag = Double.valueOf(new String(str, cur, last - cur)).doubleValue();
                        if (sign == 0) {
                            imag = -imag;
                        }
                    }
                    if (str[last] != 'j') {
                        useI = true;
                    }
                }
            }
            else {
                real = Double.valueOf(new String(str, 0, cur - 0)).doubleValue();
                imag = 0;
                useI = true;
            }
            
            return new Complex(real, imag, useI);
        }
        catch (FunctionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
    
    
    /**
     * Format Complex to cell string.
     */
    public static String format(double real, double imag, boolean hasI) {
        String imagLetter = null;
        if (hasI) {
            imagLetter = "i";
        }
        else {
            imagLetter = "j";
        }
        
        String realStr, imagStr, result;
        
        // Non-finite parts are rejected here. A division by zero or the log of zero therefore ends
        // as FunctionException code 5 instead of text.
        if (Double.isInfinite(real) || Double.isNaN(real) || Double.isInfinite(imag) || Double.isNaN(imag)) {
            throw new FunctionException((byte) 5);
        }
        // A zero real part is omitted when imag is nonzero; when both parts are zero the result is
        // "0".
        if (real == 0) {
            if (imag != 0) {
                realStr = null;
            }
            else {
                realStr = "0";
            }
        }
        else {
            realStr = new DoubleFormatter(real, 16).format();
        }
        if (imag == 0) {
            result = imagStr = null;
        }
        else {
            // An imaginary part of 1 or -1 is written as the bare letter: (0, 1, false) gives "j",
            // and an imag of -1 appends "-i" or "-j".
            if (imag == 1) {
                imagStr = imagLetter;
            }
            else if (imag == -1) {
                imagStr = "-" + imagLetter;
            }
            else {
                imagStr = new DoubleFormatter(imag, 16).format() + imagLetter;
            }
            result = imagStr;
        }
        
        // Only a positive imag gets a "+" joiner. A negative imag is appended directly and relies
        // on the sign already carried by imagStr.
        if (realStr != null) {
            if (imagStr == null) {
                result = realStr;
            }
            else if (imag > 0) {
                result = realStr + "+" + imagStr;
            }
            else {
                result = realStr + imagStr;
            }
        }
        
        return result;
    }
    
    
    /**
     * Convert to cell string.
     * 
     * @return Complex string.
     */
    public final String toComplexString() {
        // Passes the stored suffix flag, so a value parsed from j text is written back with j.
        try {
            return Complex.format(this.real, this.imag, this.useI);
        }
        catch (FunctionException e) {
            throw e;
        }
    }
    
    
    /**
     * Calculate power.
     * 
     * @param exponent
     */
    public final void pow(double exponent) {
        // Works in polar form, raising the modulus and multiplying the angle. Squaring 0+1i gives
        // r = 1 and an angle of π, so the result is -1 plus a tiny nonzero imaginary part of about
        // 1.2e-16, not exactly -1.
        double r = Math.pow(abs(), exponent);
        double theta = arg();
        real = r * Math.cos(exponent * theta);
        imag = r * Math.sin(exponent * theta);
    }
    
    
    /**
     * Divide function
     * 
     * @param divisor
     */
    public final void divide(Complex divisor) {
        // Multiplies by the divisor's conjugate and divides by its squared modulus: (1+2i)/(3+4i)
        // has norm 25 and gives 0.44+0.08i. A zero divisor makes norm 0, producing NaN or
        // infinity, which format later rejects.
        if (useI != divisor.useI) {
            throw new FunctionException((byte) 5);
        }
        double norm = divisor.real * divisor.real + divisor.imag * divisor.imag;
        double re = (real * divisor.real + imag * divisor.imag) / norm;
        double im = (imag * divisor.real - real * divisor.imag) / norm;
        real = re;
        imag = im;
    }
    
    
    /**
     * The modulus is used by pow, ln, log10, log2 and sqrt.
     */
    public final double abs() {
        return Math.sqrt(real * real + imag * imag);
    }
    
    
    /**
     * Add function
     * 
     * @param operand
     */
    public final void add(Complex operand) {
        // The flag check throws before anything is changed, so on a mismatch this value keeps its
        // parts.
        if (useI != operand.useI) {
            throw new FunctionException((byte) 5);
        }
        real += operand.real;
        imag += operand.imag;
    }
    
    
    /**
     * Return arg.
     * 
     * @return arg
     */
    public final double arg() {
        // For nonzero input the result lies in (-π, π]; the real == 0 branches return ±π/2
        // directly. For (-1, 0), atan gives -0.0 and adding π yields π. For (0, 0), imag is not
        // positive, so the result is -π/2.
        double theta;
        if (real == 0.0) {
            if (imag > 0.0) {
                theta = 1.57079632679489661923;
            }
            else {
                theta = -1.57079632679489661923;
            }
        }
        else {
            theta = Math.atan(imag / real);
            if (real < 0.0) {
                if (imag >= 0) {
                    theta += 3.14159265358979323846;
                }
                else {
                    theta -= 3.14159265358979323846;
                }
            }
        }
        return theta;
    }
    
    
    /**
     * Multiply function
     * 
     * @param operand
     */
    public final void multiply(Complex operand) {
        // Temporaries are needed because im uses the original real: (1+2i)(3+4i) gives re = 3-8 =
        // -5 and im = 4+6 = 10.
        if (useI != operand.useI) {
            throw new FunctionException((byte) 5);
        }
        double re = real * operand.real - imag * operand.imag;
        double im = real * operand.imag + imag * operand.real;
        real = re;
        imag = im;
    }
    
    
    /**
     * Negates the imaginary part (complex conjugate).
     */
    public final void negate() {
        imag = -imag;
    }
    
    
    /**
     * Subtract function
     * 
     * @param operand
     */
    public final void subtract(Complex operand) {
        // Uses the same suffix check as add; on a mismatch it throws before either part changes.
        if (useI != operand.useI) {
            throw new FunctionException((byte) 5);
        }
        double re = real - operand.real;
        double im = imag - operand.imag;
        real = re;
        imag = im;
    }
    
    
    /**
     * Cos function
     */
    public final void cos() {
        try {
            // Computes cos(a)·cosh(b) and -sin(a)·sinh(b) with the COSH and SINH helpers. Both
            // results are computed before assignment, so a FunctionException from a helper
            // propagates and leaves this value untouched.
            double re = Math.cos(real) * COSH.cosh(imag);
            double im = -Math.sin(real) * SINH.sinh(imag);
            real = re;
            imag = im;
        }
        catch (FunctionException e) {
            throw e;
        }
    }
    
    
    /**
     * exp function
     */
    public final void exp() {
        // expx is taken from the original real part before real is overwritten, and imag is read
        // before its own overwrite.
        double expx = Math.exp(real);
        real = expx * Math.cos(imag);
        imag = expx * Math.sin(imag);
    }
    
    
    public final void ln() {
        // Computes the principal logarithm, ln|z| + i·arg(z). A zero value gives a real part of
        // negative infinity, which format rejects.
        double re = Math.log(abs());
        double im = arg();
        real = re;
        imag = im;
    }
    
    
    /**
     * Log10 function
     */
    public final void log10() {
        // Both parts of the natural logarithm are scaled by 1/ln 10.
        double re = Math.log(abs()) / LN10;
        double im = arg() / LN10;
        real = re;
        imag = im;
    }
    
    
    /**
     * Log2 function
     */
    public final void log2() {
        // Both parts of the natural logarithm are scaled by 1/ln 2.
        double re = Math.log(abs()) / LN2;
        double im = arg() / LN2;
        real = re;
        imag = im;
    }
    
    
    /**
     * Sin function
     */
    public final void sin() {
        try {
            // Computes sin(a)·cosh(b) and cos(a)·sinh(b), and assigns only after both succeed, as
            // in cos.
            double re = Math.sin(real) * COSH.cosh(imag);
            double im = Math.cos(real) * SINH.sinh(imag);
            real = re;
            imag = im;
        }
        catch (FunctionException e) {
            throw e;
        }
    }
    
    
    /**
     * Square root function
     */
    public final void sqrt() {
        // Takes the principal root by halving the angle: -4 has modulus 4 and angle π, giving r =
        // 2 and θ = π/2, so about 0+2i.
        double r = Math.sqrt(abs());
        double theta = arg() / 2;
        real = r * Math.cos(theta);
        imag = r * Math.sin(theta);
    }
}
