package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FillFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class StylesExporter extends PartExporter
{
	private byte[] contents;
	private Book book;
	ArrayList fillPatterns;
	FontTable fontMgr;

	private CellFormatTable formatMgr;

	ArrayList borders;
	ArrayList fonts;
	private ArrayList numFmts;
	private ArrayList xfs;
	
	public StylesExporter(Book book, String workbookPartName)
	{
		super(workbookPartName);
		this.book = book;
		this.formatMgr = book.cellFormatTable;
	}
	private void writeAlignment(OutputStreamWriter stream, Xf xf) throws IOException
	{
		stream.write("<alignment");
		stream.write(" horizontal=\"" + xf.getHAlign() + "\"");
		stream.write(" vertical=\"" + xf.getVAlign() + "\"");
		// Indent is written only for left, right or distributed alignment, and only when it is
		// non-zero.
		if ((xf.getHAlign().equals("left") || xf.getHAlign().equals("right") || xf.getHAlign().equals("distributed"))
				&& xf.getIndent() != 0)
		{
			stream.write(" indent=\"" + xf.getIndent() + "\"");
		}
		if (xf.isWrapped())
		{
			stream.write(" wrapText=\"1\"");
		}
		// Rotation is written only when there is no indent and the angle is positive, so the two
		// never appear together.
		if (xf.getIndent() == 0 && xf.getRotate() > 0)
		{
			stream.write(" textRotation=\"" + xf.getRotate() + "\"");
		}
		stream.write(" />");
	}
	private void writeBorder(OutputStreamWriter stream, Border border) throws IOException
	{
		stream.write("<border");
		if (border.diagStyle != 0)
		{
			// Bit 0x02 of diagGrbit marks the up diagonal and bit 0x01 marks the down diagonal.
			// Either, both or neither may be set.
			if ((border.diagGrbit & 0x02) != 0)
				stream.write(" diagonalUp=\"1\"");
			if ((border.diagGrbit & 0x01) != 0)
				stream.write(" diagonalDown=\"1\"");
		}			
		stream.write(">");
		stream.write("<left");
		if (border.leftStyle != 0)
		{
			stream.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(border.leftStyle) + "\"" + ">");
			stream.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, border.leftColor) + "\"/>");
			stream.write("</left>");
		}
		else
		{
			stream.write(" />");
		}
		stream.write("<right");
		if (border.rightStyle != 0)
		{
			stream.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(border.rightStyle) + "\"" + ">");
			stream.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, border.rightColor) + "\"/>");
			stream.write("</right>");
		}
		else
		{
			stream.write(" />");
		}
		stream.write("<top");
		if (border.topStyle != 0)
		{
			stream.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(border.topStyle) + "\"" + ">");
			stream.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, border.topColor) + "\"/>");
			stream.write("</top>");
		}
		else
		{
			stream.write(" />");
		}
		stream.write("<bottom");
		if (border.bottomStyle != 0)
		{
			stream.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(border.bottomStyle) + "\"" + ">");
			stream.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, border.bottomColor) + "\"/>");
			stream.write("</bottom>");
		}
		else
		{
			stream.write(" />");
		}
		stream.write("<diagonal");
		if (border.diagStyle != 0)
		{
			stream.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(border.diagStyle) + "\"" + ">");
			stream.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, border.diagColor) + "\"/>");
			stream.write("</diagonal>");
		}
		else
		{
			stream.write(" />");
		}
		stream.write("</border>");
	}

	private void writeBorders(OutputStreamWriter writer) throws IOException
	{
		borders = new ArrayList();
		for (int i = 0; i < formatMgr.size(); i++)
		{
			CellFormat cellFormat = (CellFormat) formatMgr.get(i);
			Border prt = new Border(this, cellFormat.leftBorderStyle, cellFormat.rightBorderStyle, cellFormat.topBorderStyle, cellFormat.bottomBorderStyle, cellFormat.leftBorderColor, cellFormat.rightBorderColor, cellFormat.topBorderColor, cellFormat.bottomBorderColor, cellFormat.diagonalBorderStyle, cellFormat.diagonalBorderColor, cellFormat.diagonalBorderFlags);
			// Duplicates are dropped through Border equality, so a borderId is the position where
			// that border first appears.
			if (!borders.contains(prt))
				borders.add(prt);
		}
		if (borders.size() != 0)
		{
			writer.write("<borders count=\"" + borders.size() + "\">");
			for (int i = 0; i < borders.size(); i++)
				writeBorder(writer, (Border) borders.get(i));
			writer.write("</borders>");
		}
	}

	private void writeCellStyle(OutputStreamWriter stream) throws IOException
	{
		stream.write("<cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\" />");
	}

	private void writeCellStyleXfs(OutputStreamWriter stream) throws IOException
	{
		stream.write("<cellStyleXfs count=\"1\">");
		stream.write("<xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" />");
		stream.write("</cellStyleXfs>");
	}

	private void writeCellStyles(OutputStreamWriter stream) throws IOException
	{
		stream.write("<cellStyles count=\"1\">");
		stream.write("<cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\" />");
		stream.write("</cellStyles>");
	}

	private void writeCellXfs(OutputStreamWriter writer) throws IOException
	{
		// Unlike fonts, fills and borders, xfs are not deduplicated. Entry i of cellXfs matches
		// entry i of the cell format manager, so cell style indexes can be used directly as xf
		// indexes.
		xfs = new ArrayList();
		for(int i = 0; i < formatMgr.size(); i++)
		{
			Xf newPrt = new Xf(this, (CellFormat) formatMgr.get(i));
			xfs.add(newPrt);
		}
		if (xfs.size() != 0)
		{
			writer.write("<cellXfs count=\"" + xfs.size() + "\">");
			for (int i = 0; i < xfs.size(); i++)
			{
				writeXf(writer, (Xf) xfs.get(i));
			}
			writer.write("</cellXfs>");
		}
	}

	private void writeColor(OutputStreamWriter writer) throws IOException
	{
		if (book.getPalette().isCustomized())
		{
			writer.write("<colors>");
			writer.write("<indexedColors>");
			writer.write("<rgbColor rgb=\"00000000\"/>");

			writer.write("<rgbColor rgb=\"00FFFFFF\"/>");
			writer.write("<rgbColor rgb=\"00FF0000\"/>");
			writer.write("<rgbColor rgb=\"0000FF00\"/>");
			writer.write("<rgbColor rgb=\"000000FF\"/>");
			writer.write("<rgbColor rgb=\"00FFFF00\"/>");
			writer.write("<rgbColor rgb=\"00FF00FF\"/>");
			writer.write("<rgbColor rgb=\"0000FFFF\"/>");
			// The palette has 64 entries: 8 fixed colors and then 56 taken from the book's palette
			// in index order (8 to 63). The first two characters of each RGB string are replaced
			// with "00", so "FF123456" is written as "00123456". The colors element is written
			// only for a customized palette.
			for (int i = 0; i < 56; i++)
			{
				String color_str = "00"
						+ XlsxWriteUtil.getRGB(book, (byte) (i + 8)).substring(2);
				writer.write("<rgbColor rgb=\"" + color_str + "\"/>");
			}
			writer.write("</indexedColors>");
			writer.write("</colors>");
		}
	}

	/**
	 * Each call empties and refills the shared dxf_* lists, so only this one format's properties
	 * are present while it is written. Children come out in this order: font, numFmt, fill,
	 * border, protection.
	 */
	/**
	 * A differential format is a cell format of the book's dxf table: its font, number format,
	 * fill and border are written when they differ from the defaults. A null entry gives an empty
	 * dxf, so the dxfIds after it still match.
	 */
	private void writeDxf(OutputStreamWriter writer, CellFormat aCf) throws IOException
	{
		writer.write("<dxf>");
		if (aCf != null)
		{
			if (aCf.fontIndex != 0)
				writeFont(writer, book.fontTable.get(aCf.fontIndex));
			if (aCf.numberFormatId != 0)
				writeNumFmt(writer, aCf);
			if (aCf.pattern != 0)
				writeFill(writer, aCf);
			Border border = new Border(this, aCf.leftBorderStyle, aCf.rightBorderStyle, aCf.topBorderStyle, aCf.bottomBorderStyle, aCf.leftBorderColor, aCf.rightBorderColor, aCf.topBorderColor, aCf.bottomBorderColor, aCf.diagonalBorderStyle, aCf.diagonalBorderColor, aCf.diagonalBorderFlags);
			if (!border.equals(new Border(this, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 64, (byte) 64, (byte) 64, (byte) 64, (byte) 0, (byte) 64, (byte) 0)))
				writeBorder(writer, border);
		}
		writer.write("</dxf>");
	}

	private void writeDxfs(OutputStreamWriter writer) throws IOException
	{
		List differentialCellFormatMgr = book.dxfTable;
		int size = differentialCellFormatMgr.size();
		if (size > 0)
		{
			writer.write("<dxfs count=\"" + size + "\">");
			for (int i = 0; i < size; i++)
			{
				writeDxf(writer, (CellFormat) differentialCellFormatMgr.get(i));
			}
			writer.write("</dxfs>");
		}
	}

	/** The fill of a differential format; its colour is the pattern's background colour. */
	private void writeFill(OutputStreamWriter writer, CellFormat dxf) throws IOException
	{
		writer.write("<fill><patternFill patternType=\"" + XlsxWriteUtil.getPatternType(dxf.pattern) + "\">");
		if (dxf.foregroundColor != 64)
			writer.write("<fgColor rgb=\"" + XlsxWriteUtil.getRGB(book, dxf.foregroundColor) + "\"/>");
		if (dxf.backgroundColor != 65)
			writer.write("<bgColor rgb=\"" + XlsxWriteUtil.getRGB(book, dxf.backgroundColor) + "\"/>");
		writer.write("</patternFill></fill>");
	}

	private void writeFill(OutputStreamWriter stream, FillFormat aFill) throws IOException
	{
		stream.write("<fill>");
		stream.write("<patternFill " + "patternType=" + "\""
				+ XlsxWriteUtil.getPatternType(aFill.pattern) + "\"" + ">");
		// The automatic colours (64, 65) are left out of the output. The fixed fills at index 0 and 1 are built
		// from these same values.
		if (aFill.foregroundColor != 64)
			stream.write("<fgColor rgb=\"" + XlsxWriteUtil.getRGB(book, aFill.foregroundColor) + "\"/>");
		if (aFill.backgroundColor != 65)
			stream.write("<bgColor rgb=\"" + XlsxWriteUtil.getRGB(book, aFill.backgroundColor) + "\"/>");
		stream.write("</patternFill>");
		stream.write("</fill>");
	}

	private void writeFills(OutputStreamWriter writer) throws IOException
	{
		fillPatterns = new ArrayList();
		// The two fixed fills always take index 0 and index 1. Fills taken from cell formats
		// therefore start at index 2, and any code that turns a cell's fill into a fillId has to
		// allow for that offset.
		FillFormat defaultFill_1 = new FillFormat((byte)65, (byte)0, (byte)64);
		FillFormat defaultFill_2 = new FillFormat((byte)65, (byte)18, (byte)64);
		fillPatterns.add(defaultFill_1);
		fillPatterns.add(defaultFill_2);

		// When there are no cell formats, no fills element is written at all, not even the two
		// defaults.
		if (formatMgr.size() > 0)
		{
			for (int i = 0; i < formatMgr.size(); i++)
			{
				CellFormat cellFormat = (CellFormat)formatMgr.get(i);

				FillFormat prt = new FillFormat(cellFormat.backgroundColor, cellFormat.pattern, cellFormat.foregroundColor);

				// Duplicates are dropped through FillFormat equality, so a fill's position is
				// where it first appears. A default fill that is equal to a cell fill keeps its
				// slot at 0 or 1.
				if (!fillPatterns.contains(prt))
				{
					fillPatterns.add(prt);
				}
			}

			if (fillPatterns.size() != 0)
			{
				writer.write("<fills count=\"" + fillPatterns.size() + "\">");
				for (int i = 0; i < fillPatterns.size(); i++)
					writeFill(writer, (FillFormat) fillPatterns.get(i));
				writer.write("</fills>");
			}
		}
	}

	/**
	 * The font of a differential format: only what it sets (bold, italic, underline, strike,
	 * colour, script), so that the cell keeps its own name and size.
	 */
	private void writeFont(OutputStreamWriter writer, FontFormat font) throws IOException
	{
		writer.write("<font>");
		if (font.isBold())
			writer.write("<b/>");
		if (font.isItalic())
			writer.write("<i/>");
		if (font.getUnderline() != 0)
			writer.write("<u val=\"" + XlsxWriteUtil.getUnderlineVal(font.getUnderline()) + "\"/>");
		if (font.isStrikeout())
			writer.write("<strike/>");
		if (font.getColor() != 64)
			writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, font.getColor()) + "\"/>");
		if (font.isSubscript())
			writer.write("<vertAlign val=\"subscript\"/>");
		else if (font.isSuperscript())
			writer.write("<vertAlign val=\"superscript\"/>");
		writer.write("</font>");
	}

	private void writeFont(OutputStreamWriter stream, Font font) throws IOException
	{
		stream.write("<font>");
		if (font.isBold())
			stream.write("<b/>");
		if (font.isItalic())
			stream.write("<i/>");
		if (font.getUnderline() != 0)
		{
			stream.write("<u");
			if(font.getUnderline() != 1) // default is single
				stream.write(" val=\"" + XlsxWriteUtil.getUnderlineVal(font.getUnderline()) + "\"");
			stream.write("/>");
		}
		if (font.isStrike())
			stream.write("<strike/>");
		// Size and name are always written for cell fonts, unlike in differential fonts.
		stream.write("<sz val=\"" + font.getSize() + "\"/>");
		if (font.getColor() != 64)
			stream.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, font.getColor()) + "\"/>");
		stream.write("<name val=\"" + StringUtil.normalizeData(font.getName()) + "\"/>");
		if (font.isSub())
			stream.write("<vertAlign val=\"subscript\"/>");
		else if (font.isSuper())
			stream.write("<vertAlign val=\"superscript\"/>");
		stream.write("</font>");
	}

	private void writeFonts(OutputStreamWriter writer) throws IOException
	{
		this.fontMgr = book.fontTable;
		this.fonts = new ArrayList();
		if(formatMgr.size() > 0)
		{
			for(int i = 0; i < formatMgr.size(); i++)
			{
				CellFormat cellFormat = (CellFormat) formatMgr.get(i);
				FontFormat iFont = getFont(cellFormat);

				Font prt = new Font(this, iFont.isBold(), iFont.isItalic(), iFont.getUnderline(), iFont.isStrikeout(),
						iFont.getSize(), iFont.getColor(), iFont.getName(), iFont.isSubscript(), iFont.isSuperscript());

				// Fonts are compared by Font equality, so cell formats that share font attributes
				// map to a single font entry even when their font indexes differ.
				if (!fonts.contains(prt))
					fonts.add(prt);
			}
			if (fonts.size() != 0)
			{
				writer.write("<fonts count=\"" + fonts.size() + "\">");
				for (int i = 0; i < fonts.size(); i++)
				{
					writeFont(writer, (Font) fonts.get(i));
				}
				writer.write("</fonts>");
			}
		}
	}
	private void writeNumFmt(OutputStreamWriter writer, CellFormat dxf) throws IOException
	{
		writer.write("<numFmt numFmtId=\"" + (int) dxf.numberFormatId + "\" formatCode=\""
				+ StringUtil.normalizeData(book.formatStrMgr.getFormat(dxf.numberFormatId)) + "\"/>");
	}

	private void writeNumFmt(OutputStreamWriter stream, NumFmt numFmt) throws IOException
	{
		stream.write("<numFmt");
		stream.write(" numFmtId=" + "\"" + (int) numFmt.getNumFmtId() + "\"");
		stream.write(" formatCode=" + "\"" + numFmt.getFormatCode() + "\"");
		stream.write("/>");
	}

	private void writeNumFmts(OutputStreamWriter writer) throws IOException
	{
		numFmts = new ArrayList();

		if (formatMgr.size() > 0)
		{
			for (int i = 0; i < formatMgr.size(); i++)
			{
				CellFormat cellFormat = (CellFormat) formatMgr.get(i);

				short numFmtId = cellFormat.numberFormatId;
				String formatCode = book.formatStrMgr.getFormat(numFmtId);
				formatCode = StringUtil.normalizeData(formatCode);

				NumFmt numFmt = new NumFmt(this, numFmtId, formatCode);
				// Deduplication uses NumFmt equality on the id and the normalized code, so formats
				// that share an id are written only once.
				if (!numFmts.contains(numFmt))
				{
					numFmts.add(numFmt);
				}
			}
		}

		// This element is always written, even when its count is 0. The fonts, fills and borders
		// sections are skipped when they are empty.
		writer.write("<numFmts count=\"" + numFmts.size() + "\">");
		for (int i = 0; i < numFmts.size(); i++)
			writeNumFmt(writer, (NumFmt) numFmts.get(i));
		writer.write("</numFmts>");
	}
	private void writeProtection(OutputStreamWriter writer, Xf format) throws IOException
	{
		writer.write("<protection");
		if (format.isHidden())
			writer.write(" hidden=\"1\"");
		if (!format.isLocked())
			writer.write(" locked=\"0\"");
		writer.write(" />");
	}
	/**
	 * Order matters here. The font, fill, border and number-format writers each rebuild their list
	 * on this exporter, and writeCellXfs then builds Xf objects from this same exporter, so those
	 * writers must run before writeCellXfs.
	 */
	private void writeStyleSheet(OutputStreamWriter stream) throws IOException
	{
		stream.write("<styleSheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">");
		writeNumFmts(stream);
		writeFonts(stream);
		writeFills(stream);
		writeBorders(stream);
		writeCellStyleXfs(stream);
		writeCellXfs(stream);
		writeCellStyles(stream);
		writeDxfs(stream);
		writeColor(stream);
		stream.write("</styleSheet>");
	}

	private void writeXf(OutputStreamWriter stream, Xf xf) throws IOException
	{
		stream.write("<xf");
		stream.write(" numFmtId=\"" + xf.getNumFmtId() + "\"");
		stream.write(" fontId=\"" + xf.getFontId() + "\"");
		stream.write(" fillId=\"" + xf.getFillId() + "\"");
		stream.write(" borderId=\"" + xf.getBorderId() + "\"");
		// Every xf points to cellStyleXfs entry 0, which is the only entry writeCellStyleXfs
		// writes.
		stream.write(" xfId=\"0\"");
		if(xf.isStrPrefix())
			stream.write(" quotePrefix=\"1\"");
		
		if (xf.isNumberFmtApplied())
			stream.write(" applyNumberFormat=\"1\"");
		if (xf.isFontApplied())
			stream.write(" applyFont=\"1\"");
		if (xf.isFillApplied())
			stream.write(" applyFill=\"1\"");
		if (xf.isBorderApplied())
			stream.write(" applyBorder=\"1\"");
		if (xf.isAlignmentApplied())
			stream.write(" applyAlignment=\"1\"");
		stream.write(">");
		writeAlignment(stream, xf);
		writeProtection(stream, xf);
		stream.write("</xf>");
	}

	@Override
	public void clearContents()
	{
		this.contents = null;
	}

	@Override
	public boolean doExport()
	{
		// The XML is built in memory and becomes the contents only when the writer closes without
		// an error.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try
		{
			OutputStreamWriter ow = new OutputStreamWriter(stream, "UTF-8");
			writeHeader(ow);
			writeStyleSheet(ow);
			ow.close();

			this.contents = stream.toByteArray();
		}
		catch (IOException e)
		{
			TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
		}
		finally
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
			}
		}

		return true;
	}

	@Override
	protected String getContentType()
	{
		return "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml";
	}

	@Override
	public InputStream getContents()
	{
		// The contents come from the last successful doExport, and clearContents sets them to
		// null.
		return new ByteArrayInputStream(this.contents);
	}

	@Override
	public String getName()
	{
		return "styles.xml";
	}

	@Override
	public java.net.URI getType()
	{
		URI type = null;

		try
		{
			type = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
		}
		catch (URISyntaxException e)
		{
			TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
		}

		return type;
	}
	
	@Override
	public boolean isExportContent() {
		return true;
	}

	/** The font of a cell format (the book's first font for an index out of its table). */
	FontFormat getFont(CellFormat format)
	{
		int i = format.fontIndex >= 0 && format.fontIndex < book.fontTable.size() ? format.fontIndex : 0;
		return book.fontTable.size() == 0 ? new FontFormat() : book.fontTable.get(i);
	}
}
