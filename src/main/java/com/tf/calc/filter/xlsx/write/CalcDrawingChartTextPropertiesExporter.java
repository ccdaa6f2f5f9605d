/*
 * Writes DrawingML text properties for a chart element whose name the caller supplies, such as
 * txPr. It picks a font from the workbook font table and turns its size, style, colour and
 * typeface into a default run property. It then writes either a single text run or an empty
 * paragraph end property.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartTextFormat;
import com.tf.cvchart.doc.rec.SeriesNameFormat;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.util.StringUtil;

import java.io.PrintWriter;

public class CalcDrawingChartTextPropertiesExporter extends ChartPartExporter {
	/**
	 * When non-null, its text is written as a single run; when null, the paragraph gets only an
	 * end run property.
	 */
	private SeriesNameFormat text;
	private TextProperties font;
	private SpreadsheetDocument sheet;

	public CalcDrawingChartTextPropertiesExporter(String name, SeriesNameFormat text, TextProperties font,
			SpreadsheetDocument sheet, ChartDocument doc, ChartGroup chartGroup, PrintWriter pw) {
		super(doc, chartGroup, pw);

		this.font = font;
		this.sheet = sheet;
		this.text = text;
		this.name = name;
	}

	private void wrtieText() {
		pw.print("<a:r>");
		pw.print("<a:rPr lang=\"" + XlsxWriteUtil.getEditingLanguage() + "\" altLang=\""
				+ XlsxWriteUtil.getEditingLanguage() + "\"/>");
		pw.print("<a:t>" + StringUtil.normalizeData(text.text) + "</a:t>");
		pw.print("</a:r>");
	}

	@Override
	protected void writePartElement() {
		writeTextProperties();
	}

	protected void writeTextProperties() {
		int bold = 0;
		int details = 1;
		String under = null;
		String strike = null;
		int fontSizeInt = 0;
		String fontColor = null;
		String fontType = null;
		FontFormat cellFormat = null;
		ChartTextFormat chartTextFormat = getChartDoc().defaultText;

		// The base font is the chart's default text font, or font-table entry 0 when there is no
		// default text document.
		if (chartTextFormat != null && chartTextFormat.textDoc != null) {
			TextProperties textPro = chartTextFormat.textDoc.textProperties;
			cellFormat = sheet.getBook().fontTable
					.get(textPro.fontIndex);
		} else {
			cellFormat = sheet.getBook().fontTable.get(0);
		}

		// Size is multiplied by 100, e.g. 10.5 points gives 1050; the int cast drops any remaining
		// fraction.
		fontSizeInt = (int) (cellFormat.getSize() * 100);
		fontType = cellFormat.getName();
		fontColor = XlsxWriteUtil.getStrColorForRGB(sheet.getBook().getPalette().getRGB(
				cellFormat.color));

		// A supplied TextProperties replaces the base font entirely; bold, italic, underline and
		// strike below come from whichever font was chosen last.
		if (font != null) {
			short indext = font.fontIndex;
			cellFormat = sheet.getBook().fontTable
					.get(indext);
			fontSizeInt = (int) (cellFormat.getSize() * 100);
			fontType = cellFormat.getName();
			fontColor = XlsxWriteUtil.getStrColorForRGB(sheet.getBook().getPalette().getRGB(
					cellFormat.color));
		}

		bold = cellFormat.isBold() ? 1 : 0;
		details = cellFormat.isItalic() ? 1 : 0;

		// Underline codes 0, 1 and 2 map to none, sng and dbl; any other code also falls back to
		// none.
		switch (cellFormat.getUnderline()) {
		case 0:
			under = "none";
			break;

		case 1:
			under = "sng";
			break;

		case 2:
			under = "dbl";
			break;

		default:
			under = "none";
		}

		strike = cellFormat.isStrikeout() ? "sngStrike" : "noStrike";

		pw.print("<a:bodyPr rot=\"0\" vert=\"horz\"/>");
		pw.print("<a:lstStyle/>");
		pw.print("<a:p>");
		pw.print("<a:pPr>");
		pw.print("<a:defRPr sz=\"" + fontSizeInt + "\" b=\"" + bold + "\" i=\"" + details + "\" u=\"" + under
				+ "\" strike=\"" + strike + "\" baseline=\"0\">");
		pw.print("<a:solidFill>");
		pw.print("<a:srgbClr val=\"" + fontColor + "\"/>");
		pw.print("</a:solidFill>");
		pw.print("<a:latin typeface=\"" + fontType + "\"/>");
		pw.print("<a:ea typeface=\"" + fontType + "\"/>");
		pw.print("<a:cs typeface=\"" + fontType + "\"/>");
		pw.print("</a:defRPr>");
		pw.print("</a:pPr>");

		if (text != null) {
			wrtieText();
		} else {
			pw.print("<a:endParaRPr lang=\"" + XlsxWriteUtil.getEditingLanguage() + "\"/>");
		}

		pw.print("</a:p>");
	}
}
