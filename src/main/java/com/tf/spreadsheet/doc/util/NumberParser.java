package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.format.FormatStrMgr;

import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a number typed as text, with the default locale's decimal and group separators, and
 * finds the number format it was written in: "1234" General, "1,234" #,##0, "1,234.5" #,##0.00,
 * "15%" 0%, "1.5%" 0.00%, "1.5E3" 0.00E+00.
 */
public class NumberParser {

    private double value;
    private short formatIndex;

    /**
     * Reads a number; afterwards {@link #getValue()} and {@link #getFormatIndex()} give it.
     *
     * @throws NumberFormatException when the text is not a number
     */
    public void parse(FormatStrMgr formats, char[] text) throws NumberFormatException {
        // The separators come from the default locale each time, so text written under a different
        // locale can fail to read or read differently.
        DecimalFormatSymbols symbols = getSymbols();
        String group = Pattern.quote(String.valueOf(symbols.getGroupingSeparator()));
        String decimal = Pattern.quote(String.valueOf(symbols.getDecimalSeparator()));
        // sign, integer digits (groups of three after the first), decimals, exponent, percent
        Matcher m = Pattern.compile("([+-]?)(\\d+|\\d{1,3}(?:" + group + "\\d{3})+)?(?:" + decimal
                + "(\\d*))?(?:[eE]([+-]?\\d+))?\\s*(%?)").matcher(new String(text).trim());
        // The regex also matches text with no digits at all, such as "", "-", "." or "%". This
        // check turns those away by asking for integer digits or at least one decimal digit.
        if (!m.matches() || (m.group(2) == null && (m.group(3) == null || m.group(3).isEmpty()))) {
            throw new NumberFormatException(new String(text));
        }
        // Leaving out the integer digits reads as 0, so ".5" becomes "0.5".
        String digits = m.group(2) == null ? "0" : m.group(2).replaceAll(group, "");
        // "5." gives "5." and "1e3" gives "1.E3", both of which Double.parseDouble reads.
        value = Double.parseDouble(m.group(1) + digits + "." + (m.group(3) == null ? "" : m.group(3))
                + (m.group(4) == null ? "" : "E" + m.group(4)));
        boolean decimals = m.group(3) != null && !m.group(3).isEmpty();
        String format = "General";
        // Percent is tested before the exponent, so "1.5E3%" takes a percent format. Its value is
        // 15.
        if (!m.group(5).isEmpty()) {
            // "15%" parses as 15 and is stored as 0.15.
            value /= 100;
            format = decimals ? "0.00%" : "0%";
        } else if (m.group(4) != null) {
            format = "0.00E+00";
        } else if (m.group(2) != null && m.group(2).length() > digits.length()) {
            format = decimals ? "#,##0.00" : "#,##0";
        }
        formatIndex = formats.registerFormat(format);
    }

    /** The decimal and group separators of the default locale, which numbers are read with. */
    public static DecimalFormatSymbols getSymbols() {
        return DecimalFormatSymbols.getInstance();
    }

    public double getValue() {
        return value;
    }

    /** The index of the number format the text was written in. */
    public short getFormatIndex() {
        return formatIndex;
    }
}
