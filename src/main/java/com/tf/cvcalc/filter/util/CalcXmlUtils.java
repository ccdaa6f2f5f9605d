/*
 * Helpers for the Calc XML filter. They turn colors into "#rrggbb" text and back, look colors up
 * in a book's palette, and build the escaped header/footer codes for one element. They also
 * convert between pixels and inches and between the Calc and Excel window size scales. All members
 * are static and keep no state apart from a number formatter that is built once when the class
 * loads, so the methods can be called in any order.
 */
package com.tf.cvcalc.filter.util;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.HeaderFooterInfo;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.ColorFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.DoubleFormatter;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.util.PixelUtil;
import com.tf.spreadsheet.doc.util.StringUtil;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

public class CalcXmlUtils extends StringUtil {
	
	/**
	 * Shared formatter for the default locale, built in the static block below. It keeps at most
	 * two fraction digits, so 3.14159 formats as "3.14" in an English locale.
	 */
	private static NumberFormat m_format;
    static {
        m_format = NumberFormat.getNumberInstance(Locale.getDefault());
        m_format.setMaximumFractionDigits(2);
    }
    
    /**
     * Factor of about one fifteenth between Calc and Excel window sizes; the two conversion
     * methods at the end multiply or divide by it.
     */
    public static final double HEIGHT_MODIFIER =  0.066666667;
    
    private CalcXmlUtils() {
    }
	
