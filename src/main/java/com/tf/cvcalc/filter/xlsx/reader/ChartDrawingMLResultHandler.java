/*
 * Applies the results of finished top-level DrawingML elements to the shape and flags of the chart
 * importer owned by a ChartDrawingMLImportHandler. notifyElementEnd dispatches on the element
 * name. Blip fills, shadows, lines and body anchoring are written to the shape directly, while
 * gradient, pattern and solid fills are handed to the importer as contexts. Paragraphs go to
 * processParagraph, which appends their text to the shape's client textbox. It also builds TextRun
 * entries whose fonts are added to the workbook font table, choosing title or axis defaults from
 * the importer's element trace. Pivot charts are left untouched by notifyElementEnd.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLResultHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BodyPrTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectLstTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LnTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PattFillTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ParagraphTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidFillTagHandler;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.TextRun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartDrawingMLResultHandler extends DrawingMLResultHandler
{

    /**
     * Keeps the owner under its concrete type so that precedingImporter and schemeColorGetter can
     * be reached.
     */
    public ChartDrawingMLResultHandler(ChartDrawingMLImportHandler newOwner)
    {
        super(newOwner);
        owner = null;
        owner = newOwner;
    }

    /**
     * Appends one paragraph to the shape's textbox: text builds up across paragraphs separated by
     * newlines, and each new run records its start offset in the combined text and a font-table
     * index.
     */
    private void processParagraph(DrawingMLTagHandler tag)
    {
        // Without a shape there is nowhere to store text, so the paragraph is dropped.
        if(owner.precedingImporter.shape == null)
            return;
        DrawingMLCTTextParagraph p = (DrawingMLCTTextParagraph)((ParagraphTagHandler)tag).getObject();
        ClientTextbox clientTextbox = (ClientTextbox)owner.precedingImporter.shape.getClientTextbox();
        // A textbox created here starts with empty text and one run at offset 0 with font index 0;
        // that run stays first after later runs are merged in.
        if(clientTextbox == null)
        {
            TextRun run = new TextRun((short)0, (short)0);
            TextRun runs[] = {
                run
            };
            clientTextbox = new ClientTextbox("", runs);
            owner.precedingImporter.shape.setClientTextbox(clientTextbox);
        }
        // Maps the paragraph alignment to the textbox flag: dist and thaiDist share one value, as
        // do just and justLow, and any other value leaves the alignment unchanged.
        if(p.pPr != null && p.pPr.algn != null)
            if(p.pPr.algn.compareTo("ctr") == 0)
                clientTextbox.setHorizontalAlignment(0x1000000);
            else
            if(p.pPr.algn.compareTo("dist") == 0)
                clientTextbox.setHorizontalAlignment(0x20000000);
            else
            if(p.pPr.algn.compareTo("just") == 0)
                clientTextbox.setHorizontalAlignment(0x8000000);
            else
            if(p.pPr.algn.compareTo("justLow") == 0)
                clientTextbox.setHorizontalAlignment(0x8000000);
            else
            if(p.pPr.algn.compareTo("l") == 0)
                clientTextbox.setHorizontalAlignment(0x800000);
            else
            if(p.pPr.algn.compareTo("r") == 0)
                clientTextbox.setHorizontalAlignment(0x2000000);
            else
            if(p.pPr.algn.compareTo("thaiDist") == 0)
                clientTextbox.setHorizontalAlignment(0x20000000);
        SpreadsheetDocument wb = owner.precedingImporter.getSheet();
        FontTable fontTable = wb.getBook().fontTable;
        int insertedIndex = 0;
        boolean isTitle = false;
        boolean onAxis = false;
        String elemName = null;
        String parentElemName = null;
        // With fewer than five trace entries no title context can be found, so both names stay
        // null.
        if(owner.precedingImporter.trace.size() < 5)
        {
            elemName = null;
            parentElemName = null;
        } else
        {
            // Reads the fourth and fifth entries from the end of the trace. For example, if the
            // trace ends chart, title, tx, rich, p, then elemName is title and parentElemName is
            // chart, so the text is treated as a chart title.
            elemName = owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace.size() - 4);
            parentElemName = owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace.size() - 5);
        }
        // the paragraph belongs either to the chart title or to the title of an axis
        if(elemName != null && elemName.equals("title") && parentElemName != null && parentElemName.equals("chart"))
            isTitle = true;
        else
        if(elemName != null && elemName.equals("title") && parentElemName != null && parentElemName.length() > 4 && parentElemName.substring(parentElemName.length() - 2).equals("Ax"))
            onAxis = true;
        // sb collects the combined textbox text, while runList holds only the runs new to this
        // paragraph.
        StringBuffer sb = new StringBuffer();
        List<TextRun> runList = new ArrayList<TextRun>(4);
        // The chart's default text font, adjusted by the importer's default-style color, is the
        // base for every run font built below.
        FontFormat defaultTextCF = wb.getBook().fontTable.get(owner.precedingImporter.chartDoc.defaultText.getFontIndex());
        defaultTextCF = owner.precedingImporter.applyDefaultStyleFontColorToCellFont(defaultTextCF);
        // text already in the textbox is kept and followed by the new paragraph
        if(clientTextbox.text != null && clientTextbox.text.length() > 0)
            sb.append(clientTextbox.text + "\n");
        if(p.pPr != null && p.pPr.defRPr != null)
        {
            // Paragraph-level default properties produce a run at the start of this paragraph,
            // after any text carried over from earlier paragraphs.
            FontFormat font = XlsxReadUtil.getFontFromTextProperties(wb, p.pPr.defRPr, owner.schemeColorGetter, defaultTextCF, isTitle, onAxis);
            // Each font is added to the shared font table, and the run stores the index that add
            // returns.
            insertedIndex = fontTable.add(font);
            // Offsets are cast to short, so they stay exact only while the combined text has at
            // most 32767 characters; for example, with existing text Sales the buffer holds Sales
            // plus a newline, so this run starts at 6.
            TextRun run = new TextRun((short)sb.length(), (short)insertedIndex);
            runList.add(run);
        }
        // Walks the paragraph's runs in order. Line breaks add a newline without a run, text runs
        // and fields add a run followed by their text, and any other kind is skipped.
        Iterator<DrawingMLEGTextRun> eg_tr_tfElemItr = p.iterateRuns();
        for(; eg_tr_tfElemItr.hasNext();)
        {
            Object trTf = eg_tr_tfElemItr.next().getValue();
            if(trTf instanceof DrawingMLCTTextLineBreak)
                sb.append("\n");
            else
            if((trTf instanceof DrawingMLCTRegularTextRun) || (trTf instanceof DrawingMLCTTextField))
            {
                Object rPr;
                String t;
                if(trTf instanceof DrawingMLCTRegularTextRun)
                {
                    rPr = ((DrawingMLCTRegularTextRun)trTf).rPr;
                    t = ((DrawingMLCTRegularTextRun)trTf).t;
                } else
                {
                    rPr = ((DrawingMLCTTextField)trTf).rPr;
                    t = ((DrawingMLCTTextField)trTf).t;
                }
                // Explicit character properties are resolved against the default font with the
                // same title and axis flags.
                if(rPr != null)
                {
                    FontFormat font = XlsxReadUtil.getFontFromTextProperties(wb, (DrawingMLCTTextCharacterProperties)rPr, owner.schemeColorGetter, defaultTextCF, isTitle, onAxis);
                    int appendedIndex = fontTable.add(font);
                    TextRun run = new TextRun((short)sb.length(), (short)appendedIndex);
                    runList.add(run);
                } else
                {
                    // Without run properties, chart titles get bold 18 pt, axis titles bold 10 pt,
                    // and other text the default size and weight; every other attribute comes from
                    // the default font.
                    float sz;
                    boolean bold;
                    if(isTitle)
                    {
                        bold = true;
                        sz = 18F;
                    } else
                    if(onAxis)
                    {
                        bold = true;
                        sz = 10F;
                    } else
                    {
                        sz = defaultTextCF.getSize();
                        bold = defaultTextCF.isBold();
                    }
                    FontFormat runFont = new FontFormat(defaultTextCF.getName(), sz, defaultTextCF.family, bold, defaultTextCF.isItalic(), defaultTextCF.getUnderline(), defaultTextCF.isStrikeout(), (byte)0, defaultTextCF.color);
                    int appendedIndex = fontTable.add(runFont);
                    TextRun run = new TextRun((short)sb.length(), (short)appendedIndex);
                    runList.add(run);
                }
                sb.append(t);
            }
        }

        // An empty buffer still overwrites the textbox text, with an empty string.
        if(sb.length() > 0)
            clientTextbox.text = sb.toString();
        else
            clientTextbox.text = "";
        // Runs are replaced only when this paragraph produced some, and new runs go after the
        // existing ones in order. For example, one existing run plus two new ones gives a
        // three-element array with the new runs at indices 1 and 2.
        if(runList.size() > 0)
        {
            TextRun tmpRuns[];
            int i;
            // A null or empty runs array is replaced by the new runs alone.
            if(clientTextbox.runs == null || clientTextbox.runs.length == 0)
            {
                tmpRuns = new TextRun[runList.size()];
                for(i = 0; i < runList.size(); i++)
                    tmpRuns[i] = runList.get(i);

            } else
            {
                tmpRuns = new TextRun[runList.size() + clientTextbox.runs.length];
                for(i = 0; i < clientTextbox.runs.length; i++)
                    tmpRuns[i] = clientTextbox.runs[i];

                int j = 0;
                while(j < runList.size()) 
                {
                    tmpRuns[i] = runList.get(j);
                    j++;
                    i++;
                }
            }
            clientTextbox.runs = tmpRuns;
        }
    }

    /**
     * Receives the local name and handler of a finished element. Every branch assumes the
     * importer's shape is set, and effectLst and ln also require it to be an AutoShape.
     */
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        if(!owner.precedingImporter.isPivot()) 
        {
            BlipFormat bf;
            // Names whose first character sorts before 'l' are checked in the first group, and all
            // others in the second.
            if(name.charAt(0) < 'l')
            {
                if(name.equals("blipFill"))
                {
                    bf = ((BlipFillTagHandler)handler).blipContext.toBlipFormat();
                    // A blip fill with no convertible image still installs an empty BlipFormat,
                    // and the flag is set either way.
                    if(bf == null)
                        bf = new BlipFormat();
                    owner.precedingImporter.shape.setBlipFormat(bf);
                    owner.precedingImporter.setHasBlipFormatInformation(true);
                } else
                if(name.equals("bodyPr"))
                {
                    DrawingMLCTTextBodyProperties bodyPr = (DrawingMLCTTextBodyProperties)((BodyPrTagHandler)handler).getObject();
                    // A bodyPr that produced no object changes nothing.
                    if(bodyPr == null)
                        return;
                    ClientTextbox clientTextbox = (ClientTextbox)owner.precedingImporter.shape.getClientTextbox();
                    // A textbox created here has no starting run, unlike one created by
                    // processParagraph.
                    if(clientTextbox == null)
                    {
                        clientTextbox = new ClientTextbox();
                        owner.precedingImporter.shape.setClientTextbox(clientTextbox);
                    }
                    // Maps the vertical anchor: t resets the alignment to 0, and unknown or
                    // missing anchors leave it unchanged.
                    if(bodyPr.anchor != null)
                        if(bodyPr.anchor.equals("b"))
                            clientTextbox.setVerticalAlignment(0x100000);
                        else
                        if(bodyPr.anchor.equals("ctr"))
                            clientTextbox.setVerticalAlignment(0x80000);
                        else
                        if(bodyPr.anchor.equals("dist"))
                            clientTextbox.setVerticalAlignment(0x400000);
                        else
                        if(bodyPr.anchor.equals("just"))
                            clientTextbox.setVerticalAlignment(0x200000);
                        else
                        if(bodyPr.anchor.equals("t"))
                            clientTextbox.setVerticalAlignment(0);
                } else
                if(name.equals("effectLst"))
                {
                    ShadowFormatContext sfc = ((EffectLstTagHandler)handler).shadowContext;
                    // Only an effect list that produced a shadow is applied and flagged.
                    if(sfc.shadow != null)
                    {
                        sfc.applyTo((AutoShape)owner.precedingImporter.shape);
                        owner.precedingImporter.setHasShadowFormatInformation(true);
                    }
                } else
                if(!name.equals("extLst"))
                    if(name.equals("gradFill"))
                    {
                        // Gradient and pattern fills go to the same importer setter, so the
                        // importer, not this handler, turns them into a fill.
                        FillFormatContext ffc = ((GradFillTagHandler)handler).fillContext;
                        owner.precedingImporter.setGradPatternFillFormatContext(ffc);
                    } else
                    if(name.equals("groupFill"))
                    {
                    }
            } else
            {
                if(name.equals("ln"))
                {
                    LineFormatContext lc = ((LnTagHandler)handler).lineContext;
                    // Only a line that set a color, dash, pattern or stroke flag counts; an ln
                    // with none of these leaves the shape and the flag alone.
                    if(lc != null && (lc.color != null || lc.secondColor != null || lc.dashStyle != null || lc.patternIndex != null || lc.noStroke != null))
                    {
                        AutoShape shape = (AutoShape)owner.precedingImporter.shape;
                        // A constant line format is replaced by a new one built from the context;
                        // otherwise the context's values are applied onto the shape's existing
                        // format.
                        if(shape.getLineFormat().isConstant())
                            shape.setLineFormat(lc.toLineFormat());
                        else
                            lc.applyTo(shape.getLineFormat());
                        owner.precedingImporter.setHasLineFormatInformation(true);
                    }
                    return;
                }
                // noFill was already applied when it started, so its end needs no work.
                if(name.equals("noFill"))
                    return;
                if(name.equals("p"))
                    processParagraph(handler);
                else
                if(name.equals("pattFill"))
                {
                    FillFormatContext ffc = ((PattFillTagHandler)handler).fillContext;
                    owner.precedingImporter.setGradPatternFillFormatContext(ffc);
                } else
                if(name.equals("solidFill"))
                {
                    // The solid fill color is stored on the importer rather than applied to the
                    // shape here.
                    ColorFormatContext cc = ((SolidFillTagHandler)handler).colorContext;
                    owner.precedingImporter.setColorContext(cc);
                } else
                if(name.equals("sp3d"));
            }
        }
    }

    private ChartDrawingMLImportHandler owner;
}
