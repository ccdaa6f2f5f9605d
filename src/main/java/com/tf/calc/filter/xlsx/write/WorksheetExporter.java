/*
 * Writes one worksheet as SpreadsheetML XML into a temporary file, which later serves as the
 * part's contents. doExport opens a UTF-8 buffered writer and writes the header. writeWorksheet
 * then emits the sheet's child elements in a fixed order, each from a helper that reads the sheet
 * and the parent exporter. Conditional formatting carries state between steps:
 * writeConditionalFormatting builds reversePriorityMap and collects rules that need the x14
 * extension into extCFRules, and writeExtensionList later reads both, so it must run afterwards.
 * getContents reopens the temporary file and clearContents deletes it.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.calc.filter.xlsx.util.ConditionalFormattingExporterUtil;
import com.tf.calc.filter.xlsx.util.GuidGenerator;
import com.tf.cvcalc.doc.AboveAverageParams;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CFRulePriorityComparator;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ColorScaleCFRule;
import com.tf.cvcalc.doc.ColorScaleCFValue;
import com.tf.cvcalc.doc.ColorScaleColor;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.cvcalc.doc.DataBarCFRule;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.cvcalc.doc.IconSetCFRule;
import com.tf.cvcalc.doc.IconSetCFValue;
import com.tf.cvcalc.doc.TimePeriodParams;
import com.tf.cvcalc.doc.Top10CFRule;
import com.tf.cvcalc.doc.Top10Params;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.Columns;
import com.tf.spreadsheet.doc.RangeFormatter;
import com.tf.spreadsheet.doc.ReferenceStyle;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.Rows;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.ErrorCodes;
import com.tf.spreadsheet.doc.util.IntRange;
import com.tf.spreadsheet.doc.util.RangeUtil;
import com.tf.spreadsheet.doc.util.StringUtil;
import com.tf.spreadsheet.doc.util.UnitConverter;

import lombok.SneakyThrows;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Several protected write methods have empty bodies here, so their elements (page setup, panes,
 * hyperlinks and others) are written only if a subclass overrides them.
 */
public class WorksheetExporter extends SheetExporter {

    /**
     * Temporary file filled by doExport and read back by getContents; it is null after
     * clearContents.
     */
    private File file;
     
    /**
     * Extra capacity for the formula wrapper tags: "<formula>" has 9 characters and "</formula>"
     * has 10, which gives 19.
     */
    public static final int CONDITIONAL_FORMATTING_FORMULA_DEFAULT_LENGTH = 19;
     
    /**
     * Maps a region index to its list of ExtensionCFRuleInfo entries for the x14 extension list.
     * It stays null until the first extension rule is added, and writeExtensionList writes nothing
     * while it is null.
     */
    private Map extCFRules;

    /**
     * Set by writeConditionalFormatting from the sheet's distinct rule priorities and read by
     * writeCfRule and writeX14CfRule. It is null before that, so those writers depend on the call
     * order in writeWorksheet.
     */
    Map reversePriorityMap = null;


    /**
     * Appends the entry to the region's list, creating the map and the list on first use. Entries
     * keep insertion order within a region, and writeX14ConditionalFormatting writes them in that
     * order.
     */
    private void addExtensionCFRuleInfo(int regionIndex, ExtensionCFRuleInfo extRuleInfo) {
        if(extCFRules == null) {
            extCFRules = new HashMap();
        }
        
        List rules = (List)extCFRules.get(regionIndex);
        if(rules == null) {
            rules = new ArrayList();
            extCFRules.put(regionIndex, rules);
        }
        rules.add(extRuleInfo);
    }
    
    /**
     * Passes everything to SheetExporter; no output is produced until doExport runs.
     */
    public WorksheetExporter(String name, SpreadsheetDocument spreadsheetDocument, WorkbookExporter workbookExporter, int sheetIdx) {
        super(name, spreadsheetDocument, workbookExporter, sheetIdx);
    }
    
    /**
     * Walks the region's rules, sets toughRecalc once any rule carries that flag, and records the
     * rule count; an empty list leaves count at its default. The caller fills id and regionIndex
     * afterwards, and cfCount grows as rules are written.
     */
    private CondFmtTypeResult findCondFmtType(List cfRuleList) {
        CondFmtTypeResult result = new CondFmtTypeResult();
        
        for (int i = 0; i < cfRuleList.size(); i++) {
            CFRule curCFRule = (CFRule) cfRuleList.get(i);
            
            if (result.toughRecalc == false) {
                if (curCFRule.toughRecalc) {
                    result.toughRecalc = true;
                }
            }
            result.count = cfRuleList.size();
        }
        
        return result;
    }

    /**
     * Created on first use and kept for the whole sheet, so every data bar and extension icon set
     * rule draws its id from the same generator.
     */
    private GuidGenerator guidGenerator = null;
    private String generateGuid() {
        if(guidGenerator == null) {
            guidGenerator = new GuidGenerator();
        }
        return guidGenerator.generate();
    }
    
    /**
     * Unparses a cfvo formula relative to the top-left cell of the bounding area of the region's
     * ranges, so relative references come out as seen from that cell. The first character of the
     * unparsed text is dropped, and the rest is passed through normalizeData before it is written.
     */
    private String getFormula(int regionIndex, CFValueObject value) {
        CellRange[] ranges = sheet.getConditionalFormats().getRegion(regionIndex).getRanges();         
        CellRange bound = RangeUtil.getBoundingArea(ranges);
        
        byte[] formula = value.formula;
        String formulaText = parent.getFormulaUnparser().unparse(true, (byte) 103, formula, sheet.getIndex(), bound.getFirstRow(), bound.getFirstCol());
        return StringUtil.normalizeData(formulaText.substring(1, formulaText.length()));
    }
    
    /**
     * Joins the region's ranges into one space-separated sqref with no trailing space. For
     * example, ranges A1:B2 and D4 give "A1:B2 D4".
     */
    private String getSqref(int regionIndex) {
        CellRange[] sqrefRanges = sheet.getConditionalFormats().getRegion(regionIndex).getRanges();
        String sqrefRange = "";
        for(int i = 0; i < sqrefRanges.length; i++) {
            sqrefRange += RangeFormatter.format(ReferenceStyle.DEFAULT, sqrefRanges[i], false, 0, 0, true);
            if(i != sqrefRanges.length - 1) {
                sqrefRange += " ";
            }
        }
        return sqrefRange;
    }
    
    /**
     * Recovers the literal that a text rule searches for from its first formula: the unparsed text
     * is split on double quotes and the piece after the first quote is returned. For unparsed text
     * ISNUMBER(SEARCH("ab",A1)) the result is ab. It returns null when the rule has no formula or
     * the text has no quote, and writeCfRule then leaves out the text attribute.
     */
    private String getText(CFRule cfRule, CondFmtTypeResult result) {
        CellRange[] ranges = sheet.getConditionalFormats().getRegion(result.regionIndex).getRanges();         
        CellRange bound = RangeUtil.getBoundingArea(ranges);
        
        byte[] formula = cfRule.getFormula1();
        String stringValue = null;
        String[] writeValue = null;
        if (formula != null) {
            String formulaText = parent.getFormulaUnparser().unparse(true, (byte) 103, formula, sheet.getIndex(), bound.getFirstRow(), bound.getFirstCol());
            if (formulaText.contains("\"")) {
                writeValue = formulaText.split("\"");
                stringValue = writeValue[1];
            }
        }
        return stringValue;
    }
    
    
    