    /**
     * convert Color to String
     * @param color
     * @return
     */
    public static final String color2String(Color color) {
        // Each channel becomes lower-case hex without leading zeros, so 8 gives "8" and 255 gives
        // "ff"; here a holds red, red holds green and green holds blue.
        String a = Integer.toHexString(color.getRed());
        String red = Integer.toHexString(color.getGreen());
        String green = Integer.toHexString(color.getBlue());
        // A one-digit part gets a leading zero; the other two parts are padded the same way below.
        if (a.length() == 0) {
            a += "00";
        } else if (a.length() == 1) {
            a = "0" + a;
        }
        if (red.length() == 0) {
            red += "00";
        } else if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 0) {
            green += "00";
        } else if (green.length() == 1) {
            green = "0" + green;
        }
        // After padding every part has length two, so each cut at a.length() - 2 keeps a whole
        // part: Color(255, 8, 0) gives "#ff0800".
        return "#" + a.substring(a.length() - 2, a.length()) + red.substring(a.length() - 2, a.length()) + green.substring(a.length() - 2, a
                .length());
    }

    /**
     * convert String to Color
     * @param str
     * @return
     */
    public static final Color string2Color(String str) {
        // Returns null for null input, for text that is not exactly seven characters starting with
        // '#', and for a pair that is not valid hex; "#ff0800" gives red 255, green 8, blue 0.
        Color color = null;
        if (str != null) {
            char[] chars = str.toCharArray();
            if ((chars.length == 7) && (chars[0] == '#')) {
                String red = new String(chars, 1, 2);
                String green = new String(chars, 3, 2);
                String blue = new String(chars, 5, 2);
                try {
                    int r = Integer.parseInt(red, 16);
                    int g = Integer.parseInt(green, 16);
                    int b = Integer.parseInt(blue, 16);
                    color = new Color(r, g, b);
                } catch (NumberFormatException ex) {
                }
            }
        }
        return color;
    }
    
    /**
     * @param index palette index
     * @return the palette color
     */
    public static final Color extractColor(Book doc, byte index) {
        return doc.getPalette().getColor(index);
    }
    
    /**
     * @param val
     * @return
     */
    public static final Color extractColor(Book doc, ColorFormat val) {
        ColorPalette cp = doc.getPalette();
        // A colorType of 1 reads paletteColorIndex; any other value, 0 included, reads colorIndex.
        return val.colorType == 0 || val.colorType != 1 ? cp.getColor((val.colorIndex)) : cp.getColor((val.paletteColorIndex));
    }    
    
    /**
     * EXPORT HEADER/FOOTER dependes on <code>Excel</code> 
     * 
     * @param info HeaderFooterInfo
     * @return str header or footer string
     */
    public static String convertHFInfoElementToString(Book book, HeaderFooterInfo info) {
		// Builds a header/footer fragment from Excel "&" codes, escaped as "&amp;" and "&quot;"
		// because the result goes into XML.
		Object obj = info.value;
        StringBuffer buffer = new StringBuffer();
        // Font codes are written only for a non-zero font index, and only where that font differs
        // from font 0, which is taken as the default. A font that matches font 0 in face, size and
        // styles adds nothing.
        if (info.fontIndex != 0) {
            FontFormat defaultFont = book.fontTable.get(0);
            FontFormat fontFormat = book.fontTable.get((info.fontIndex));
			String face = fontFormat.getName();
			if (!face.equals(defaultFont.getName())) {
				buffer.append("&amp;");
				buffer.append("&quot;");
				buffer.append(face);
				buffer.append("&quot;");
			}
			if (fontFormat.getSize() != defaultFont.getSize()) {
                buffer.append("&amp;");
				buffer.append(new DoubleFormatter(fontFormat.getSize(), 15).format());
            }
			// Underline value 1 writes U and value 2 writes E; any other value writes no underline
			// code.
			if (fontFormat.getUnderline() == 1) {
                buffer.append("&amp;U");
            }
			if (fontFormat.getUnderline() == 2) {
                buffer.append("&amp;E");
            }
            if (fontFormat.isStrikeout()) {
                buffer.append("&amp;S");
            }
			if (fontFormat.isSuperscript()) {
                buffer.append("&amp;X");
            }
			if (fontFormat.isSubscript()) {
                buffer.append("&amp;Y");
            }
        }
		if (obj instanceof String) {
            // Text is copied with each literal & turned into an escaped pair, so "A&B" becomes
            // "A&amp;&amp;B".
            buffer.append(obj.toString().replace("&", "&amp;&amp;"));
        } else {
            // Any other value is a field: the escaped & is followed by P, N, D, T, F or A for page
            // number, page count, date, time, file name or sheet name. PAGE_NUMBER gives "&amp;P",
            // and a value that matches none of them leaves only "&amp;".
            buffer.append("&amp;");
            if (obj.equals(HeaderFooterInfo.PAGE_NUMBER)) {
                buffer.append('P');
            }
            if (obj.equals(HeaderFooterInfo.PAGE_COUNT)) {
                buffer.append('N');
            }
            if (obj.equals(HeaderFooterInfo.DATE)) {
                buffer.append('D');
            }
            if (obj.equals(HeaderFooterInfo.TIME)) {
                buffer.append('T');
            }
            if (obj.equals(HeaderFooterInfo.FILE_NAME)) {
                buffer.append('F');
            } else if (obj.equals(HeaderFooterInfo.SHEET_NAME)) {
                buffer.append('A');
            }
        }
		TFLog.debug(TFLog.Category.CALC, ">>>>>> export str : " + buffer);
        return buffer.toString();
	}
	
	public static String getRegionString(byte[] locays) {
		return null;
	}
	
    /**
     * Convert pixel to inch based on DPI.
     * 
     * @param aPixel
     * @param aVertical vertical or not.
     * @return the inch size.
     */    
    public static double inchFromPixel(int aPixel, boolean aVertical) {
        // Pixels go to points through PixelUtil for the given direction, then to inches at 72
        // points per inch, so 36 points gives 0.5.
        return PixelUtil.pixelToPoint(aPixel, aVertical) / 72.0;
    }

    /**
     * Convert inch to pixel based on DPI.
     * 
     * @param aInch
     * @param aVertical vertical or not.
     * @return the pixel size.
     */    
    
    public static int pixelFromInch(double aInch, boolean aVertical) {
        // Reverse path: inches to points, then points to pixels for the given direction.
        return PixelUtil.pointToPixel(PixelUtil.inchToPoint(aInch), aVertical);
    }
    
    /**
     * For window, convert Calc size to Excel size.
     */
    public static double convertToExcelSizeForWindow(double calcSize) { // calc to excel.
		// Dividing by about one fifteenth scales up, so 1.0 gives about 15.0; the method below
		// multiplies instead, turning 30.0 into about 2.0.
		return calcSize / HEIGHT_MODIFIER;
	}
	
	/**
     * For window, convert Excel size to Calc size.
     */
    public static double convetToCalcSizeForWindow(double excelSize) { // excel to calc.
		return excelSize * HEIGHT_MODIFIER;
	}
}
