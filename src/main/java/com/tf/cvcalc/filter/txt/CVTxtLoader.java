/*
 * Loads a delimited text file into a workbook with one sheet, storing each non-blank field as a
 * shared string cell. The constructor prepares the sheet, and setFileFilterContext must supply the
 * bytes before open or doFilter runs. open decodes the bytes with the configured text encoding,
 * and openText pulls logical rows from readRow, splits them with the separator tokenizer and
 * writes the cells. A running counter updated while reading serves as the progress value against
 * the byte size.
 */
package com.tf.cvcalc.filter.txt;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.CVBufferedReader;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.CVSVTokenizer;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.spreadsheet.doc.SpreadsheetEnvironment;
import com.tf.spreadsheet.filter.CalcFilterListener;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.DynamicLoss;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

public class CVTxtLoader extends CVSVMark implements IProgressCheckable, CalcFilterListener {
	private RoBinary fileBytes;
	private DocumentSession session;
	private CVBufferedReader m_bufferedReader;
	/** Workbook */
	protected CVBook m_book;
	/** Worksheet */
	protected CVSheet m_sheet;
	/** Separator */
	private String m_strSeparator;
	/** loading buffer */
	private int loadingBuf;
	
	public CVTxtLoader(CVBook book, String strSeparator, DocumentSession session){
		this.session = session;
		m_book = book;
		// The sheet is added and the book initialized before getActiveSheet is read, so m_sheet
		// refers to the sheet created here.
		m_book.addSheets(1);
		m_book.initialize();
		/** In CSV, tab file, the worksheet count is one */
		m_sheet = m_book.getActiveSheet();
		m_strSeparator = strSeparator;
	}

	private void openText(){
		int startRow = 0;
		
		/** Read data text file */
		String line = null;
		// readRow returns null once the reader is exhausted, which ends the loop.
		while( (line = this.readRow()) != null) {
			/** Row is out of range */
			if( startRow > m_book.getMaxRow() ) {
				return;
			}
			
			int startCol = 0;
			/** Cut word with separator */
			CVSVTokenizer tokens = new CVSVTokenizer(line, m_strSeparator);
			Object[] data = tokens.getTokens();
			for (int i = 0; i < data.length; i++) {
				String temp = (String)data[i];
				
				// A null or whitespace-only token leaves its cell empty, but the column still
				// advances, so with separator "," the row "a,,b" puts a in column 0 and b in
				// column 2 if the tokenizer yields the empty middle token.
				if(temp!=null && !temp.trim().equals("")) {
					setCellDataThrowable(startRow, startCol, temp);
				}
				
				/** Increase Column */
				startCol++;
				
				this.loadingBuf += line.length();
			}
			/** Increase Row */
			startRow++;
		}
	}

	/**
	 * Joins physical lines with "\n" while a quoted field still looks open, so a field containing
	 * line breaks stays one logical row.
	 */
	private String readRow() {
		String row = m_bufferedReader.readLine();
		String tmpRow = row;
		String oneLine;
		
		int scQuotIdx;
		int leftQuotIdx;
		
		boolean addLine = false;
		
		while( tmpRow != null){
			// Both indexes are taken from tmpRow, the latest physical line, not the joined row.
			// With separator ",", the line a,"x gives 1 and 2, so no closing quote follows and the
			// next line is appended. The line a,"x" gives 1 and 4, and the loop stops.
			scQuotIdx = tmpRow.lastIndexOf(m_strSeparator + "\"");
			leftQuotIdx = tmpRow.lastIndexOf("\"");
			
			/* separator followed by a quote found */
			if (scQuotIdx != -1)
			{
				/* a closing quote follows it: the row is complete */
				if (leftQuotIdx > scQuotIdx + 1)
					break;
				
				oneLine = m_bufferedReader.readLine();
				tmpRow = oneLine;
				if(oneLine != null)
				{
					row += "\n" + oneLine;
				}
				addLine = true;
			}
			/* quote at the start of the first line */			
			else if (leftQuotIdx == 0 && !addLine)
			{
				oneLine = m_bufferedReader.readLine();
				tmpRow = oneLine;
				if(oneLine != null)
				{
					row += "\n" + oneLine;
				}
				addLine = true;
			}
			/* continuation line without any quote */
			else if (leftQuotIdx == -1 && addLine)
			{
				oneLine = m_bufferedReader.readLine();
				tmpRow = oneLine;
				if(oneLine != null)
				{
					row += "\n" + oneLine;
				}
			}
			else
				break;
		}
		
		return row;
	}	

	private void setSheetName(){
		m_sheet.setName("Sheet");
	}

	/**
	 * Always reports true. Failures surface as a ConversionException thrown from open.
	 */
	public boolean doFilter() {
		open();
		return true;
	}

	@Override
	public CVBook getBook() {
		return m_book;
	}

	public RoBinary getBytes(){
		return fileBytes;
	}

	public List getCriticalUnSupportedList() {
		return null;
	}

	public DynamicLoss[] getDynamicLossList(){
		return null;
	}

	public int getPreferredExportFilterID(){
		// Only the exact string "\t" counts as tab-separated, and every other separator gets the
		// second ID.
		boolean isTabFile = m_strSeparator.equals("\t");
		
		return isTabFile?    263 : 262;
	}

	@Override
	public int getProgressMax() {
		// Reports 0 until setFileFilterContext has supplied the bytes.
		return fileBytes == null ? 0 : fileBytes.getSize();
	}
	@Override
	public int getProgressMin() {
		return 0;
	}
	@Override
	public int getProgressValue() {
		return this.loadingBuf;
	}

	public DynamicLoss[] getStaticLossList(){
		return null;
	}

	public List getUnSupportedList() {
		return null;
	}
	
	public final void open() {
		try {
			String encoding = SpreadsheetEnvironment.getInstance().getTextEncoding();
			// A null configured encoding falls back to the platform default charset.
			String charsetName = encoding == null ? Charset.defaultCharset().name() : encoding;
			 m_bufferedReader = new CVBufferedReader(new InputStreamReader(this.fileBytes.getInputStream(), charsetName) );
			
			setSheetName();
			m_sheet.setRowRange(0, 1000);
			openText();
			// Called only after every row has been written, so the cell range reflects the loaded
			// data.
			m_sheet.updateCellRange();
		} catch (IOException ioex) {
			/** Log with stack trace */
			TFLog.error(TFLog.Category.FILTER, ioex.getMessage(), ioex);			
			// The failure is logged with its stack trace first, then rethrown wrapped as
			// conversion code 3.
			throw new ConversionException(3, null, ioex);
		}
	}

	protected void setCellDataThrowable(int row, int col, String str){
		// The text goes into the book's shared string table, and the cell stores the returned
		// index.
		m_sheet.setStringIndex(row, col, m_book.addSharedString(str), (short) 0);	
	}

	public void setFileFilterContext(FileFilterContext ffc) {
		this.fileBytes = ffc.bytes;
		
		// Without bytes in the context, the session supplies them, but only when ffc.source is set;
		// otherwise conversion fails with code 2.
		if (fileBytes == null) {
			if (ffc.source == null) {
				throw new ConversionException(2);
			}
			
			this.fileBytes = session.getSource();
		}
	}	

}