    /**
     * Builds one c element in a StringBuilder and writes it in a single call. The r attribute is
     * the cell address, and s is written only for a non-zero style. The t attribute is chosen in
     * the order boolean, error, formula string, shared string, and numeric cells get none. A
     * formula goes before the value, and the value element is skipped when getValue returns null.
     */
    @SneakyThrows
    private void writeC(BufferedWriter writer, Cell cell, int rowIndex, int colIndex) {
        
        boolean isFormulaCell;
        Object value;
        
        isFormulaCell = cell.isFormula();
        value = cell.getValue(sheet.getBook());
        
        // Rough buffer size: 20 for a plain cell and 50 for a formula, plus 30 when a value
        // exists, so a formula cell with a value starts at 80.
        int capacity = isFormulaCell ? 50 : 20;
        if (value != null) {
            capacity = (short) (capacity + 30);
        }
        StringBuilder strBuilder = new StringBuilder(capacity);
        strBuilder.append("<c");
        
        strBuilder.append(" r=\"").append(XlsxWriteUtil.getRangeString(rowIndex, colIndex)).append("\"");
        
        if (cell.getStyleIndex() != 0) {
            strBuilder.append(" s=\"").append(cell.getStyleIndex()).append("\"");
        }
        if (cell.isBoolean()) {
            strBuilder.append(" t=\"b\"");
        } else if (cell.isError()) {
            strBuilder.append(" t=\"e\"");
        } else if (isFormulaCell && cell.isString()) {
            strBuilder.append(" t=\"str\"");
        } else if (cell.isString()) {
            // For a rich-text shared string (one with runs), the font index of the cell's style is
            // recorded in the parent's sstMap under the string's index. Strings without runs are
            // not recorded.
            int idx = cell.getSharedStringIndex();
            RichText sharedStr = (RichText) sheet.getBook().sharedStrings.get(idx);
            
            if(sharedStr.runs != null) {
                CellFormat cellStyle = sheet.getBook().cellFormatTable.get(cell.getStyleIndex());
                parent.sstMap.put(idx, cellStyle.fontIndex);
            }
            strBuilder.append(" t=\"s\"");
        }
        strBuilder.append(">");
        
        if (isFormulaCell) {
            writeF(strBuilder, cell);
        }

        if (value != null) {
            writeV(strBuilder, cell, value);
        }

        strBuilder.append("</c>");
        writer.write(strBuilder.toString());
    }
    /**
     * The value text depends on the cell kind. A formula string writes its computed text, and a
     * plain string writes its index into the shared string table, matching t="s". An error writes
     * its error string, and any other value is written through toString and normalizeData.
     */
    private void writeV(StringBuilder strBuilder, Cell cell, Object value) {
        strBuilder.append("<v>");
        
        if (cell.isString()) {
            if (cell.isFormula()) {
                String val = cell.getText(sheet.getBook());
                // The whole text is escaped for XML: every ampersand, not only the first.
                val = StringUtil.normalizeData(val);
                // convertUnvisibleChar runs after normalizeData, so whatever it produces is not
                // escaped again.
                val = XlsxWriteUtil.convertUnvisibleChar(val);
                strBuilder.append(val);
            } else {
                strBuilder.append(cell.getSharedStringIndex());
            }
        } else if (cell.isError()) {
            strBuilder.append(ErrorCodes.toErrorString(cell.getErrorCode()));
        } else if (cell.isBoolean()) {
            // A boolean is written 1 or 0.
            strBuilder.append((Boolean) value ? "1" : "0");
        } else {
            strBuilder.append(StringUtil.normalizeData(value.toString()));
        }
        
        strBuilder.append("</v>");
    }
    
