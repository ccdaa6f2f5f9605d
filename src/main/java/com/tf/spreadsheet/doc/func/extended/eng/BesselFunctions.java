/*
 * Evaluates Bessel functions of a real argument. besselJ and besselI take any non-negative integer
 * order: they sum a power series while |x| is at most 30 and use only a leading asymptotic term
 * beyond that. The order-0 and order-1 K and Y functions combine fixed polynomial approximations.
 * On their small-argument branch they also call besselI or besselJ of the same order. Every method
 * is static and keeps no state.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.func.FunctionException;

final class BesselFunctions {

    /**
     * The two regimes split at x = 2. Below it, the result is -ln(x/2)·I0(x) plus a polynomial in
     * (x/2)² minus a constant. Above it, a polynomial in 2/x scales exp(-x)/sqrt(x). An x of 0
     * makes ln(x/2) negative infinity, so the result is positive infinity; a negative x yields
     * NaN.
     */
    public static double besselK0(double x) {
        double i0, p, q;
        if (x <= 2) {
            p = x / 2;
            q = p * p;
            i0 = besselI(x, 0);
            return -Math.log(p) * i0 + (q * (0.42278420 + q * (0.23069756 + q * (0.03488590 + q * (0.00262698 + q * (0.00010750 + q * 0.00000740)))))
                    - 0.57721566);
        }
        p = 2 / x;
        double poly = -0.07832358 + p * (0.02189568 + p * (-0.01062446 + p * (0.00587872 + p * (-0.00251540 + p * 0.00053208))));
        return (poly * p + 1.25331414) * (Math.exp(-x) / Math.sqrt(x));
    }
    
    /**
     * The series starts at (x/2)^n/n!. Each next term multiplies the previous one by -x²/4 and
     * divides by (k+n)·k. For x = 2 and n = 0 the terms are 1, -1, 0.25, -0.0278, and so on, with
     * partial sums approaching about 0.2239. A negative order throws FunctionException with code
     * 5.
     */
    public static double besselJ(double x, int n) {
        double factor, sum;
        if (n < 0) {
            throw new FunctionException((byte) 5);
        }
        if (Math.abs(x) <= 30) {
            factor = Math.pow(x / 2, n) / factorial(n);
            int k = 1;
            double m = x * x / -4;
            double term = factor;
            sum = factor;
            // The loop stops once a term's magnitude is at most 1e-10 or k reaches 1000, so at
            // most 1000 terms, the first one included, enter the sum.
            do {
                term = term * m / ((k + n) * k);
                sum += term;
            } while ((Math.abs(term) > 1e-10) && (++k < 1000));
        }
        else {
            // Beyond |x| = 30 only the leading cosine term is used, evaluated at |x|. For odd
            // orders the sign is flipped for negative x, because J of odd order is an odd
            // function.
            double ax = Math.abs(x);
            sum = Math.sqrt((2 / Math.PI) / ax) * Math.cos(ax - n * Math.PI / 2 - Math.PI / 4);
            if (((n & 1) > 0) && (x < 0)) {
                sum = -sum;
            }
        }
        return sum;
    }
    
    /**
     * Returns 1 for n of 1 or less; otherwise it multiplies down from n, so factorial(4) = 4·3·2 =
     * 24, returned as a double.
     */
    private static double factorial(int n) {
        double r;
        for (r = 1, n = n; n > 1; n--) {
            r *= n;
        }
        return r;
    }
    
    /**
     * Uses the same split as besselK0. Up to x = 2, the result is ln(x/2)·I1(x) plus a polynomial
     * in (x/2)², divided by x. Above 2, a polynomial in 2/x multiplies exp(-x)/sqrt(x).
     */
    public static double besselK1(double x) {
        double i1, p, q;
        if (x <= 2) {
            p = x / 2;
            q = p * p;
            i1 = besselI(x, 1);
            return i1 * Math.log(p)
                    + (q * (0.154431440 + q * (-0.672785790 + q * (-0.181568970 + q * (-0.019194020 + q * (-0.00110404 + q * -0.00004686))))) + 1) / x;
        }
        p = 2 / x;
        return ((0.23498619 + p * (-0.03655620 + p * (0.01504268 + p * (-0.00780353 + p * (0.00325614 - (0.00068245 * p)))))) * p + 1.25331414)
                * (Math.exp(-x) / Math.sqrt(x));
    }
    
    /**
     * Mirrors besselJ but multiplies by +x²/4, so every term keeps the sign of the first. Above
     * |x| = 30, exp(|x|)/sqrt(2π|x|) does not depend on the order, apart from the sign flip for
     * odd n and negative x.
     */
    public static double besselI(double x, int n) {
        double factor, sum;
        if (n < 0) {
            throw new FunctionException((byte) 5);
        }
        if (Math.abs(x) <= 30) {
            factor = Math.pow(x / 2, n) / factorial(n);
            int k = 1;
            double m = x * x / 4;
            double term = factor;
            sum = factor;
            do {
                term = term * m / ((k + n) * k);
                sum += term;
            } while ((Math.abs(term) > 1e-10) && (++k < 1000));
        }
        else {
            double ax = Math.abs(x);
            sum = Math.exp(ax) / Math.sqrt(2 * Math.PI * ax);
            if (((n & 1) > 0) && (x < 0)) {
                sum = -sum;
            }
        }
        return sum;
    }
    
    /**
     * Below 8, the result is a ratio of polynomials in x² plus a multiple of J0(x)·ln(x). From 8
     * up, polynomials p and q in (8/x)² weight the sine and cosine of a shifted x. A negative x on
     * the first branch reaches Math.log and gives NaN.
     */
    public static double besselY0(double x) {
        double ax, p, q;
        if (x < 8) {
            double y = x * x;
            double ans = (-2957821389D + y * (7062834065D + y * (-512359803.6 + y * (10879881.29 + y * (-86327.92757 + y * 228.4622733)))));
            double ans2 = 40076544269D + y * (745249964.8 + y * (7189466.438 + y * (47447.2647 + y * (226.1030244 + y))));
            return ans / ans2 + 0.636619772 * besselJ(x, 0) * Math.log(x);
        }
        ax = x;
        double z = 8 / ax;
        double y = z * z;
        double xx = ax - 0.785398164;
        p = 1 + y
                * (-0.001098628627 + y * (0.2734510407e-4 + y * (-0.2073370639e-5 + y * 0.2093887211e-6)));
        q = -0.01562499995 + y
                * (0.1430488765e-3 + y * (-0.6911147651e-5 + y * (0.7621095161e-6 - y * 0.934945152e-7)));
        double ans = Math.sqrt(0.636619772 / ax) * (p * Math.sin(xx) + z * Math.cos(xx) * q);
        return ans;
    }
    
    /**
     * Uses the same scheme as besselY0, with J1 in place of J0 and an extra -1/x term inside the
     * logarithmic part.
     */
    public static double besselY1(double x) {
        double y, ax;
        if (x < 8) {
            y = x * x;
            double ans = x * (-4900604943000. + y * (1275274390000. + y * (-51534381390. + y * (734926455.1 + y * (-4237922.726 + y * 8511.937935)))));
            double ans2 = 24995805700000. + y * (424441966400. + y * (3733650367. + y * (22459040.02 + y * (102042.605 + y * (354.9632885 + y)))));
            return ans / ans2 + 0.636619772 * (besselJ(x, 1) * Math.log(x) - 1 / x);
        }
        ax = x;
        double z = 8 / ax;
        y = z * z;
        double xx = ax - 2.356194491;
        double p = 1 + y
                * (0.183105e-2 + y * (-0.3516396496e-4 + y * (0.2457520174e-5 + y * -0.240337019e-6)));
        double q = 0.04687499995 + y
                * (-0.2002690873e-3 + y * (0.8449199096e-5 + y * (-0.88228987e-6 + y * 0.105787412e-6)));
        double ans = Math.sqrt(0.636619772 / ax) * (p * Math.sin(xx) + z * Math.cos(xx) * q);
        return ans;
    }
    
}
