package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellIsRule;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.util.Arrays;

/**
 * A CF record: a "cell value is" or formula rule of the current CONDFMT region, with its differential
 * format (font, fill) added to the book's dxf table.
 */
public class CFRecord {

    protected final BiffReader reader;
    protected final CVSheet sheet;
    protected final int condFmtId;
    protected final int regionIndex;

    public CFRecord(BiffReader reader, CVSheet sheet, int condFmtId, int regionIndex) {
        this.reader = reader;
        this.sheet = sheet;
        this.condFmtId = condFmtId;
        this.regionIndex = regionIndex;
    }

    public void parse() {
        int ct = reader.readByte();
        int cp = reader.readByte();
        int cce1 = reader.readShort();
        int cce2 = reader.readShort();
        DxfCFRule rule = newRule(ct, cp);
        CellFormat dxf = readDxfn();
        if (rule == null) {
            return;
        }
        if (dxf != null) {
            rule.dxfId = sheet.getBook().dxfTable.size();
            sheet.getBook().dxfTable.add(dxf);
        }
        rule.setFormula1(readFormula(cce1));
        rule.setFormula2(readFormula(cce2));
        addRule(rule);
    }

    /** A rule of type ct (1 cell value, 2 formula) with the BIFF operator cp (1 between ... 8 less or equal). */
    protected DxfCFRule newRule(int ct, int cp) {
        if (ct == 1) {
            CellIsRule r = new CellIsRule(regionIndex);
            r.setOperator((byte) (cp - 1));
            return r;
        }
        return ct == 2 ? new ExpressionRule(regionIndex) : null;
    }

    protected void addRule(CFRule rule) {
        rule.condFmtId = condFmtId;
        rule.isActive = true;
        rule.priority = sheet.getConditionalFormats().getRuleCount() + 1;
        sheet.getConditionalFormats().addRule(rule, true);
        ((ICalcBiffRecordReader) reader).getCondFmtRuleList().add(rule);
    }

    protected byte[] readFormula(int cce) {
        if (cce == 0) {
            return null;
        }
        byte[] rgce = Arrays.copyOfRange(reader.m_bBuf, reader.m_nOffset, reader.m_nOffset + cce);
        reader.skip(cce);
        return ((ICalcBiffRecordReader) reader).getFormulaParser().parse(rgce, 0, cce);
    }

    /** Reads a DXFN structure: the font (colour, bold, italic) and the fill are kept. */
    protected CellFormat readDxfn() {
        int flags = reader.readInt();
        int flags2 = reader.readShort();
        CellFormat f = new CellFormat();
        boolean any = false;
        if ((flags & (1 << 25)) != 0) {
            if ((flags2 & 0x01) != 0) {
                reader.skip(reader.readShort() - 2);
            } else {
                reader.skip(1);
                f.numberFormatId = (short) reader.readByte();
                any = true;
            }
        }
        if ((flags & (1 << 26)) != 0) {
            int start = reader.m_nOffset;
            int height = reader.readInt(start + 64);
            int style = reader.readInt(start + 68);
            int weight = reader.readShort(start + 72);
            int color = reader.readInt(start + 80);
            int styleNinch = reader.readInt(start + 88);
            int weightNinch = reader.readInt(start + 100);
            FontFormat font = new FontFormat();
            if (height > 0) {
                font.size = height / 20f;
            }
            font.italic = styleNinch == 0 && (style & 0x02) != 0;
            font.bold = weightNinch == 0 && weight >= 700;
            if (color >= 0 && color < 0x7fff) {
                font.color = (byte) color;
            }
            Book book = sheet.getBook();
            f.fontIndex = (short) book.fontTable.getFontIndex(font);
            reader.skip(118);
            any = true;
        }
        if ((flags & (1 << 27)) != 0) {
            reader.skip(8);
        }
        if ((flags & (1 << 28)) != 0) {
            reader.skip(8);
        }
        if ((flags & (1 << 29)) != 0) {
            int pat = reader.readInt();
            f.pattern = (byte) ((pat >> 10) & 0x3f);
            f.foregroundColor = (byte) ((pat >> 16) & 0x7f);
            f.backgroundColor = (byte) ((pat >> 23) & 0x7f);
            any = true;
        }
        if ((flags & (1 << 30)) != 0) {
            reader.skip(2);
        }
        return any ? f : null;
    }
}