    /**
     * Unparses the cell's token array with this exporter's id as the sheet and row and column 0 as
     * the origin, then wraps the text in an f element.
     */
    protected void writeF(StringBuilder strBuilder, Cell cell) {
        String text;
        try {
            text = parent.getFormulaUnparser().unparse(false, (byte) 103, cell.getFormula(), id, 0, 0);
        } catch (RuntimeException e) {
            // Tokens POI cannot read leave the cell with its last value only.
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // The first character of the unparsed text is dropped and the remainder is escaped with
        // normalizeData.
        strBuilder.append("<f>").append(StringUtil.normalizeData(text.substring(1))).append("</f>");
    }
    
    

    /**
     * The default row height is written in points. customHeight marks a height that differs from
     * the document default, and zeroHeight mirrors the sheet flag.
     */
    @SneakyThrows
    private void writeSheetFormatPr(BufferedWriter writer) {
        writer.write("<sheetFormatPr defaultRowHeight=\"" + UnitConverter.toPoints(sheet.getDefaultRowHeight()) + "\"");
        if (sheet.getDefaultRowHeight() != SpreadsheetDocument.DEFAULT_ROW_HEIGHT) {
            writer.write(" customHeight=\"1\"");
        }
        if (sheet.zeroHeight) {
            writer.write(" zeroHeight=\"1\"");
        }
        // Outline levels are written one lower than stored, so a stored colLevel of 3 becomes
        // outlineLevelCol="2", and a stored 0 writes nothing.
        if (sheet.getOutlineLevels().colLevel != 0) {
            writer.write(" outlineLevelCol=\"" + (sheet.getOutlineLevels().colLevel - 1) + "\"");
        }
        if (sheet.getOutlineLevels().rowLevel != 0) {
            writer.write(" outlineLevelRow=\"" + (sheet.getOutlineLevels().rowLevel - 1) + "\"");
        }
        writer.write("/>");
    }

    /**
     * Writes the attributes, then the pane, the selection for pane 3, and the selections of other
     * panes. The pane hook and the other-pane hook write nothing in this class, so here only the
     * attributes and one selection element appear.
     */
    @SneakyThrows
    private void writeSheetView(BufferedWriter writer) {
        writer.write("<sheetView");

        writeSheetViewAttrs(writer);
        writer.write(">");
        writePane(writer);
        // getSelection returns a Worksheet here, and writeSelection reads the active row, the
        // active column and the selected ranges from it.
        Worksheet activeCell = sheet.getSelection();
        writeSelection(writer, activeCell, 3);
        writeSelectionForOnotherPane(writer, activeCell);
        writer.write("</sheetView>");
    }

    /**
     * Each attribute is written only when it differs from its default: tabSelected and rightToLeft
     * when set, topLeftCell when the view is scrolled away from the first cell, showFormulas when
     * on, and showZeros="0" when zeros are hidden. workbookViewId is always 0.
     */
    @SneakyThrows
    protected void writeSheetViewAttrs(BufferedWriter writer) {
          if (sheet.isTabSelected()) {
            writer.write(" tabSelected=\"1\"");
          }
          if (sheet.isRightToLeft()) {
            writer.write(" rightToLeft=\"1\"");
          }
          if (sheet.getTopRow() != 0 || sheet.getLeftCol() != 0) {
            String rangeString = XlsxWriteUtil.getRangeString(sheet.getTopRow(), sheet.getLeftCol());
            writer.write(" topLeftCell=\"" + rangeString + "\"");
          }
          writer.write(" workbookViewId=\"" + 0 + "\"");
          if (sheet.isShowFormulas()) {
            writer.write(" showFormulas=\"1\"");
          }
          if (!sheet.isShowZeros()) {
            writer.write(" showZeros=\"0\"");
          }
    }
    

    /**
     * Writes nothing in this class; a subclass can override it to add the element at this point in
     * the worksheet order.
     */
    protected void writePageSetup(BufferedWriter writer) {
    }

    protected void writePrintOptions(BufferedWriter writer) {
    }

    protected void writeRowBreaks(BufferedWriter writer) {
    }

    protected void writeHeaderFooter(BufferedWriter writer) {
    }

    protected void writeColBreaks(BufferedWriter writer) {
    }
    

    /**
     * A drawing part is created only when the sheet has charts. A DrawingExporter is registered as
     * a child under a drawings path numbered by parent.nextPartNumber, and the relationship id
     * that addChild returns is written as r:id.
     */
    @SneakyThrows
    protected void writeDrawing(BufferedWriter writer) {
        List<CVHostControlShape> charts = DrawingExporter.getCharts(sheet);
        if (!charts.isEmpty()) {
            String rId = addChild(new DrawingExporter("drawings/drawing" + parent.nextPartNumber("drawing") + ".xml",
                    sheet, charts, parent));
            writer.write("<drawing r:id=\"" + rId + "\"/>");
        }
    }
    protected void writePageMargins(BufferedWriter writer) {
    }

    protected void writeLegacyDrawing(BufferedWriter writer) {
    }
    

    /**
     * Writes one conditionalFormatting element per region that has at least one rule for the main
     * section. A region's rules are fetched into a reused list and sorted by priority. Each rule
     * is then either written through writeCfRule or, for certain icon set types, queued in
     * extCFRules and skipped here. Nothing is written when the sheet has no rules.
     */
    @SneakyThrows
    private void writeConditionalFormatting(BufferedWriter writer) {
          ConditionalFormats cfs = sheet.getConditionalFormats();
          int count = cfs.getRuleCount();
          
          if (count != 0) {
              cfs = sheet.getConditionalFormats();
              int index;
    
              // Collects each distinct priority once; the indexOf check keeps duplicates out.
              List scdPriorityList = new ArrayList(cfs.rules.size());
              for (int i = 0; i < cfs.rules.size(); i++) {
                  index = scdPriorityList.indexOf(cfs.rules.get(i).priority);
                  if (index == -1) {
                      scdPriorityList.add(cfs.rules.get(i).priority);
                  }
              }
              
              // Distinct priorities are sorted high to low, then copied and sorted low to high, so
              // position i pairs the i-th largest priority with the i-th smallest.
              Collections.sort(scdPriorityList, Collections.reverseOrder());
              
              List tempPriorityList = new ArrayList(scdPriorityList.size());
              tempPriorityList.addAll(scdPriorityList);
              Collections.sort(tempPriorityList);
             
              // maps each distinct priority onto the priority at the mirrored position
              Map priorityConvertList = new HashMap(scdPriorityList.size());
              // For priorities 1, 2 and 5, the descending list is [5, 2, 1] and the ascending one
              // is [1, 2, 5]. So 5 maps to 1, 2 to 2 and 1 to 5: the written order is the reverse
              // of the stored order, using the same set of numbers.
              for (int i = 0; i < scdPriorityList.size(); i++) {
                  priorityConvertList.put(scdPriorityList.get(i), tempPriorityList.get(i));
              }
              reversePriorityMap = priorityConvertList;
              
              List cfRuleList = new ArrayList();
              List condFmtTypeList = new ArrayList();
              
              for (int region = 0; region < cfs.getRegionCount(); region++) {
                  // Fills cfRuleList with the region's rules. The list is cleared at the end of
                  // each region so that rules do not carry into the next one.
                  cfs.getRules(region, cfRuleList, true, false);
                  
                  if (cfRuleList.size() > 1) {
                      Collections.sort(cfRuleList, new CFRulePriorityComparator());                     
                  }
                  
                  if (cfRuleList.size() > 0) {
                      // One result object per non-empty region holds the region index, which the
                      // rule writers use for the sqref and for formula origins.
                      CondFmtTypeResult condFmtResult = findCondFmtType(cfRuleList);
                      condFmtResult.id = this.id;
                      condFmtResult.regionIndex = region;
                      condFmtTypeList.add(condFmtResult);
                      
                      // Rules go to a string buffer first, so the wrapping element is written only
                      // if cfCount ends above zero. A region whose rules all went to the extension
                      // list produces no conditionalFormatting element.
                      StringWriter cfWriter = new StringWriter();
                      BufferedWriter bWriter = new BufferedWriter(cfWriter);
                      for (int i = 0; i < cfRuleList.size(); i++) {
                          CFRule cfRule = (CFRule)cfRuleList.get(i);
                          
                          // these icon set types are written to the x14 extension list only
                          if(cfRule.getType() == 5) {
                              int iconType = ((IconSetCFRule)cfRule).iconSetType;
                              if(iconType == 17 || iconType == 18 || iconType == 19) {
                                  // These rules still get a GUID and are written later by
                                  // writeExtensionList under this region's index; cfCount is not
                                  // incremented for them.
                                  ExtensionCFRuleInfo extRuleInfo = new ExtensionCFRuleInfo(generateGuid(), cfRule);
                                  addExtensionCFRuleInfo(region, extRuleInfo);
                                  continue;
                              }
                          }
                                            
                          writeCfRule(bWriter, cfRule, condFmtResult);
                          condFmtResult.cfCount++;
                      }
                      
                      if (condFmtResult.cfCount >  0) {
                          writer.write("<conditionalFormatting");    
                          writer.write(" sqref=\"" + getSqref(condFmtResult.regionIndex) + "\">");
                          
                          // The BufferedWriter must be flushed before the StringWriter is read, or
                          // buffered rule text would be missing from the output.
                          bWriter.flush();
                          writer.write(cfWriter.toString());
                          writer.write("</conditionalFormatting>"); 
                      }
                  }

                  cfRuleList.clear();
              }
          }
    }

    /**
     * Attributes are written in a fixed order ending with type, followed by a body element chosen
     * by the rule kind. aboveAverage, top10 and timePeriod attributes come from templateParams or
     * from the rule itself. priority comes from reversePriorityMap, and text rules also get
     * operator and text attributes.
     */
    @SneakyThrows
    private void writeCfRule(BufferedWriter writer, CFRule cfRule, CondFmtTypeResult condFmtResult) {
          writer.write("<cfRule");
      
          String type = null;
          type = ConditionalFormattingExporterUtil.getCFRuleType(cfRule, cfRule.getType());
          if (type.equals("aboveAverage")) {
            // For templateType 30, both equalAverage="1" and aboveAverage="0" are written; 29
            // gives only the first and 26 only the second.
            if (cfRule.templateType == 30 || cfRule.templateType == 29) {
              writer.write(" equalAverage=\"1\"");
            }
            
            // stdDev is truncated to a short and written only when it is non-zero.
            short stdDevCount = (short) ((AboveAverageParams) cfRule.templateParams).stdDev;
            if (stdDevCount != 0) {
              writer.write(" stdDev=\"" + stdDevCount + "\"");
            }
            
            if (cfRule.templateType == 30 || cfRule.templateType == 26) {
              writer.write(" aboveAverage=\"0\"");
            }
          }
          
          if (type.equals("top10")) {
            // A rule of type 4 carries top, percent and rank on the Top10CFRule itself; other
            // top10 rules carry them in Top10Params.
            if (cfRule.getType() == 4) {
              Top10CFRule aboveBelowAverage = (Top10CFRule) cfRule;  
                if (!aboveBelowAverage.top) {
                  writer.write(" bottom=\"1\"");
                }
                if (aboveBelowAverage.percent) {
                  writer.write(" percent=\"1\"");
                }
            } else {
              Top10Params topBottom = (Top10Params) cfRule.templateParams;
              if (!topBottom.top) {
                writer.write(" bottom=\"1\"");
              }
              if (topBottom.percent) {
                writer.write(" percent=\"1\"");
              }
            }
          }
          
          // dxfId stays -1 unless the rule has a differential format, and a negative id is never
          // written.
          int dxfId = -1;
          
          if (cfRule.hasDxf()) {
            DxfCFRule dxfCFRule = (DxfCFRule) cfRule;      
            dxfId = dxfCFRule.dxfId;
            if (dxfId >= 0) {
                writer.write(" dxfId=\"" + dxfId + "\"");
            }
          }
          
          if (type.equals("timePeriod")) {
              short dateParamType = (short)((TimePeriodParams) cfRule.templateParams).period;
            String pType = ConditionalFormattingExporterUtil.convertDateParamToString(dateParamType);
            if (pType != null) {
              writer.write(" timePeriod=\"" + pType + "\"");
            }
          }
          
          // The stored priority is replaced by its mirrored value; for example, 1 is written as 5
          // when the distinct priorities are 1, 2 and 5.
          writer.write(" priority=\"" + reversePriorityMap.get(Integer.valueOf(cfRule.priority)) + "\"");
          
          if (type.equals("top10")) {
            if (cfRule.getType() == 4) {
              Top10CFRule aboveBelowAverage = (Top10CFRule) cfRule;
              int rankData = aboveBelowAverage.rank;
              if (aboveBelowAverage.rank > 0) {
                writer.write(" rank=\"" + rankData + "\"");
              }             
            } else {
              int rankData = ((Top10Params) cfRule.templateParams).rank;
              if (rankData > 0) {
                writer.write(" rank=\"" + rankData + "\"");
              }
            }
          }
          
          if (cfRule.isStopIfTrue()) {
            writer.write(" stopIfTrue=\"1\"");
          }    
          
          writeOperater(writer, cfRule, type);
          
          boolean isTypeText = false;
          if (type.equals("containsText") || type.equals("beginsWith") || type.equals("endsWith") || type.equals("notContainsText")) {
            isTypeText = true;
          }  
          
          if (isTypeText) {
            String txt = getText(cfRule, condFmtResult);
            if (txt != null) {
              writer.write(" text=\"" + StringUtil.normalizeData(txt) + "\"");
            }
          }
          
          if (type != null) {
            writer.write(" type=\"" + type + "\">");
          } else {
            writer.write(">");
          }
          
          // The body depends on the rule kind. Type 2 writes colorScale, type 3 writes dataBar
          // plus an extLst that points at an x14 copy, and type 5 writes iconSet. The listed
          // template types write no body, and every other rule writes its formulas.
          if (cfRule.getType() == 2) {
              writeColorScale(writer, cfRule, condFmtResult);
          } else if (cfRule.getType() == 3) {
              writeDataBar(writer, cfRule, condFmtResult);
              // The same GUID goes into x14:id here and into the ExtensionCFRuleInfo. This ties
              // the rule to the x14:cfRule written later under the rule's own regionIndex.
              String guid = generateGuid();
              ExtensionCFRuleInfo extRuleInfo = new ExtensionCFRuleInfo(guid, cfRule);
              addExtensionCFRuleInfo(cfRule.regionIndex, extRuleInfo);
              writer.write("<extLst>");
              writer.write("<ext uri=\"{B025F937-C7B1-47D3-B67F-A62EFF666E3E}\" xmlns:x14=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main\">");
              writer.write("<x14:id>");
              writer.write(guid);
              writer.write("</x14:id>");
              writer.write("</ext>");
              writer.write("</extLst>");
          } else if (cfRule.getType() == 5) {
              writeIconSet(writer, cfRule, condFmtResult);
          } else if (type.equals("aboveAverage") || type.equals("top10") || type.equals("uniqueValues")
                  || type.equals("duplicateValues")) {
    
          } else {                
              writeFormula(writer, cfRule, condFmtResult);
          }
          
          writer.write("</cfRule>");
    }
    
    /**
     * For cellIs, writes the operator attribute from the rule's operator code; the text rule types
     * get fixed operators, with notContainsText mapped to "notContains". Other types get no
     * operator.
     */
    @SneakyThrows
    private void writeOperater(BufferedWriter writer, CFRule cfRule, String type) {
          if (type.equals("cellIs")) {
            String operatorType = ConditionalFormattingExporterUtil.getOperatorType(cfRule.getOperator());
            writer.write(" operator=\"" + operatorType + "\"");
          } else if (type.equals("containsText")) {
            writer.write(" operator=\"containsText\"");
          } else if (type.equals("endsWith")) {
            writer.write(" operator=\"endsWith\"");
          } else if (type.equals("beginsWith")) {
            writer.write(" operator=\"beginsWith\"");
          } else if (type.equals("notContainsText")) {
            writer.write(" operator=\"notContains\"");
          }
    }
    
    /**
     * Unparses up to three formulas relative to the top-left cell of the region's bounding area
     * and writes each one as a formula element. The third formula is written only for rule types
     * 2, 3 and 5.
     */
    @SneakyThrows
    private void writeFormula(BufferedWriter writer, CFRule cfRule, CondFmtTypeResult condFmtResult) {
          // For ranges B2:C3 and E5 the bounding area is B2:E5, so references are unparsed as seen
          // from B2.
          CellRange[] ranges = sheet.getConditionalFormats().getRegion(condFmtResult.regionIndex).getRanges();         
          CellRange bound = RangeUtil.getBoundingArea(ranges);
      
          byte[] formula1 = cfRule.getFormula1();
          byte[] formula2 = cfRule.getFormula2();
          byte[] formula3 = cfRule.getFormula3();
  
          String formulaString;
          if (formula1 != null) {
              formulaString = parent.getFormulaUnparser().unparse(true, (byte) 103, formula1, sheet.getIndex(), bound.getFirstRow(),
                      bound.getFirstCol());
              // Capacity is the formula text plus 19 characters for the wrapper tags, and the
              // first character of the unparsed text is dropped.
              String formulaText = new StringBuilder(formulaString.length() + CONDITIONAL_FORMATTING_FORMULA_DEFAULT_LENGTH)
                      .append("<formula>").append(StringUtil.normalizeData(formulaString.substring(1, formulaString.length())))
                      .append("</formula>").toString();
              writer.write(formulaText);
          }
          if (formula2 != null) {
              formulaString = parent.getFormulaUnparser().unparse(true, (byte) 103, formula2, sheet.getIndex(), bound.getFirstRow(),
                      bound.getFirstCol());
              String formulaText = new StringBuilder(formulaString.length() + CONDITIONAL_FORMATTING_FORMULA_DEFAULT_LENGTH)
                      .append("<formula>").append(StringUtil.normalizeData(formulaString.substring(1, formulaString.length())))
                      .append("</formula>").toString();
              writer.write(formulaText);
          }
          if (formula3 != null && ( cfRule.getType() == 2 || cfRule.getType() == 3 || cfRule.getType() == 5)) {             
              formulaString = parent.getFormulaUnparser().unparse(true, (byte) 103, formula3, sheet.getIndex(), bound.getFirstRow(), bound.getFirstCol());
              String formulaText = new StringBuilder(formulaString.length() + CONDITIONAL_FORMATTING_FORMULA_DEFAULT_LENGTH)
                  .append("<formula>").append(StringUtil.normalizeData(formulaString.substring(1, formulaString.length())))
                  .append("</formula>").toString();
              writer.write(formulaText);
          }
    }
    
    /**
     * Writes one cfvo per threshold: every value of a color scale, the minimum and maximum of a
     * data bar, and every value of an icon set. A value with a formula is first unparsed relative
     * to the region. Icon set thresholds pass their greaterOrEqual flag, the other kinds always
     * pass true, and other rule types write nothing.
     */
    private void writeCfvo(BufferedWriter writer, CFRule cfRule, CondFmtTypeResult condFmtResult) {
        String cfvoFormula = null;
        ColorScaleCFRule colorScaleCFRule;
        DataBarCFRule dataBarCFRule;
        IconSetCFRule iconSetCFRule;
        
        byte ruleType = cfRule.getType();
        
        switch (ruleType) {
            case 2:
                colorScaleCFRule = (ColorScaleCFRule) cfRule;
                

                for (int i = 0; i < colorScaleCFRule.getValueCount(); i++) {
                    ColorScaleCFValue colorScaleCFValue = colorScaleCFRule.getValue(i);
                    if (colorScaleCFValue.value.formula != null) {
                        cfvoFormula = getFormula(condFmtResult.regionIndex, colorScaleCFValue.value);
                    }
                    
                    ConditionalFormattingExporterUtil.writeCFValueObject(writer, colorScaleCFValue.value, cfvoFormula, true);
                    
                }
                
                break;
            case 3:
                dataBarCFRule = (DataBarCFRule) cfRule;            
                if (dataBarCFRule.minValue.formula != null) {
                    cfvoFormula = getFormula(condFmtResult.regionIndex, dataBarCFRule.minValue);
                }
                ConditionalFormattingExporterUtil.writeCFValueObject(writer, dataBarCFRule.minValue, cfvoFormula, true);
                
                if (dataBarCFRule.maxValue.formula != null) {
                    cfvoFormula = getFormula(condFmtResult.regionIndex, dataBarCFRule.maxValue);
                }
                ConditionalFormattingExporterUtil.writeCFValueObject(writer, dataBarCFRule.maxValue, cfvoFormula, true);
                
                break;
            case 5:
                iconSetCFRule = (IconSetCFRule) cfRule;
                
                for (int i = 0; i < iconSetCFRule.getValueCount(); i++) {
                    IconSetCFValue iconSetCFValue = iconSetCFRule.getValue(i);
                    if (iconSetCFValue.value.formula != null) {
                        cfvoFormula = getFormula(condFmtResult.regionIndex, iconSetCFValue.value);
                    }
                    
                    boolean isGTE = iconSetCFValue.greaterOrEqual;
                    ConditionalFormattingExporterUtil.writeCFValueObject(writer, iconSetCFValue.value, cfvoFormula, isGTE);
                }
                
                break;
        }

    }

    /**
     * Writes the colors that follow the cfvo elements: one per color stop for a color scale, and
     * the single bar color for a data bar. Other types write nothing.
     */
    private void writeColor(BufferedWriter writer, CFRule cfRule) {
        byte ruleType;
        ColorScaleCFRule colorScaleCFRule;
        DataBarCFRule dataBarCFRule;
        
        ruleType = cfRule.getType();
        
        switch (ruleType) {
            case 2:
                colorScaleCFRule = (ColorScaleCFRule) cfRule;
                
                for (int i = 0; i < colorScaleCFRule.getColorCount(); i++) {
                    ColorScaleColor colorStop = colorScaleCFRule.getColor(i);
                    
                    ConditionalFormattingExporterUtil.writeCFColor(writer, sheet.getBook(), colorStop.color);
                }
                
                break;
            case 3:
                dataBarCFRule = (DataBarCFRule) cfRule;
                
                ConditionalFormattingExporterUtil.writeCFColor(writer, sheet.getBook(), dataBarCFRule.color);
                
                break;
        }

    }
    
    /**
     * Writes the cfvo list and then the color list inside colorScale; the order comes from calling
     * writeCfvo before writeColor.
     */
    private void writeColorScale(BufferedWriter writer, CFRule cfRule, CondFmtTypeResult condFmtResult) throws IOException {
        writer.write("<colorScale>");
        
        writeCfvo(writer, cfRule, condFmtResult);
        writeColor(writer, cfRule);
        
        writer.write("</colorScale>");
    }
    
    /**
     * minLength and maxLength are left out when they are 10 and 90, and showValue is written only
     * when values are hidden. The x14 copy in writeX14DataBar writes both lengths every time.
     */
    private void writeDataBar(BufferedWriter writer, CFRule cfRule, CondFmtTypeResult condFmtResult) throws IOException {
        DataBarCFRule dataBarCFRule = (DataBarCFRule) cfRule;
        writer.write("<dataBar");
        
        int min = dataBarCFRule.minLength;
        int max = dataBarCFRule.maxLength;
        
        if (!dataBarCFRule.showValue) {
            writer.write(" showValue=\"0\"");
        }
        
        if (min != 10) {
            writer.write(" minLength=\"" + min + "\"");
        }
        
        if (max != 90) {
            writer.write(" maxLength=\"" + max + "\"");
        }
        
        writer.write(">");
        
        writeCfvo(writer, cfRule, condFmtResult);
        writeColor(writer, cfRule);
        
        writer.write("</dataBar>");    
    }
    
    /**
     * reverse and showValue="0" are written only when set, and the iconSet attribute is left out
     * when the type is 3. The thresholds follow as cfvo elements.
     */
    private void writeIconSet(BufferedWriter writer, CFRule cfRule, CondFmtTypeResult condFmtResult) throws IOException {
        IconSetCFRule iconSetCFRule = (IconSetCFRule) cfRule;
        
        writer.write("<iconSet");

        if (((IconSetCFRule) cfRule).reversed) {
            writer.write(" reverse=\"1\"");
        }
        
        if (iconSetCFRule.iconOnly) {
            writer.write(" showValue=\"0\"");
        }
        
        int iconSetType = iconSetCFRule.iconSetType;
        if (iconSetCFRule.iconSetType != 3) {
            writer.write(" iconSet=\"" + ConditionalFormattingExporterUtil.getIconSetType(iconSetType) + "\"");
        }
        
        writer.write(">");
        
        writeCfvo(writer, cfRule, condFmtResult);
        
        writer.write("</iconSet>");
    }
    
      

        
        /**
         * Wraps a region's extension rules in one x14:conditionalFormatting element, writing the
         * rules first and then the region's sqref in an xm:sqref element.
         */
        protected void writeX14ConditionalFormatting(BufferedWriter writer, int regionIndex, List extCFRules)
                throws IOException {
            writer.write("<x14:conditionalFormatting xmlns:xm=\"http://schemas.microsoft.com/office/excel/2006/main\">");
        
            for (Object obj : extCFRules) {
                ExtensionCFRuleInfo extCFRuleInfo = (ExtensionCFRuleInfo) obj;
                writeX14CfRule(writer, extCFRuleInfo);
            }
            writer.write("<xm:sqref>");
            writer.write(getSqref(regionIndex));
            writer.write("</xm:sqref>");
            writer.write("</x14:conditionalFormatting>");
        }
        

        /**
         * Writes the type and the GUID as id. The priority is mirrored through reversePriorityMap
         * as in writeCfRule, but it is left out for data bars (type 3), whose priority is already
         * on the main cfRule. Only types 3 and 5 get a body; any other type writes an empty rule.
         */
        @SneakyThrows
        protected void writeX14CfRule(BufferedWriter writer, ExtensionCFRuleInfo extCFRuleInfo) {
              writer.write("<x14:cfRule");
              
              String type = null;
              type = ConditionalFormattingExporterUtil.getCFRuleType(extCFRuleInfo.rule, extCFRuleInfo.rule.getType());
              
              writer.write(" type=\"");
              writer.write(type);
              writer.write("\"");
              
              writer.write(" id=\"");
              writer.write(extCFRuleInfo.guid);
              writer.write("\"");
              
              if(extCFRuleInfo.rule.getType()!= 3) {
                  writeAttribute(writer, "priority", ((Integer)reversePriorityMap.get(Integer.valueOf(extCFRuleInfo.rule.priority))).intValue());	
              }

              writer.write(">");
            
              if(extCFRuleInfo.rule.getType() == 3) {
                  writeX14DataBar(writer, (DataBarCFRule)extCFRuleInfo.rule);
              } else if(extCFRuleInfo.rule.getType() == 5){
                  writeX14IconSet(writer, (IconSetCFRule)extCFRuleInfo.rule);
              }
        
              writer.write("</x14:cfRule>");
        }
        
        
        /**
         * Writes the data bar's x14 attributes: both lengths every time, and each flag only when
         * it differs from its default. direction 1 and 2 map to leftToRight and rightToLeft, and
         * axisPosition 1 and 2 to middle and none; other values write no attribute. The minimum
         * and maximum cfvo follow, then each non-null color.
         */
        @SneakyThrows
        protected void writeX14DataBar(BufferedWriter writer, DataBarCFRule cfRule) {    
              writer.write("<x14:dataBar");
              
              
              writeAttribute(writer, "minLength", cfRule.minLength);
              
              writeAttribute(writer, "maxLength", cfRule.maxLength);
              
              if (!cfRule.showValue) {
                  writeAttribute(writer, "showValue", "0");
              }
              
              if (cfRule.border) {
                  writeAttribute(writer, "border", "1");
              }
              
              if (!cfRule.gradient) {
                  writeAttribute(writer, "gradient", "0");
              }
              
              switch(cfRule.direction) {
                  case 1:
                      writeAttribute(writer, "direction", "leftToRight");
                      break;
                  case 2:
                      writeAttribute(writer, "direction", "rightToLeft");
              }
              
              if (cfRule.negativeBarColorSameAsPositive) {
                  writeAttribute(writer, "negativeBarColorSameAsPositive", "1");
              }
              
              if (!cfRule.negativeBarBorderColorSameAsPositive) {
                  writeAttribute(writer, "negativeBarBorderColorSameAsPositive", "0");
              }
              
              if(cfRule.axisPosition == 1) {
            	 writeAttribute(writer, "axisPosition", "middle");
              } else if(cfRule.axisPosition == 2) {
                 writeAttribute(writer, "axisPosition", "none");
              }
              writer.write(">");
              
              
              
              if(cfRule.minValue != null) {
                  writeX14Cfvo(writer, cfRule.regionIndex, cfRule.minValue);
              }
              
              if(cfRule.maxValue != null) {
                  writeX14Cfvo(writer, cfRule.regionIndex, cfRule.maxValue);
              }
              
              
              
              // Each color is converted to an rgb string against the workbook by getRgb and
              // written as an empty element.
              if(cfRule.borderColor != null) {
                  writer.write("<x14:borderColor");
                  writeAttribute(writer, "rgb", ConditionalFormattingExporterUtil.getRgb(sheet.getBook(), cfRule.borderColor));
                  writer.write("/>");
              }
              
              if(cfRule.negativeFillColor != null) {
                  writer.write("<x14:negativeFillColor");
                  writeAttribute(writer, "rgb", ConditionalFormattingExporterUtil.getRgb(sheet.getBook(), cfRule.negativeFillColor));
                  writer.write("/>");
              }
              
              if(cfRule.negativeBorderColor != null) {
                  writer.write("<x14:negativeBorderColor");
                  writeAttribute(writer, "rgb", ConditionalFormattingExporterUtil.getRgb(sheet.getBook(), cfRule.negativeBorderColor));
                  writer.write("/>");
              }
              
              if(cfRule.axisColor != null) {
                  writer.write("<x14:axisColor");
                  writeAttribute(writer, "rgb", ConditionalFormattingExporterUtil.getRgb(sheet.getBook(), cfRule.axisColor));
                  writer.write("/>");
              }
              
              writer.write("</x14:dataBar>");
        }
            
        /**
         * Unlike writeIconSet, this writes the iconSet attribute every time. Each threshold is
         * written with writeX14Cfvo, without the greaterOrEqual flag.
         */
        @SneakyThrows
        protected void writeX14IconSet(BufferedWriter writer, IconSetCFRule cfRule) {  
            	writer.write("<x14:iconSet");
              
            	writeAttribute(writer, "iconSet", ConditionalFormattingExporterUtil.getIconSetType(cfRule.iconSetType));
            	if(cfRule.reversed) {
                    writeAttribute(writer, "reverse", "1");
            	}
            	writer.write(">");
              
            	int cfvoCount = cfRule.getValueCount();
            	for(int i = 0; i < cfvoCount; i++) {
            		IconSetCFValue icEntry = cfRule.getValue(i);
                  
            		writeX14Cfvo(writer, cfRule.regionIndex, icEntry.value);
            	}
            	writer.write("</x14:iconSet>");
        }

        /**
         * Maps the cfvo type code to its type attribute. percent and percentile write the stored
         * value in xm:f, formula writes the unparsed formula, and num, min, max, autoMin and
         * autoMax write no value element.
         */
        protected void writeX14Cfvo(BufferedWriter writer, int regionIndex, CFValueObject value) throws IOException {    
            writer.write("<x14:cfvo");
        
            switch (value.type) {
                case 1:
                    writeAttribute(writer, "type", "num");
                    writer.write(">");
                    break;
                case 2:
                    writeAttribute(writer, "type", "min");
                    writer.write(">");
                    break;
                case 3:
                    writeAttribute(writer, "type", "max");     
                    writer.write(">");
                    break;
                case 4:
                    writeAttribute(writer, "type", "percent");
                    writer.write(">");
                    writeXmF(writer, value.value);
                    break;
                case 5:
                    writeAttribute(writer, "type", "percentile");    
                    writer.write(">");
                    writeXmF(writer,value.value);
                    break;
                case 6:
                	break;
                case 7:
                	writeAttribute(writer, "type", "formula");   
                	writer.write(">");
                    String cfvoFormula = getFormula(regionIndex, value); 
                	writeXmF(writer, cfvoFormula);
                	break;
                case 8:
                	writeAttribute(writer, "type", "autoMin");  
                	writer.write(">");
                	break;
                case 9:
                	writeAttribute(writer, "type", "autoMax");  
                	writer.write(">");
                	break;
            }
            writer.write("</x14:cfvo>");
        }
          
        /**
         * A Double is written with Double.toString (50 gives 50.0), and a String is written as it
         * is. Any other object leaves an empty xm:f.
         */
        protected void writeXmF(BufferedWriter writer, Object objectValue) throws IOException {
        	
            writer.write("<xm:f>");
            
            if(objectValue  instanceof Double) {
                writer.write(Double.toString(((Double)objectValue).doubleValue()));
            } else if(objectValue instanceof String) {
                writer.write((String) objectValue);
            }
            writer.write("</xm:f>");
        }
        
    
        /**
         * Writes name="value" with a leading space, so calls can follow an open start tag
         * directly; the int form converts with Integer.toString.
         */
        protected void writeAttribute(BufferedWriter writer, String attributeName, int attributeValue) throws IOException {
        	writer.write(" ");
        	writer.write(attributeName);
        	writer.write("=\"");
        	writer.write(Integer.toString(attributeValue));
        	writer.write("\"");
        }

         protected void writeAttribute(BufferedWriter writer, String attributeName, String attributeValue) throws IOException {
            writer.write(" ");
            writer.write(attributeName);
            writer.write("=\"");
            writer.write(attributeValue);
            writer.write("\"");
         }

    /**
     * Iterates over the sheet's rows. getRowIndex is read after next, so it gives the index of the
     * row just returned.
     */
    @SneakyThrows
    private void writeSheetData(BufferedWriter writer) {
            Rows rows = sheet.getRows();
            
            writer.write("<sheetData>");
            while (rows.hasNext()) {
                Row row = rows.next();
                writeRow(writer, row, rows.getRowIndex());
            }
    
            writer.write("</sheetData>");
    }
    @SneakyThrows
    private void writeRow(BufferedWriter writer, Row row, int rowIndex) {
            // A row without a height of its own (-1) has the sheet's default height.
            short height = row.getHeight() < 0 ? sheet.getDefaultRowHeight() : row.getHeight();
            // A row is written only when it has cells, a style, a collapsed or hidden flag, a
            // non-default height or an outline level. A bare row with the default height is
            // skipped.
            if (row.getCellCount() > 0 || row.getStyleIndex() != 0 || row.isCollapsed() || height != sheet.getDefaultRowHeight() || row.isHidden()
                    || row.getOutlineLevel() != 0) {
                writer.write("<row");
                
                // Stored row indices are 0-based and written 1-based, so index 0 becomes r="1".
                writer.write(" r=\"" + (rowIndex + 1) + "\"");
                
                // A row style is always paired with customFormat="1".
                if (row.getStyleIndex() != 0) {
                    writer.write(" s=\"" + (int) row.getStyleIndex() + "\"");
                    writer.write(" customFormat=\"1\"");
                }
                
                if (row.isCollapsed()) {
                    writer.write(" collapsed=\"1\"");
                }
                
                if (height != sheet.getDefaultRowHeight()) {
                    // The height is converted to points by UnitConverter and written together with
                    // customHeight.
                    writer.write(" ht=\"" + UnitConverter.toPoints(height) + "\"");
                    writer.write(" customHeight=\"1\"");
                }
                
                if (row.isHidden()) {
                    writer.write(" hidden=\"1\"");
                }
                
                if (row.getOutlineLevel() != 0) {
                    writer.write(" outlineLevel=\"" + (int) row.getOutlineLevel() + "\"");
                }
                
                writer.write(">");
                
                // Cells are visited across the row's column range. Null and empty cells are
                // skipped, so gaps produce no c element.
                IntRange range = row.getColumnRange();
                for (int col = range.start; col <= range.end; col++) {
                    Cell cell = row.getCell(col);
                    if (cell == null) {
                    } else {
                        if (!cell.isEmpty()) {
                            writeC(writer, cell, rowIndex, col);
                        }
                    }
                }
                
                writer.write("</row>");
              }
    }
    
    /**
     * Writes the active cell and the selected ranges as a space-separated sqref; the sqref is left
     * out when the selection is exactly A1. The pane argument goes to writeSelectionPaneAttr,
     * which writes nothing in this class.
     */
    @SneakyThrows
    protected void writeSelection(BufferedWriter writer, Worksheet activeCell, int pane){
            writer.write("<selection");
            writeSelectionPaneAttr(writer, pane);
            String ref = XlsxWriteUtil.getRangeString(activeCell.getActiveRow(), activeCell.getActiveCol());
            writer.write(" activeCell=\"" + ref +"\"");        
            String sqrefRange = "";
            CellRange[] sqrefRanges = activeCell.getRanges();
            for(int i = 0; i < sqrefRanges.length; i++) {
                sqrefRange += RangeFormatter.format(ReferenceStyle.DEFAULT, sqrefRanges[i], false, 0, 0, true);
                if(i != sqrefRanges.length - 1) {
                    sqrefRange += " ";
                }
            }
            if(!sqrefRange.equals("A1")) {
                writer.write(" sqref=\"" + sqrefRange + "\"");
            }
            writer.write("/>");
    }
    
     protected void writeSelectionForOnotherPane(BufferedWriter writer, Worksheet activeCell){
   
     }
     
    protected void writeSelectionPaneAttr(BufferedWriter writer, int pane){
  
    }
     
    protected void writePane(BufferedWriter writer){
  
    }
    protected void writeSheetProtection(BufferedWriter writer) {
  
    }
    
    /**
     * Writes each merged range as a mergeCell, with count set to the number of ranges; nothing is
     * written when there are none.
     */
    @SneakyThrows
    protected void writeMergeCells(BufferedWriter writer){
        CellRange[] ranges = sheet.getMergeManager().getRanges();
        if (ranges.length > 0) {
            writer.write("<mergeCells count=\"" + ranges.length + "\">");
            for (CellRange range : ranges) {
                writer.write("<mergeCell ref=\"" + XlsxWriteUtil.getRangeString(range) + "\"/>");
            }
            writer.write("</mergeCells>");
        }
    }
    
    protected void writeAutoFilter(BufferedWriter writer){
  
    }
    
    protected void writeHyperlinks(BufferedWriter writer){
  
    }
    
    /**
     * A ColumnInfo can span several columns, so the loop index jumps to its last column and the
     * increment resumes after it. For example, an info covering indices 2 to 5 is written once and
     * scanning resumes at 6. Null slots are skipped.
     */
    @SneakyThrows
    private void writeCols(BufferedWriter writer) {
          Columns cols = sheet.getColumns();
          if (cols.getCount() > 0) {
            writer.write("<cols>");
            
            for (int i = cols.getFirstIndex(), last = cols.getLastIndex() + 1; i < last; i++) {
                ColumnInfo col = cols.getColumn(i);
                if (col == null) {
                    continue;
                }
              i = col.getLastCol();
              writeCol(writer, col, cols);
            }
            writer.write("</cols>");
          }
    }

    /**
     * min and max are written 1-based, so indices 2 to 5 give min="3" max="6". style, hidden,
     * bestFit, collapsed, customWidth and outlineLevel appear only when set.
     */
    @SneakyThrows
    private void writeCol(BufferedWriter writer, ColumnInfo column, Columns cols) {
          writer.write("<col");
          writer.write(" min=\"" + (column.getFirstCol() + 1) + "\"");
          writer.write(" max=\"" + (column.getLastCol() + 1) + "\""); 
          
          // Width is converted to 1/256ths of the default character width, rounded, and then
          // divided back. For example, a width of 70 with a char width of 7 gives 2560, written
          // as 10.0.
          double width  = Math.floor(column.getWidth()*256.0/cols.getCharWidth() + 0.5);
          writer.write(" width=\"" + (width/256.0)+ "\"" );
          if ( column.getXfIndex() != 0 ){
              writer.write(" style=\"" + (int) column.getXfIndex() + "\"");
          }

          if (column.isHidden()){
              writer.write(" hidden=\"1\""); 
          }
          if (column.isBestFit()){
              writer.write(" bestFit=\"1\"");
          }
          if (column.isCollapsed()){
              writer.write(" collapsed=\"1\"");   
          }
          if (column.isCustomWidth()){
              writer.write(" customWidth=\"1\"");
          }
          if ( column.getOutlineLevel() != 0 ){
              writer.write(" outlineLevel=\"" + (int) column.getOutlineLevel() + "\"");
          }

          writer.write("/>");
    }
    
    protected void writeSheetPr(BufferedWriter writer) {
        
    }
    
    /**
     * The elements follow a fixed order. writeConditionalFormatting must come before
     * writeExtensionList, because it fills the extCFRules and reversePriorityMap that the
     * extension list reads.
     */
    private void writeWorksheet(BufferedWriter writer) throws IOException {
        writer.write("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
        
        writeSheetPr(writer);
        writeDimension(writer);
        writeSheetViews(writer);
        writeSheetFormatPr(writer);
        writeCols(writer);
        writeSheetData(writer);
        writeSheetProtection(writer);
        writeAutoFilter(writer);
        writeMergeCells(writer);
        writeConditionalFormatting(writer);
        writeHyperlinks(writer);
        writePrintOptions(writer);
        writePageMargins(writer);
        writePageSetup(writer);
        writeHeaderFooter(writer);
        writeRowBreaks(writer);
        writeColBreaks(writer);
        writeDrawing(writer);
        writeLegacyDrawing(writer);
        
        writeExtensionList(writer);
        
        writer.write("</worksheet>");
    }
    
    /**
     * Written only when some rule was queued for the x14 extension. Each region key produces one
     * x14:conditionalFormatting, in the map's iteration order.
     */
    protected void writeExtensionList(BufferedWriter writer) throws IOException {
    	if(extCFRules != null) {
        writer.write("<extLst>");
        writer.write("<ext uri=\"{78C0D931-6437-407d-A8EE-F0AAD7539E65}\" xmlns:x14=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main\">");

            if(extCFRules != null) {
          writer.write("<x14:conditionalFormattings>");
                for(Iterator regionIter = extCFRules.keySet().iterator(); regionIter.hasNext();) {
                    int regionIndex = ((Integer)regionIter.next()).intValue();
                    writeX14ConditionalFormatting(writer, regionIndex, (List)extCFRules.get(regionIndex));
                }
          writer.write("</x14:conditionalFormattings>");
            }
          writer.write("</ext>");

        writer.write("</extLst>");
    	}
    }

    /**
     * Writes the sheetViews wrapper around the single sheetView.
     */
    private void writeSheetViews(BufferedWriter writer) throws IOException {
        writer.write("<sheetViews>");
      
        writeSheetView(writer);

        writer.write("</sheetViews>");
    }
     
    /**
     * When lastRow is -1, A1 is written. When lastCol is -1, only the part of the formatted range
     * before any colon is kept. Otherwise the full range is written.
     */
    @SneakyThrows
    private void writeDimension(BufferedWriter writer) {
            String topAddr = null;
     
            CellRange dimRange = new CellRange(sheet.getFirstRow(), sheet.getFirstCol(), sheet.getLastRow(), sheet.getLastCol());
            if (sheet.getLastRow() == -1) {
                topAddr = "A1";
            } else if (sheet.getLastCol() == -1) {
                String fullDimString = RangeFormatter.format(ReferenceStyle.DEFAULT, dimRange, false, 0, 0, true);
                int l = fullDimString.indexOf(":");
                if (l != -1) {
                    topAddr = fullDimString.substring(0, l);
                } else {
                    topAddr = fullDimString.substring(0);
                }
            } else {
                topAddr = RangeFormatter.format(ReferenceStyle.DEFAULT, dimRange, false, 0, 0, true);
            }
            writer.write("<dimension ref=\"" + topAddr +"\"/>");
    }
    
    /**
     * Content type reported for this worksheet part.
     */
    @Override
    protected String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";
    }
    
    /**
     * Writes into a new temporary file named from the part name and the current time in
     * milliseconds, using UTF-8 and an 8192-character buffer, with the header before the
     * worksheet. Closing the outer writer first flushes the buffered text before the underlying
     * streams are closed.
     */
    @Override
    public boolean doExport() {
        try {
            file = File.createTempFile(this.getName() + System.currentTimeMillis(), ".xml");
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter writerx = new OutputStreamWriter(stream, "UTF-8");
            BufferedWriter writer = new BufferedWriter(writerx, 8192);
            writeHeader(writer);
            writeWorksheet(writer);
            writer.close();
            writerx.close();
            stream.close();
        } catch (IOException e) {
            // An IOException is logged and false is returned, and the streams are left
            // open when a write fails.
            TFLog.error(TFLog.Category.IO, e.getMessage(), e);
            return false;
        }

        return true;
    }

    /**
     * Opens a new stream over the temporary file on each call, and the caller must close it. If
     * the file is missing, the error is logged and null is returned.
     */
    @Override
    public InputStream getContents() {
        InputStream result;
        try {
            result =  new FileInputStream(file);
        } catch (FileNotFoundException e) {
            result = null;
            TFLog.error(TFLog.Category.IO, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Relationship type URI for a worksheet; on a syntax exception the error is logged and null is
     * returned.
     */
    @Override
    public URI getType() {
        URI result;
        try {
            result = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
        } catch (URISyntaxException e) {
            result = null;
            TFLog.error(TFLog.Category.IO, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Always reports that this part has content to export.
     */
    @Override
    public boolean isExportContent() {
        return true;
    }
    
    /**
     * Deletes the temporary file and drops the reference, so doExport must run again before
     * getContents can return data.
     */
    @Override
    public void clearContents() {
        file.delete();
        file = null;
    }
}
