/*
 * Builds the styles part of a spreadsheet package as UTF-8 XML in memory. doExport runs
 * writeStyleSheet, which walks the book's cell format table once per section to collect distinct
 * number formats, fonts, fills and borders. It then writes one xf per cell format, a single fixed
 * Normal style, the differential formats and, for a customized palette only, an indexed colour
 * table. The dxf_ lists are scratch space: initCellFormatProperties refills them before each
 * differential format is written, and the dxf writers read only the current format's properties
 * from them. getContents serves the bytes captured by the last successful doExport.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.calc.filter.xlsx.util.ConditionalFormattingExporterUtil;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.DifferentialFormat;
import com.tf.spreadsheet.doc.format.DifferentialFormatManager;
import com.tf.spreadsheet.doc.format.FillFormat;
import com.tf.spreadsheet.doc.format.GradientFill;
import com.tf.spreadsheet.doc.format.GradientStop;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.BorderProperty;
import com.tf.spreadsheet.doc.format.ByteProperty;
import com.tf.spreadsheet.doc.format.ColorProperty;
import com.tf.spreadsheet.doc.format.GradientFillProperty;
import com.tf.spreadsheet.doc.format.IntProperty;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FormatProperty;
import com.tf.spreadsheet.doc.format.ShortProperty;
import com.tf.spreadsheet.doc.format.StringProperty;
import com.tf.spreadsheet.doc.util.StringUtil;
import com.tf.spreadsheet.filter.DefaultPalette;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StylesExporter extends PartExporter
{
	/**
	 * Bytes of the finished part, set by doExport and released by clearContents.
	 */
	private byte[] contents;
	private Book book;
	/**
	 * Distinct fills gathered by writeFills, with the two fixed fills always at positions 0 and 1.
	 */
	ArrayList fillPatterns;
	/**
	 * Taken from the book in writeFonts and used there to resolve each cell format's fontIndex.
	 */
	FontTable fontMgr;

	private CellFormatTable formatMgr;
	private DifferentialFormatManager differentialCellFormatMgr;

	/**
	 * Distinct Border objects from writeBorders, in the order they were first met in the cell
	 * format table.
	 */
	ArrayList borders;
	ArrayList fonts;
	/**
	 * Distinct NumFmt entries from writeNumFmts; rebuilt from scratch on every export.
	 */
	private ArrayList numFmts;
	/**
	 * One Xf per cell format with no deduplication, so its size always equals the format table
	 * size.
	 */
	private ArrayList xfs;
	
	/* For DXF */
	protected List dxf_numFmts;
	protected List dxf_fonts;
	protected List dxf_alignments;
	protected List dxf_borders;
	protected List dxf_patterns;
	protected List dxf_protects;

	/**
	 * The part name goes to the base exporter; the format table and differential manager are read
	 * from the book once here, and the dxf lists start empty and are refilled per differential
	 * format.
	 */
	public StylesExporter(Book book, String workbookPartName)
	{
		super(workbookPartName);
		this.book = book;
		this.formatMgr = book.cellFormatTable;
		differentialCellFormatMgr = book.differentialFormatManager;
		
		dxf_numFmts = new ArrayList();
		dxf_fonts = new ArrayList();
		dxf_alignments = new ArrayList();
		dxf_borders = new ArrayList();
		dxf_patterns = new ArrayList();
		dxf_protects = new ArrayList();
	}

	private void writeAlignment(OutputStreamWriter writer) throws IOException
	{
		for(int i = 0; i < dxf_alignments.size(); i++)
		{
			switch(((FormatProperty)dxf_alignments.get(i)).getType())
			{
				case 15:
					byte hAlign = ((ByteProperty)dxf_alignments.get(i)).getValue();
					if (hAlign == 1)
						hAlign = 2;
					break;
				case 16:
					byte vAlign = ((ByteProperty)dxf_alignments.get(i)).getValue();
					break;
				case 17:
					boolean isWrap = ((ByteProperty)dxf_alignments.get(i)).getValue() == 1;
					break;
				case 18:
					int indent = ((ShortProperty)dxf_alignments.get(i)).getValue();
					break;
				case 19:
					dxf_alignments.get(i);
					break;
				case 20:
					boolean justified = ((ByteProperty)dxf_alignments.get(i)).getValue() == 1;
					break;
				case 21:
					boolean shrinkToFit = ((ByteProperty)dxf_alignments.get(i)).getValue() == 1;
					break;
				case 22:
					boolean indentBool = ((ByteProperty)dxf_alignments.get(i)).getValue() == 1;
					break;
				case 23:
					boolean mergeCell = ((ByteProperty)dxf_alignments.get(i)).getValue() == 1;
					break;
				case 42:
					dxf_alignments.get(i);
					break;
			}
		}
		writer.write("<alignment");
		writer.write(" />");
	}

	/**
	 * Horizontal and vertical alignment are written for every xf, whatever their values.
	 */
	private void writeAlignment(OutputStreamWriter stream, Xf xf) throws IOException
	{
		stream.write("<alignment");
		stream.write(" horizontal=\"" + xf.getHAlign() + "\"");
		stream.write(" vertical=\"" + xf.getVAlign() + "\"");
		// Indent needs both a fitting horizontal value and a nonzero amount; e.g. left with indent
		// 2 writes indent="2", while center with indent 2 writes no indent.
		if ((xf.getHAlign().equals("left") || xf.getHAlign().equals("right") || xf.getHAlign().equals("distributed"))
				&& xf.getIndent() != 0)
		{
			stream.write(" indent=\"" + xf.getIndent() + "\"");
		}
		if (xf.isWrapped())
		{
			stream.write(" wrapText=\"1\"");
		}
		// Rotation is written only when indent is zero and rotation is positive; e.g. with indent
		// 2 and rotation 45 only the indent reaches the output.
		if (xf.getIndent() == 0 && xf.getRotate() > 0)
		{
			stream.write(" textRotation=\"" + xf.getRotate() + "\"");
		}
		stream.write(" />");
	}

	/**
	 * Folds the current format's border properties into one border element. Every style and colour
	 * starts at 0, and a later property of the same type overwrites an earlier one.
	 */
	private void writeBorder(OutputStreamWriter writer) throws IOException
	{
		// -- default value --//
		byte left = 0;
		int leftColor = 0;
		byte right = 0;
		int rightColor = 0;
		byte top = 0;
		int topColor = 0;
		byte bottom = 0;
		int bottomColor = 0;
		byte diagonal = 0;
		int diagonalColor = 0;
		int diagonalDown = 0; // none border
		int diagonalUp = 0; // none border

		for (int index = 0; index < dxf_borders.size(); index++)
		{
			switch (((FormatProperty)dxf_borders.get(index)).getType())
			{
			case 8:
				BorderProperty leftBorder = (BorderProperty)dxf_borders.get(index);
				left = leftBorder.style;
				// A colour whose type is not 1 leaves this side's colour at index 0, which is what
				// getRGB then receives.
				if(leftBorder.color.type == 1)
					leftColor = leftBorder.color.value;
				break;
			case 9:
				BorderProperty rightBorder = (BorderProperty)dxf_borders.get(index);
				right = rightBorder.style;
				if(rightBorder.color.type == 1)
					rightColor = rightBorder.color.value;
				break;
			case 6:
				BorderProperty topBorder = (BorderProperty)dxf_borders.get(index);
				top = topBorder.style;
				if(topBorder.color.type == 1)
					topColor = topBorder.color.value;
				break;
			case 7:
				BorderProperty bottomBorder = (BorderProperty)dxf_borders.get(index);
				bottom = bottomBorder.style;
				if(bottomBorder.color.type == 1)
					bottomColor = bottomBorder.color.value;
				break;
			case 10:
				BorderProperty diagonalBorder = (BorderProperty)dxf_borders.get(index);
				diagonal = diagonalBorder.style;
				if(diagonalBorder.color.type == 1)
					diagonalColor = diagonalBorder.color.value;
				break;
			case 13:
				diagonalUp = 1;
				break;
			case 14:
				diagonalDown = 1;
				break;
			}

		}

		writer.write("<border");
		// The diagonal flags from types 13 and 14 are written only when a type 10 property set a
		// nonzero diagonal style; e.g. type 13 alone writes no diagonalUp.
		if (diagonal != 0)
		{
			if (diagonalUp != 0)
				writer.write(" diagonalUp=\"1\"");
			if (diagonalDown != 0)
				writer.write(" diagonalDown=\"1\"");
		}
		writer.write(">");
		writer.write("<left");
		// A zero style means no line on that side and gives a self-closing element with no colour
		// child; the same rule holds for each side below.
		if (left != 0)
		{
			writer.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(left) + "\"" + ">");
			writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, (byte)leftColor) + "\"/>");
			writer.write("</left>");
		}
		else
		{
			writer.write(" />");
		}
		writer.write("<right");
		if (right != 0)
		{
			writer.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(right) + "\"" + ">");
			writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, (byte)rightColor) + "\"/>");
			writer.write("</right>");
		}
		else
		{
			writer.write(" />");
		}
		writer.write("<top");
		if (top != 0)
		{
			writer.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(top) + "\"" + ">");
			writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, (byte)topColor) + "\"/>");
			writer.write("</top>");
		}
		else
		{
			writer.write(" />");
		}
		writer.write("<bottom");
		if (bottom != 0)
		{
			writer.write(" style=" + "\"" + XlsxWriteUtil.borderStyleByteToString(bottom) + "\"" + ">");
			writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, (byte)bottomColor) + "\"/>");
			writer.write("</bottom>");
		}
		else
		{
			writer.write(" />");
		}
		// not yet support diagonal
		writer.write("<vertical/>");
		writer.write("<horizontal/>");
		writer.write("</border>");
	}

	/**
	 * Bit 0x02 of diagGrbit gives diagonalUp and bit 0x01 gives diagonalDown; e.g. diagGrbit 3
	 * with a nonzero diagStyle writes both, while with diagStyle 0 neither is written. Children
	 * follow the left, right, top, bottom, diagonal sequence of the SpreadsheetML border element.
	 */
	private void writeBorder(OutputStreamWriter stream, Border border) throws IOException
	{
		stream.write("<border");
		if (border.diagStyle != 0)
		{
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

	/**
	 * Equal Border objects collapse through contains, which uses Border's equals, so two formats
	 * with the same sides, colours and diagonal settings share one entry. An empty format table
	 * writes no borders element.
	 */
	private void writeBorders(OutputStreamWriter writer) throws IOException
	{
		borders = new ArrayList();
		for (int i = 0; i < formatMgr.size(); i++)
		{
			CellFormat cellFormat = formatMgr.get(i);
			Border prt = new Border(this, cellFormat.leftBorderStyle, cellFormat.rightBorderStyle, cellFormat.topBorderStyle, cellFormat.bottomBorderStyle, cellFormat.leftBorderColor, cellFormat.rightBorderColor, cellFormat.topBorderColor, cellFormat.bottomBorderColor, cellFormat.diagonalBorderStyle, cellFormat.diagonalBorderColor, cellFormat.diagonalBorderFlags);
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

	/**
	 * A single master xf at index 0 that every cell xf refers to through xfId 0 in writeXf.
	 */
	private void writeCellStyleXfs(OutputStreamWriter stream) throws IOException
	{
		stream.write("<cellStyleXfs count=\"1\">");
		stream.write("<xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" />");
		stream.write("</cellStyleXfs>");
	}

	/**
	 * The one Normal style names master xf 0, the only entry writeCellStyleXfs writes.
	 */
	private void writeCellStyles(OutputStreamWriter stream) throws IOException
	{
		stream.write("<cellStyles count=\"1\">");
		stream.write("<cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\" />");
		stream.write("</cellStyles>");
	}

	/**
	 * Each Xf receives this exporter after the number format, font, fill and border lists have
	 * been filled by the earlier sections of writeStyleSheet.
	 */
	private void writeCellXfs(OutputStreamWriter writer) throws IOException
	{
		xfs = new ArrayList();
		for(int i = 0; i < formatMgr.size(); i++)
		{
			Xf newPrt = new Xf(this, formatMgr.get(i));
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

	/**
	 * Only a customized palette produces a colors section. Eight fixed entries come first, then 56
	 * taken from the book through DefaultPalette.colorIndexes, 64 in all; each of those keeps
	 * getRGB's result after its first two characters, prefixed with 00.
	 */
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
			for (int i = 0; i < 56; i++)
			{
				String color_str = "00"
						+ XlsxWriteUtil.getRGB(book, (byte)DefaultPalette.colorIndexes[i]).substring(2);
				writer.write("<rgbColor rgb=\"" + color_str + "\"/>");
			}
			writer.write("</indexedColors>");
			writer.write("</colors>");
		}
	}

	/**
	 * Splits the format's properties into the dxf lists, then writes a child only for each group
	 * that received at least one property, so a format with only font properties yields a dxf
	 * holding just a font.
	 */
	private void writeDxf(OutputStreamWriter writer, DifferentialFormat aCf) throws IOException
	{
		if (aCf != null)
		{
			Iterator i = aCf.iterator();
			initCellFormatProperties(i);
			writer.write("<dxf>");
			if (dxf_fonts.size() > 0)
				writeFont(writer);
			if (dxf_numFmts.size() > 0)
				writeNumFmt(writer);
			if(dxf_patterns.size() > 0)
				writeFill(writer);
			if(dxf_borders.size() > 0)
				writeBorder(writer);
			if(dxf_alignments.size() > 0)
			{
				// alignment is not written for differential formats
			}
			if(dxf_protects.size() > 0)
				writeProtection(writer);
			
			writer.write("</dxf>");
		}
	}

	/**
	 * Reads the manager from the book through a local that shadows the field; a null manager or a
	 * size of 0 writes no dxfs element.
	 */
	private void writeDxfs(OutputStreamWriter writer) throws IOException
	{
		DifferentialFormatManager differentialCellFormatMgr = book.differentialFormatManager;
		if (differentialCellFormatMgr != null)
		{
			int size = differentialCellFormatMgr.size();
			if (size > 0)
			{
				writer.write("<dxfs count=\"" + size + "\">");
				for (int i = 0; i < size; i++)
				{
					DifferentialFormat aCf = differentialCellFormatMgr.get(i);
					writeDxf(writer, aCf);
				}
				writer.write("</dxfs>");
			}
		}
	}

	/**
	 * Types 0, 1 and 2 are gathered into one patternFill written after the loop, while a type 3
	 * gradient is written immediately, inside the fill, when it is met.
	 */
	private void writeFill(OutputStreamWriter writer) throws IOException
	{
		String bgColorStr = null;
		boolean isPattern = false;
		String fgColorStr = null;
		String patternType = null;
		writer.write("<fill>");
		for (int i = 0; i < dxf_patterns.size(); i++)
		{
			switch(((FormatProperty)dxf_patterns.get(i)).getType())
			{
				case 0:
					isPattern = true;
					patternType = XlsxWriteUtil.getPatternType(((ByteProperty)dxf_patterns.get(i)).getValue());
					break;
				case 1:
					isPattern = true;
					ColorProperty fColor = (ColorProperty)dxf_patterns.get(i);
					// Only colour type 1 is resolved through getRGB; any other type leaves the
					// colour out.
					if (fColor.color.type == 1)
						fgColorStr = XlsxWriteUtil.getRGB(book, (byte)fColor.color.value);
					break;
				case 2:
					isPattern = true;
					ColorProperty bColor = (ColorProperty)dxf_patterns.get(i);
					if (bColor.color.type == 1)
						bgColorStr = XlsxWriteUtil.getRGB(book, (byte)bColor.color.value);
					break;
				case 3:
					writeGradientFill(writer, ((GradientFillProperty)dxf_patterns.get(i)).getValue());
					break;
			}				
		}
		
		// patternFill appears only if a type 0, 1 or 2 property was seen, so a fill holding only a
		// gradient has no patternFill child.
		if (isPattern)
		{
			writer.write("<patternFill");
			if (patternType != null)
				writer.write(" patternType=" + "\"" + patternType + "\"");
			writer.write(">");
			if (fgColorStr != null)
				writer.write("<fgColor rgb=\"" + fgColorStr + "\"/>");
			if (bgColorStr != null)
				writer.write("<bgColor rgb=\"" + bgColorStr + "\"/>");
			writer.write("</patternFill>");	
		}						
		
		writer.write("</fill>");
	}

	/**
	 * The pattern type is always written here, unlike the differential fill where it appears only
	 * when a type 0 property supplies it.
	 */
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

	/**
	 * The two fixed fills use automatic colours 65 and 64 with patterns 0 and 18. A cell format
	 * whose fill equals either of them reuses it rather than adding a third entry.
	 */
	private void writeFills(OutputStreamWriter writer) throws IOException
	{
		fillPatterns = new ArrayList();
		FillFormat defaultFill_1 = new FillFormat((byte)65, (byte)0, (byte)64);
		FillFormat defaultFill_2 = new FillFormat((byte)65, (byte)18, (byte)64);
		fillPatterns.add(defaultFill_1);
		fillPatterns.add(defaultFill_2);

		// With an empty format table nothing is written, not even the two fixed fills.
		if (formatMgr.size() > 0)
		{
			for (int i = 0; i < formatMgr.size(); i++)
			{
				CellFormat cellFormat = formatMgr.get(i);

				FillFormat prt = new FillFormat(cellFormat.backgroundColor, cellFormat.pattern, cellFormat.foregroundColor);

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
	 * Colour starts at 64, so a font without a colour property writes no color element; name, size
	 * and vertical alignment are likewise written only when a property sets them.
	 */
	private void writeFont(OutputStreamWriter writer) throws IOException
	{
		String name = null;
		short shadowType = 0;
		int size = 0;
		int color = 64;
		short charType = 0;
		short underLineType = 0;
		short boldType = 0;
		short strike = 0;
		byte italic = 0;

		for(int i = 0; i < dxf_fonts.size(); i++)
		{
			switch(((FormatProperty)dxf_fonts.get(i)).getType())
			{
				case 24:
					name = ((StringProperty)dxf_fonts.get(i)).getValue();
					// An empty name counts as no name, so no name element is written.
					if (name != null && name.length() == 0)
						name = null;
					break;
				case 25:
					boldType = ((ShortProperty)dxf_fonts.get(i)).getValue();
					break;
				case 26:
					underLineType = ((ShortProperty)dxf_fonts.get(i)).getValue();
					break;
				case 36:
					size = ((IntProperty)dxf_fonts.get(i)).getValue();
					break;
				case 29:
					strike = (short)((ByteProperty)dxf_fonts.get(i)).getValue();
					break;
				case 28:
					italic = ((ByteProperty)dxf_fonts.get(i)).getValue();
					break;
				case 27:
					charType = ((ShortProperty)dxf_fonts.get(i)).getValue();
					break;
				case 5:
					ColorProperty fColor = (ColorProperty)dxf_fonts.get(i);
					color = fColor.color.value;
					break;
				case 37:
					shadowType = (short)((ByteProperty)dxf_fonts.get(i)).getValue();
					break;
			}
		}

		writer.write("<font>");

		// Bold and italic are always written, with val="0" when off; bold counts as on only for
		// weight 700, so 400 writes <b val="0"/>.
		if (boldType == 700)
			writer.write("<b/>");
		else
			writer.write("<b val=\"0\"/>");
		if (italic == 1)
			writer.write("<i/>");
		else
			writer.write("<i val=\"0\"/>");
		// Underline 0 writes nothing, 1 writes a bare u element, and any other value is mapped by
		// getUnderlineVal.
		if (underLineType != 0)
		{
			writer.write("<u");
			if(underLineType != 1) // default is single
				writer.write(" val=\"" + XlsxWriteUtil.getUnderlineVal((byte)underLineType) + "\"");
			writer.write("/>");
		}
		if (strike == 1)
			writer.write("<strike/>");
		if (size != 0)
			writer.write("<sz val=\"" + size + "\"/>");
		// The automatic colour (64) is not written. The cell-font writer uses the same rule.
		if (color != 64)
			writer.write("<color rgb=\"" + XlsxWriteUtil.getRGB(book, (byte)color) + "\"/>");
		if (name != null)
			writer.write("<name val=\"" + name + "\"/>");
		// Value 2 writes subscript, 1 superscript, and any other value no vertAlign element.
		if (charType == 2)
			writer.write("<vertAlign val=\"subscript\"/>");
		else if (charType == 1)
			writer.write("<vertAlign val=\"superscript\"/>");
		writer.write("</font>");
	}

	/**
	 * Unlike the differential font, bold and italic are written only when on, while size and the
	 * normalized name are written for every font.
	 */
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

	/**
	 * Each cell format's font is resolved through fontIndex and kept once per distinct attribute
	 * combination, by Font's equals. Fonts in the table that no cell format uses are not written,
	 * and an empty format table writes no fonts element.
	 */
	private void writeFonts(OutputStreamWriter writer) throws IOException
	{
		this.fontMgr = book.fontTable;
		this.fonts = new ArrayList();
		if(formatMgr.size() > 0)
		{
			for(int i = 0; i < formatMgr.size(); i++)
			{
				CellFormat cellFormat = formatMgr.get(i);
				FontFormat iFont = fontMgr.get(cellFormat.fontIndex);

				Font prt = new Font(this, iFont.isBold(), iFont.isItalic(), iFont.getUnderline(), iFont.isStrikeout(),
						iFont.getSize(), iFont.getColor(), iFont.getName(), iFont.isSubscript(), iFont.isSuperscript());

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

	/**
	 * A linear gradient writes only its degree; otherwise a path gradient writes each nonzero edge
	 * followed by type="path".
	 */
	private void writeGradientFill(OutputStreamWriter stream, GradientFill aGFill) throws IOException
	{
		if (aGFill.linear)
		{
			stream.write("<gradientFill degree=\"" + aGFill.degree + "\">");
		}
		else
		{
			stream.write("<gradientFill");
			if (aGFill.bottom != 0)
			{
				// Any edge other than 0.5 is truncated toward zero in place on the GradientFill
				// itself, after the nonzero check; e.g. 0.7 passes the check, is stored back as 0
				// and written as 0, while 1.0 stays 1.
				if(aGFill.bottom != 0.5)
					aGFill.bottom = (int)aGFill.bottom;
				stream.write(" bottom=\"" + aGFill.bottom + "\"");
			}
			if (aGFill.top != 0)
			{
				if(aGFill.top != 0.5)
					aGFill.top = (int)aGFill.top;
				stream.write(" top=\"" + aGFill.top + "\"");
			}
			if (aGFill.right != 0)
			{
				if(aGFill.right != 0.5)
					aGFill.right = (int)aGFill.right;
				stream.write(" right=\"" + aGFill.right + "\"");
			}
			if (aGFill.left != 0)
			{
				if(aGFill.left != 0.5)
					aGFill.left = (int)aGFill.left;
				stream.write(" left=\"" + aGFill.left + "\"");
			}
			stream.write(" type=\"path\">");
		}

		// Stops are written in list order; each one's position is truncated the same way by
		// writeStopAndColor.
		for (int i = 0; i < aGFill.stops.size(); i++)
		{
			GradientStop aStop = aGFill.stops.get(i);
			writeStopAndColor(stream, aStop);
		}

		stream.write("</gradientFill>");
	}

	/**
	 * The format code comes from type 38 and the id from type 41; a missing code falls back to
	 * General and a missing id to 0.
	 */
	private void writeNumFmt(OutputStreamWriter writer) throws IOException
	{
		short numFmtId = 0;
		String formatCode = null;
		for(int i = 0; i < dxf_numFmts.size(); i++)
		{
			switch(((FormatProperty)dxf_numFmts.get(i)).getType())
			{
				case 38:
					formatCode = ((StringProperty)dxf_numFmts.get(i)).getValue();
					break;
				case 41:
					numFmtId = ((ShortProperty)dxf_numFmts.get(i)).getValue();
					break;
			}				
		}			

		writer.write("<numFmt");
		if (formatCode != null)
			writer.write(" formatCode=\"" + StringUtil.normalizeData(formatCode) + "\"");
		else
			writer.write(" formatCode=\"General\"");
		writer.write(" numFmtId=\"" + (int) numFmtId + "\"");
		writer.write("/>");
	}

	/**
	 * The code is written as stored, since writeNumFmts has already passed it through
	 * normalizeData.
	 */
	private void writeNumFmt(OutputStreamWriter stream, NumFmt numFmt) throws IOException
	{
		stream.write("<numFmt");
		stream.write(" numFmtId=" + "\"" + (int) numFmt.getNumFmtId() + "\"");
		stream.write(" formatCode=" + "\"" + numFmt.getFormatCode() + "\"");
		stream.write("/>");
	}

	/**
	 * Collects one NumFmt per distinct id and code pair, with the code looked up in the book's
	 * format string manager by the cell format's numberFormatId.
	 */
	private void writeNumFmts(OutputStreamWriter writer) throws IOException
	{
		numFmts = new ArrayList();

		if (formatMgr.size() > 0)
		{
			for (int i = 0; i < formatMgr.size(); i++)
			{
				CellFormat cellFormat = formatMgr.get(i);

				short numFmtId = cellFormat.numberFormatId;
				String formatCode = book.formatStrMgr.getFormat(numFmtId);
				formatCode = StringUtil.normalizeData(formatCode);

				NumFmt numFmt = new NumFmt(this, numFmtId, formatCode);
				if (!numFmts.contains(numFmt))
				{
					numFmts.add(numFmt);
				}
			}
		}

		// Unlike the other sections, numFmts is written even when no cell format exists, with
		// count 0.
		writer.write("<numFmts count=\"" + numFmts.size() + "\">");
		for (int i = 0; i < numFmts.size(); i++)
			writeNumFmt(writer, (NumFmt) numFmts.get(i));
		writer.write("</numFmts>");
	}

	/**
	 * Both flags start false and only a value of 1 sets them; e.g. a lone type 44 property of 1
	 * writes hidden="1" together with locked="0", because no type 43 property set the lock.
	 */
	private void writeProtection(OutputStreamWriter writer) throws IOException
	{
		boolean isLock = false;
		boolean isHidden = false;
		for(int i = 0; i < dxf_protects.size(); i++)
		{
			switch(((FormatProperty)dxf_protects.get(i)).getType())
			{
				case 43:
					if (((ByteProperty)dxf_protects.get(i)).getValue() == 1)
						isLock = true;
					break;
				case 44:
					if (((ByteProperty)dxf_protects.get(i)).getValue() == 1)
						isHidden = true;
					break;
			}
		}
	
		writer.write("<protection");
		if (isHidden)
		{
			writer.write(" hidden=" + "\"1\"");
		}
		if (!isLock)
		{
			writer.write(" locked=" + "\"0\"");
		}
		writer.write(" />");
	}

	/**
	 * Locked is the schema default, so only an unlocked format writes locked="0"; hidden is
	 * written only when set.
	 */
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
	 * The position is truncated in place unless it is exactly 0.5; e.g. 0.25 is stored back and
	 * written as 0. A null colour leaves the stop with no child.
	 */
	private void writeStopAndColor(OutputStreamWriter stream, GradientStop aStop) throws IOException
	{
		if(aStop.position != 0.5)
			aStop.position = (int)aStop.position;
		stream.write("<stop position=\"" + aStop.position + "\">");
		if (aStop.color != null)
			ConditionalFormattingExporterUtil.writeCFColor(stream, this.book, aStop.color);
		stream.write("</stop>");
	}

	/**
	 * Sections follow the sequence of the SpreadsheetML styleSheet element, and the lists built by
	 * the first four calls exist before writeCellXfs creates the Xf objects.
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

	/**
	 * Every xf points at master style 0 and always carries an alignment and a protection child;
	 * each apply attribute appears only when its flag is on.
	 */
	private void writeXf(OutputStreamWriter stream, Xf xf) throws IOException
	{
		stream.write("<xf");
		stream.write(" numFmtId=\"" + xf.getNumFmtId() + "\"");
		stream.write(" fontId=\"" + xf.getFontId() + "\"");
		stream.write(" fillId=\"" + xf.getFillId() + "\"");
		stream.write(" borderId=\"" + xf.getBorderId() + "\"");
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

	/**
	 * Writes the header and style sheet through a UTF-8 writer into memory. On an IOException the
	 * error is logged and contents keeps whatever it held before.
	 */
	@Override
	public boolean doExport()
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try
		{
			OutputStreamWriter ow = new OutputStreamWriter(stream, "UTF-8");
			writeHeader(ow);
			writeStyleSheet(ow);
			// Closing the writer flushes its buffered characters into the byte stream; copying the
			// bytes before this could miss the tail of the XML.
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
		// Each call gives a fresh stream over the same byte array, so the part can be read more
		// than once.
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
		// A URISyntaxException is only logged, in which case null is returned.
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
	
	/**
	 * Empties every dxf list first, so properties of the previous differential format never carry
	 * over. Types 0 to 4 go to patterns, 5 and 24 to 37 to fonts, 6 to 14 to borders, 15 to 23 and
	 * 42 to alignments, 38 and 41 to number formats, 43 and 44 to protection; any other type, such
	 * as 39, is dropped.
	 */
	protected void initCellFormatProperties(Iterator it)
	{
		dxf_numFmts.clear();
		dxf_fonts.clear();
		dxf_alignments.clear();
		dxf_borders.clear();
		dxf_patterns.clear();
		dxf_protects.clear();
		while (it.hasNext())
		{
			FormatProperty prop = (FormatProperty) it.next();

			switch (prop.getType())
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					dxf_patterns.add(prop);
					break;
				case 5:
					dxf_fonts.add(prop);
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					dxf_borders.add(prop);
					break;
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
					dxf_alignments.add(prop);
					break;
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
					dxf_fonts.add(prop);
					break;
				case 38:
				case 41:
					dxf_numFmts.add(prop);
					break;
				case 42:
					dxf_alignments.add(prop);
					break;
				case 43:
				case 44:
					dxf_protects.add(prop);
					break;
				default:
					break;
			}
		} // while
	}
	
	@Override
	public boolean isExportContent() {
		return true;
	}
}
