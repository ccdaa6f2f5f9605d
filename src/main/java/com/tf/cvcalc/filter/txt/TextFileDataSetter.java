package com.tf.cvcalc.filter.txt;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.ExternalDataSizeGetter;
import com.tf.cvcalc.filter.ExternalImportOverRangeException;
import com.tf.io.FileSource;
import com.tf.io.IOUtil;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SpreadsheetBook;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DateConverter;
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.DateText;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.FormulaParser;
import com.tf.spreadsheet.doc.util.NumberParser;
import com.tf.spreadsheet.doc.util.SheetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Imports a text file into a sheet, either delimited or fixed width, and also reports the size the
 * import will occupy through getSize.
 */
@SuppressWarnings("all")
public class TextFileDataSetter implements ExternalDataSizeGetter {

	/** row가 몇번째 있는지.. */
    private int readLineCnt = 1;

    private TextImportInfo textInfo;

    private short dateFormatIndex = 0;

    private FileSource xfile;

    private BufferedReader br;

    private NumberParser numberParser = new NumberParser();

    CellFormat cellformat = null;

    protected CVSheet sheet;

    /**
     * Set by setCellDataThrowable when any written row or column passes the sheet limits;
     * setCelldata turns it into an exception unless forced.
     */
    private boolean isMaxBoundsOver;
    

    public TextFileDataSetter(CVBook doc, TextImportInfo info, FileSource xfile) {
        this.textInfo = info;
        this.xfile = xfile;
    }

    /**
     * 날자 형식으로 import하는 column이면 날자 serial 값을 구하고 cellformat을 맞춘다.
     * 
     * @param textColInfo
     * @param text
     * @param row
     * @param col
     * 
     * @return 날자 serial 값, 날자가 아니면 -1
     */
    private double applyDateFormat(TextImportInfo.TextColInfo textColInfo, String text, int row, int col) {

    	// The cell's format is cloned so that changing the date or number index does not alter the
    	// shared format entry in the table.
    	cellformat = sheet.getBook().cellFormatTable.get(sheet.getCell(row, col)
    			.getStyleIndex()).clone();

        double date = -1;

        // 현재 포멧이 날자라면, (날자형태로 import할경우)
        if (textColInfo != null && 2 == textColInfo.format) {
            // isDateForm returns -1 for anything it cannot read as a date, so -1 doubles as the
            // "not a date" marker.
            date = isDateForm(text, textColInfo);

            // 날자형식이라면,
            if (date != -1) {
                cellformat.numberFormatId = dateFormatIndex;
                
            // 날자 형식이 아니라면 default format 으로 바꿔준다..
            } else {

            	// minus 처리 부분
                if (textInfo.minusDisplay && text.lastIndexOf('-') != -1 ) {
                	// Trailing-minus handling here builds a new text that is never used
                	// afterwards, so the value written to the cell is unaffected.
                	double number = isNumber(text.toCharArray());
                	if (!Double.isNaN(number)) {
                		text = '-' + text.substring(0, text.length() - 2);
                	}
                }

                // Index 0 resets a failed date column to the default format.
                cellformat.numberFormatId = 0;
            }

            FormatStrMgr afc = ((SpreadsheetBook) sheet.getBook()).formatStrMgr;
        }

        return date;
    }

    /***
     * advanced의 decimal symbol과 group symbol로 핸들링한 string을 구한다.(getCell용)
     * 
     * @param text
     * @return
     */
    private String createAdvanceStr(String text) {
        // Swaps the user's decimal and group characters for the locale's own ones; only the first
        // character of each setting is used. For example, "1.234,5" with decimal ',' and group '.'
        // would become "1,234.5" in an English locale. The decimal is held apart as '\u0000'
        // meanwhile, so that the two swaps do not undo each other.
        String advatext = text.replace(textInfo.getDecimal().charAt(0), '\u0000') // decimal
        .replace(textInfo.getGroup().charAt(0), NumberParser.getSymbols().getGroupingSeparator()) // group
        .replace('\u0000', NumberParser.getSymbols().getDecimalSeparator());
        try {
            // The parse is only a validity check; its result is discarded and the swapped text is
            // kept only when parsing succeeds.
            new NumberParser().parse(((SpreadsheetBook) sheet.getBook()).formatStrMgr, advatext.toCharArray());
            text = advatext;
        }
        // 그런데 변환시 실패하면(사용자 작성시 오타가 났거나, 기타 원인으로 파싱실패시) 그대로 붙인다..
        catch (NumberFormatException err) {
        }

        return text;
    }

    /***
     * minus가 숫자 오른편에 있을때(정수,소수만 해당)를 핸들링한 string을 구한다.(getCell용)
     * 
     * @param textColInfo
     * @param text
     * @return
     */
    private String createMinusStr(TextImportInfo.TextColInfo textColInfo, String text) {
        // minus가 숫자 오른편에 있을때(정수,소수만 해당)를 핸들링하기 위함.
        if (textInfo.minusDisplay && textColInfo.format != 2 && text.endsWith("-") && !Double.isNaN(isNumber(text.substring(0, text.length() - 1).toCharArray()))) {
            text = '-' + text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * 특수문자 포함여부.
     * 
     * @param value
     * @return
     */
    private boolean existSpecialChar(char[] value) {
        boolean isSpecial = false;

        for (int i = 0; i < value.length; i++) {
            // The second and fourth ranges test >= on both ends, so they match every char from 58
            // and from 123 upward, not just a bounded range.
            if (((value[i] >= 32) && (value[i] <= 47)) || ((value[i] >= 58) && (value[i] >= 64)) || ((value[i] >= 91) && (value[i] <= 96)) || ((value[i] >= 123) && (value[i] >= 126))) {
                isSpecial = true;
                break;
            }
        }

        return isSpecial;
    }

    /////////////////////////////////////////////////////////////////////////
    // setData관련 메소드
    /////////////////////////////////////////////////////////////////////////

    /**
     * 한개 Column 을 Export할경우
     * 
     * @param startRow
     * @param startColumn
     * @param textColInfo
     * 
     * @return
     */
    private CellRange exportOneColumn(int startRow, int startColumn, TextImportInfo.TextColInfo textColInfo) {

        int n;
        StringBuffer value = new StringBuffer();
        int row = startRow;
        int column = startColumn;

        CellRange range;

        try {
            // start...
            while ((n = br.read()) != -1) {

                // line end.
                if (isLineEnd(n)) { // CR, LF or CR LF
                    setCellDataThrowable(row, column, value.toString(), textColInfo);
                    value.delete(0, value.length());
                    row++;
                }

                // text append.
                if ((n != 10) && (n != 13)) {
                    value.append((char) n);
                }
            }

            // Flushes the last line, which has no terminating CR.
            setCellDataThrowable(row, column, value.toString(), textColInfo);
            br.close();

            range = new CellRange(startRow, startColumn, row, column);

        } catch (IOException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            range = null;
        }

        return range;
    }

    /** Whether a character ends a line; the LF of a CR LF pair is read with its CR. */
    private boolean isLineEnd(int n) throws IOException {
        if (n == 13) {
            br.mark(1);
            if (br.read() != 10) {
                br.reset();
            }
        }
        return n == 10 || n == 13;
    }

    private void initFormatStr() {
        // The first pattern in the locale's date symbols picks the number format index used for
        // every cell imported as a date.
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
        String sampleStr = dateFormatSymbols.getDatePatterns()[0];

        dateFormatIndex = ((SpreadsheetBook) sheet.getBook()).formatStrMgr.registerFormat(sampleStr);
    }

    private void initReader(FileSource xfile) {
        InputStream stream;

        try {
            // On IOException br stays unset, and later reads will fail with a NullPointerException
            // instead.
            stream = IOUtil.openInputStream(xfile);
            InputStreamReader isr = new InputStreamReader(stream, textInfo.charsetStr);

            br = new BufferedReader(isr);
        } catch (IOException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }

    /***
     * date형태인지 확인한다.
     * 
     * @param text
     * @param format
     * @return
     */
    private double isDate(String text, String format) {
        DateText dcs = new DateText(text);
        double serial = -1;
        try {
            DateConverter dcf = new DateConverter();
            // Any parsing failure is swallowed and leaves -1, the "not a date" value.
            serial = dcf.toSerial(new DateConverter().compile(format), dcs, false);
        } catch (Exception e) {
        }
        return serial;
    }

    /***
     * date형태인지 확인한다.
     * 
     * @param text
     * @param textColInfo
     * @return
     */
    private double isDateForm(String text, TextImportInfo.TextColInfo textColInfo) {
        int dateInfo = textColInfo.dateInfo;
        char[] dateChar = text.toCharArray();
        double date = -1;

        // 문자가 포함되있다면, 잘못된 data이므로 default로 import해야한다.
        if (!isIncludeChar(dateChar) && existSpecialChar(dateChar)) {
            String format = "";
            String filterStr = "";

            // 날자를 계산할때는 날자 이외의 특수문자는 기두. 날자의 경우는 두개 이상이 기두가 있기때문에,
            // 임의로 하나의 '/'기두로 바꿔서 계산하면된다.
            for (int i = 0; i < dateChar.length; i++) {
                // Each non-digit becomes '/', so "2020-01-05" is parsed as "2020/01/05" against a
                // slash pattern.
                if (isNumber(dateChar[i]))
                    filterStr += dateChar[i];
                else
                    filterStr += "/";
            }

            // dateInfo 0 to 5 picks the field order; any other value gives an empty pattern, which
            // isDate treats as not a date.
            format = dateInfo == 0 ? "mm/dd/yyyy" : // 0
            dateInfo == 1 ? "dd/mm/yyyy" : // 1
            dateInfo == 2 ? "yyyy/mm/dd" : //2
            dateInfo == 3 ? "mm/yyyy/dd" : //3
            dateInfo == 4 ? "dd/yyyy/mm" : //4
            dateInfo == 5 ? "yyyy/dd/mm" : ""; //5

            date = isDate(filterStr, format);
        }
        return date;
    }

    /***
     * 구분자인지 아닌지 판단한다.
     * 
     * @param ch
     * @return
     */
    private boolean isDelColPlus(char ch) {

        // Valid only for delimited imports; a fixed-width info object makes this cast throw.
        TextImportDelimitInfo dInfo = (TextImportDelimitInfo) textInfo;

        return ((dInfo.isSpaceChecked && (ch == ' ')) || // space
                (dInfo.isCommaChecked && (ch == ',')) || // comma
                (dInfo.isSemicolonChecked && (ch == ';')) || // semicolon
                (dInfo.isTabChecked && (ch == '	')) || // tab
        ((null != dInfo.getEtcStr()) && (ch == dInfo.getEtcStr().charAt(0))) // etc
        );

    }

    /***
     * 문자 포함하고 있는지.
     * 
     * @param value
     * @return
     */
    private boolean isIncludeChar(char[] value) {
        boolean isInclude = false;

        for (int i = 0; i < value.length; i++) {
            if (Character.isLetter(value[i])) {
                isInclude = true;
                break;
            }
        }

        return isInclude;
    }

    /***
     * 숫자 형태인지 확인.
     * 
     * @param numChar
     * @return
     */
    private double isNumber(char[] numChar) {
        // NaN means "not a number".
        double number = Double.NaN;
        try {
            numberParser.parse(((SpreadsheetBook) sheet.getBook()).formatStrMgr, numChar);
            number = numberParser.getValue();
        } catch (NumberFormatException e) {
        }
        return number;
    }

    private boolean isNumber(char ch) {
        // ASCII '0' to '9' only.
        return (ch >= 48 && ch <= 57) ? true : false;
    }

    /**
     * 숫자인지.
     * 
     * @param numberChar
     * @return
     */
    private boolean isPureNumber(char[] numberChar) {
        boolean extable = true;

        for (int i = 0; i < numberChar.length; i++) {
            if (Character.isDigit(numberChar[i])) {
                extable = true;
            } else {
                return false;
            }
        }

        return extable;
    }

    /**
     * row시작점 잡기위한 메소드.
     */
    private void readLine() {
        // Skips lines until readLineCnt reaches startRow; i is never changed, and an IOException
        // does not stop the loop, so a failing read repeats.
        for (int i = textInfo.startRow; i > readLineCnt;) {
            try {
                br.readLine();
                readLineCnt++;
            } catch (IOException e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }
    }

    /***
     * cell에 data 를 Set 한다.
     * 
     * @param cellValue
     * @param textColInfoList
     * @param field the field's index in the line, which picks its column info
     * @param column
     * @param row
     */
    private void setCellData(String cellValue, ArrayList textColInfoList, int field, int column, int row) {
        // Fields past the configured list get a new default column info.
        TextImportInfo.TextColInfo textColInfo = field >= textColInfoList.size() ? textInfo.createTextColInfo() : (TextImportInfo.TextColInfo) textColInfoList.get(field);
        String strValue = createAdvanceStr(cellValue); // advanced 부분
        strValue = createMinusStr(textColInfo, strValue); // minus 부분
        
        // The value is written before setTextFormat reads the cell's format index.
        setCellDataThrowable(row, column, strValue, textColInfo);
        setTextFormat(textColInfo, row, column, strValue);
    }
    
    private CellRange setCellDataDelimiter(int startRow, int startColumn) {

        int n;
        TextImportDelimitInfo dInfo = (TextImportDelimitInfo) textInfo;
        ArrayList textColInfoList = dInfo.getTextColInfo();
        StringBuilder cellValue = new StringBuilder(0);

        int i = 0;

        boolean initTextQ = false;

        int prev = -1;
        char prevChar = 0;
        
        int maxcolumn = startColumn;
        
        CellRange range;

        try {
            int row = startRow;
            int column = startColumn;

            // start...
            readLine();

            while ((n = br.read()) != -1) {

                // Extends the per-column list so index i is always valid when a run of delimiters
                // goes past the known columns.
                if (textColInfoList.size() <= i) {
                    // 구분자가 연속으로 나올려면 배열에 저장공간이 필요함.
                    dInfo.addTextInfo(1);
                }

                // textqualifier에 대한 오해의 소지.. advance 옵션에서 해주면 되지만
                // 난처함..건너뛰어야하는 경우도 있기때문.
                if (dInfo.selectedTextFixCombo != null && n == dInfo.selectedTextFixCombo.charAt(0)) {

                    // 앞에 '가 들어가있는데 .. 또 안나올경우 ''를 표현해야함.
                    // Only a quote right after a closing one is kept; "" alone is an empty field.
                    if (prevChar == n && !initTextQ) {
                        cellValue.append((char)n);
                    }
                    initTextQ = !initTextQ;
                }

                if (!initTextQ && ((dInfo.isSpaceChecked && (n == ' ')) || // space, consecutiveDelimCols 미선택시 계단식으로 가야함.
                        (dInfo.isCommaChecked && (n == ',')) || // comma
                        (dInfo.isSemicolonChecked && (n == ';')) || // semicolon
                        (dInfo.isTabChecked && (n == '	')) || // tabul
                ((null != dInfo.getEtcStr()) && (n == dInfo.getEtcStr().charAt(0))))) { // etc

                    if (textColInfoList.size() == i + 1) {
                        textColInfoList.add(dInfo.new TextColInfo());
                    }

                    // textColumn 에 지정되어 있는 format이 dot이면 무시..
                    if (textColInfoList.get(i) != null && ((TextImportInfo.TextColInfo)textColInfoList.get(i)).format == 3) {
                        cellValue.delete(0,cellValue.length());
                        i++;
                    }
                    // 한칸이동.
                    else if (dInfo.isAsOneChecked) {
                        // 이전에 delimit(이런경우도 있을수있기떈문에 char로 체크)과 같다면 value에 넣지 않는다.
                        if (prev == n) {
                            cellValue.delete(0,cellValue.length());
                        } else {
                            setCellData(cellValue.toString(), textColInfoList, i, column, row);
                            cellValue.delete(0,cellValue.length());
                            column++;
                            i++;
                        }
                    } else {
                        setCellData(cellValue.toString(), textColInfoList, i, column, row);
                        cellValue.delete(0,cellValue.length());
                        column++;
                        i++;
                    }
                }else if(n == 10){
                    readLineCnt++;
                    if((textColInfoList.get(i) == null || ((TextImportInfo.TextColInfo)textColInfoList.get(i)).format != 3))
                        setCellData(cellValue.toString(), textColInfoList, i, column, row);
                    cellValue.delete(0,cellValue.length());
                    row++;
                    maxcolumn = Math.max(maxcolumn,column);
                    column = startColumn;
                    i=0;
                }else if(n == 13){
                    readLineCnt++;
                    br.mark(1);
                    int read = br.read();
                    if((textColInfoList.get(i) == null || ((TextImportInfo.TextColInfo)textColInfoList.get(i)).format != 3))
                        setCellData(cellValue.toString(), textColInfoList, i, column, row);
                    cellValue.delete(0,cellValue.length());
                    row++;
                    maxcolumn = Math.max(maxcolumn,column);
                    column = startColumn;
                    i=0;
                    
                    // CR 다음 문자가 LF가 아니면 다음 줄의 첫 문자이다: 루프에서 다시 읽는다.
                    if(read != 10 && read != -1) br.reset();
                }else{ // text append.
                    // textfixcombo 와 다를경우에만 붙인다.
                    if (dInfo.selectedTextFixCombo == null || (dInfo.selectedTextFixCombo != null && n != dInfo.selectedTextFixCombo.charAt(0))) {
                        cellValue.append((char) n);
                    }
                }

                prev = n;
                prevChar = (char)n;
            }

            if (i >= textColInfoList.size() || textColInfoList.get(i) == null || ((TextImportInfo.TextColInfo)textColInfoList.get(i)).format != 3)
                setCellData(cellValue.toString(), textColInfoList, i, column, row);
            br.close();

            // maxcolumn is updated only at line ends, so a last line without a newline that has
            // more fields is not counted.
            range = new CellRange(startRow, startColumn, row, maxcolumn);

        } catch (IOException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            range = null;
        }

        return range;
    }

    private CellRange setCellDataFixed(int startRow, int startColumn) {

        int n;
        StringBuffer value = new StringBuffer();
        TextImportFixedInfo fInfo = (TextImportFixedInfo) textInfo;

        // colLen is the character count at which the current field ends.
        int colLen = fInfo.getColChar(0);
        int row = startRow;
        int column = 0;
        int cnt = 0;

        CellRange range;

        readLine();

        // 전체 column이면..
        if (colLen == sheet.getMaxColumn()) {

            range = exportOneColumn(startRow, startColumn, (TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(0));

        } else {
            
            try {
                // start...
                while ((n = br.read()) != -1) {

                    // line end.
                    if (isLineEnd(n)) { // CR, LF or CR LF
                        readLineCnt++;
                        // format이 dot 이면 무시한다.
                        if ((fInfo.getTextColInfo().size() != 0) && ((TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(column)).format != 3) {
                            TextImportInfo.TextColInfo textColInfo = (TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(column);
                            String rVal = value.toString();
                            rVal = createAdvanceStr(rVal);

                            // minus 처리부분.
                            rVal = createMinusStr(textColInfo, rVal);
                            
                            setCellDataThrowable(row, column + startColumn, rVal, textColInfo);
                            setTextFormat(textColInfo, row, column + startColumn, rVal);
                            value.delete(0, value.length());
                            cnt = 0;
                        }
                        // columnInfo가 없는경우도 한번 colum + 1을 해줘야하기떄문에 들어와야함.
                        else if (fInfo.getTextColInfo().size() == 0) {
                            setCellDataThrowable(row, column + startColumn, value.toString(), null);
                            value.delete(0, value.length());
                            cnt = 0;
                        }
                        // New lines restart at the first boundary with an empty field.
                        value.delete(0, value.length());
                        cnt = 0;
                        colLen = fInfo.getColChar(0);
                        row++;
                        column = 0;
                    }
                    // CR, LF 이외의 문자.
                    else if ((n != 10) && (n != 13)) {
                        value.append((char) n);
                        cnt++;
                    }
                    // column. 
                    if (cnt == colLen) {

                        // format이 dot 이면 무시한다.
                        if ((fInfo.getTextColInfo().size() != 0) && ((TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(column)).format != 3) {
                            TextImportInfo.TextColInfo textColInfo = (TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(column);
                            String rVal = value.toString();
                            rVal = createAdvanceStr(rVal);

							// minus 처리부분.
							rVal = createMinusStr(textColInfo, rVal);
                            
                            setCellDataThrowable(row, column + startColumn, rVal, textColInfo);
                            setTextFormat(textColInfo, row, column + startColumn, rVal);
                            column++;
                            colLen = fInfo.getColChar(column);
                            value.delete(0, value.length());
                        }
                        // columnInfo가 없는 경우.
                        else if (fInfo.getTextColInfo().size() == 0) {
                            setCellDataThrowable(row, column + startColumn, value.toString(), null);
                            column++;
                            colLen = fInfo.getColChar(column);
                            value.delete(0, value.length());
                        }
                        // A skipped column moves on to the next boundary too.
                        else {
                            column++;
                            colLen = fInfo.getColChar(column);
                            value.delete(0, value.length());
                        }

                    }
                }

                // value에 남은 것들. ex) row의 끝수가 딱 떨어지지 않는경우.
                if (value.length() > 0) {

                    // format이 dot 이면 무시한다.
                    if ((fInfo.getTextColInfo().size() != 0) && ((TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(column)).format != 3) {
                        TextImportInfo.TextColInfo textColInfo = (TextImportInfo.TextColInfo) fInfo.getTextColInfo().get(column);
                        String rVal = value.toString();
                        rVal = createAdvanceStr(rVal);

						// minus 처리부분.
						rVal = createMinusStr(textColInfo, rVal);
                        
                        setCellDataThrowable(row, column + startColumn, rVal, textColInfo);
                        setTextFormat(textColInfo, row, column + startColumn, rVal);
                    } else {
                        setCellDataThrowable(row, column + startColumn, value.toString(), null);
                    }
                }

                br.close();
                // The width comes from the defined column count, not the data.
                range = new CellRange(startRow, startColumn, row, startColumn + fInfo.getColCount());

            } catch (IOException e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
                range = null;
            }
        }

        return range;
    }

    private void setTextFormat(TextImportInfo.TextColInfo textColInfo, int row, int column, String value) {
    	
    	CellFormat curformat = sheet.getBook().cellFormatTable
    			.get(sheet.getCell(row, column).getStyleIndex()).clone();

        // Format 0 stores the unchanged cloned format back into the cell; format 1 writes the text
        // as read with index 49 (Text), and 2 and 3 do nothing.
        if (textColInfo.format == 0)
        {
        	Cell cell = sheet.getCell(row, column);
        	sheet.getBook();
        	cell.setStyleIndex((short) sheet
					.getBook().cellFormatTable.add(curformat));  
        }
        // format이 text인경우
        else if (textColInfo.format == 1 && !value.equals(""))
        {
            curformat.numberFormatId = 49;
            sheet.setStringIndex(row, column, sheet.getBook().addSharedString(value), (short) sheet.getBook().cellFormatTable.add(curformat));
        }
        // 날자형식인경우 (날자 도트 형식과는 상관없다.(dot형식은 무시하고 가야하기때문에)
        else if (textColInfo.format == 2)
        {
        }
        else if(textColInfo.format == 3)
        {

        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 가상메소드
    /////////////////////////////////////////////////////////////////////////
    /**
     * 텍스트파일의 사이즈 계산
     */
    @Override
    public CellRange getSize() {

    	int rowCnt = 0;
        int column = 0;
        int fixcolumn = 0;
        CellRange fSize = null;
        
        // init reader
        initReader(xfile);
        
        // delimit
        if (textInfo.isDelimitDataType) {

            TextImportDelimitInfo dInfo = (TextImportDelimitInfo) textInfo;

            int n;

            try {

                readLine();
                readLineCnt = 1;

                // Counts rows and the widest line in delimiters; quoted sections are skipped
                // whole, so delimiters inside them are not counted.
                while ((n = br.read()) != -1) {

                    if (isDelColPlus((char) n)) {
                        column++;

                        // textqualifier에 대한 오해의 소지.. advance 옵션에서 해주면 되지만
                        // 난처함..건너뛰어야하는 경우도 있기때문.
                    } else if (dInfo.selectedTextFixCombo != null && n == dInfo.selectedTextFixCombo.charAt(0)) {
                        int cTextQ;

                        while ((cTextQ = br.read()) != -1) {
                            if (dInfo.selectedTextFixCombo.charAt(0) == cTextQ) {
                                break;
                            }
                        }
                    }

                    // LF를 만난경우
                    else if (n == 10) {
                        fixcolumn = Math.max(fixcolumn, column);
                        rowCnt++;
                        column = 0;
                    }
                    // CR을 만난 경우
                    else if (n == 13) {
                        rowCnt++;
                        fixcolumn = Math.max(fixcolumn, column);
                        n = br.read();
                        // The char after CR is used up here; if it is a delimiter, the new line
                        // starts with one column already counted.
                        column = n != 10 && isDelColPlus((char) n) ? 1 : 0;
                    }

                }
            } catch (Exception e) {
				TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }finally{
				try {
					br.close();
				} catch (IOException e) {
				}
            }

            // fixcolumn is updated only at line ends, so a last line with no newline does not add
            // to the width.
            fSize = new CellRange(0, 0, rowCnt, fixcolumn);
        }
        // fixed
        else {
            try {
                // Fixed mode counts every line and does not skip startRow lines.
                while (br.readLine() != null) {
                    rowCnt++;
                }
            } catch (IOException e) {
				TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
            TextImportFixedInfo fInfo = (TextImportFixedInfo) textInfo;
            fSize = new CellRange(0, 0, rowCnt, fInfo.getColCount());
        }

        return fSize;
    }

    /**
     * 텍스트파일 입력 
     * 
     * @param sheet
     * @param startRow
     * @param startColumn
     * @param isOpenforce
     *
     * @return	입력된 영역
     */
    public CellRange setCelldata(CVSheet sheet, int startRow, int startColumn, boolean isOpenforce) {

        CellRange range;

        try {
            this.sheet = sheet;
            sheet.setName(SheetUtil.getFileName(xfile.getPath()));

            // reader 초기화.
            initReader(xfile);

            // format str 초기화.
            initFormatStr();

            // A start row past the sheet's row limit imports nothing and returns null.
            if (textInfo.startRow > sheet.getBook().getMaxRow()) {
                return null;
            }

            if (textInfo instanceof TextImportDelimitInfo) {

                range = setCellDataDelimiter(startRow, startColumn);

            } else {

                range = setCellDataFixed(startRow, startColumn);

            }

            // exception처리.
            if (!isOpenforce && isMaxBoundsOver) {
                // Raised after the data has already been written, and it carries the range that
                // was written.
                throw new ExternalImportOverRangeException(range);
            }

        } finally {
            try {
                br.close();
            } catch (IOException e) {
                TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            }
        }

        return range;
    }
    

    protected void setCellDataThrowable(int row, int col, String value,
			TextImportInfo.TextColInfo textColInfo) {

		// 빈 값이면 아무것도 하지 않는다.
		if (value.equals("")) {

		} else {
			if( row > sheet.getMaxRow() || col > sheet.getMaxColumn()){
				isMaxBoundsOver = true;
			}
			boolean isFormula = false;
            // A leading '=' is parsed as a formula; if parsing fails, the text is stored as a
            // plain string.
            if (value.charAt(0) == '=') {
				// 수식인 경우에는 formula toText 함수를 한번 거쳐야한다.
				isFormula = true;
				FormulaParser func = sheet.getBook().getFormulaContext()
						.getParser();
				try {
					byte[] datas = func.parse(value, sheet
							.getIndex(), true);
					sheet.setFormula(row, col, datas, null, (byte) 0, sheet.getCell(row, col).getStyleIndex());
				} catch (FormulaException err) {
					sheet.setStringIndex(row, col, sheet.getBook().addSharedString(value), (short) 0);
				}

			}

            // text인 경우에는 그대로 넣고, 위에서 일찌기 numfmt에 대해서 걸러지기 때문에, 괜찮다.
			if (!isFormula) {
				double patternValue = applyDateFormat(
						textColInfo, value, row, col);

				// 날자형식이라면, 한번 다시 걸러주도록 한다.
				if (patternValue != -1.0) {
					sheet.setNumberValue(row, col, patternValue, sheet.getCellFormatIndex(row, col));
					{
						Cell cell = sheet.getCell(row, col);
						sheet.getBook();
						cell.setStyleIndex((short) sheet
                                .getBook().cellFormatTable.add(cellformat));

					}
				} else {

					char[] checkValue = value.toCharArray();
					double convertValue = isNumber(checkValue);

					// '$'로 시작하면 문자열로 넣는다.
					if (value.charAt(0) == '$') {
						sheet.setStringIndex(row, col, sheet.getBook().addSharedString(value),
								(short) sheet.getBook()
										.cellFormatTable.add(cellformat));
					} else {

						// 숫자타입인지 ?
						int indexer = value.indexOf('%');
						if (!Double.isNaN(convertValue)) {
							if (indexer == -1) {

								// 국제 셋팅으로 바꿔줘야한다.
								// 일단은 지금 가진 format index로 변경한다..
								// The detected format goes on the cell's own copy of its format.
								cellformat.numberFormatId = numberParser
										.getFormatIndex();

								sheet.setNumberValue(row, col,
										convertValue,
										(short) sheet.getBook().cellFormatTable.add(cellformat));

							} else {

								// isPercentage.
								boolean isPercentage = false;
								if (indexer != -1) {
									isPercentage = true;
									String pValue = "";
									for (int i = 0; i < checkValue.length; i++) {
										if (checkValue[i] != '%') {
											pValue = pValue + checkValue[i];
										}
									}
									// Digits only, e.g. "15%", get index 9; something like "1.5%"
									// gets 10. The value is divided by 100, so "15%" becomes 0.15.
									if (isPureNumber(pValue.toCharArray())) {
										cellformat.numberFormatId = 9;
									} else {
										cellformat.numberFormatId = 10;
									}
									// 추후에 number format의 percentage 기두 형식을 맞춰주기위해서 .
									value = pValue;
								}

								double percantage = 0;
								try {
									percantage = Double
											.parseDouble(value);
									if (isPercentage) {
										percantage = (percantage / 100);
									}
								} catch (Exception e) {
									// If Double.parseDouble rejects the text without '%' (for
									// example, it still has group separators), the text is stored
									// as a string without the '%'.
									sheet.setStringIndex(row,
											col,
											sheet.getBook().addSharedString(value),
											(short) 0);
									return;
								}

								sheet.setNumberValue(row, col, percantage,
										(short) sheet.getBook()
                                                .cellFormatTable.add(cellformat));
								sheet.getCell(row, col).getStyleIndex();
							}
						} else
							sheet.setStringIndex(row, col, sheet.getBook().addSharedString(value),
									(short) 0);
					}
				}
			}
        }
    }
}
