/*
 * Turns a CF record into a rule for the CONDFMT given at construction. The header yields the rule
 * type, operator and formula sizes. The DXFN differential format, if it sets anything, joins the
 * book's differential formats and the rule keeps its index. The two formulas are parsed through
 * the reader's formula parser, and addRule numbers the rule and adds it to the sheet and to the
 * reader's rule list. CF12Record reuses newRule, readFormula and addRule after its own header.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellIsRule;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.spreadsheet.doc.format.BorderProperty;
import com.tf.spreadsheet.doc.format.ByteProperty;
import com.tf.spreadsheet.doc.format.ColorProperty;
import com.tf.spreadsheet.doc.format.DifferentialFormat;
import com.tf.spreadsheet.doc.format.FormatProperty;
import com.tf.spreadsheet.doc.format.IntProperty;
import com.tf.spreadsheet.doc.format.ShortProperty;
import com.tf.spreadsheet.doc.format.StringProperty;
import com.tf.spreadsheet.doc.util.ColorInfo;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.util.Arrays;

/**
 * A CF record: a "cell value is" or formula rule of the current CONDFMT region, with its differential
 * format (number format, font, border, fill, protection) added to the book's differential formats.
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
        // The DXFN lies between the header and the formula bytes, so it is read first; cce1 and
        // cce2 are then read in that order, each call moving the reader on.
        DifferentialFormat dxf = readDxfn();
        if (rule == null) {
            return;
        }
        if (dxf != null) {
            // The book's manager keeps the format itself; the rule holds only the index the
            // manager returns.
            rule.dxfId = sheet.getBook().differentialFormatManager.add(dxf);
        }
        rule.setFormula1(readFormula(cce1));
        rule.setFormula2(readFormula(cce2));
        addRule(rule);
    }

    /** A rule of type ct (1 cell value, 2 formula) with the BIFF operator cp (1 between ... 8 less or equal). */
    protected DxfCFRule newRule(int ct, int cp) {
        if (ct == 1) {
            CellIsRule r = new CellIsRule(regionIndex);
            // The BIFF operator starts at 1 and the rule's operator at 0, so cp 1 (between)
            // becomes 0 and cp 8 (less or equal) becomes 7.
            r.setOperator((byte) (cp - 1));
            return r;
        }
        // Any other type gives null, and parse then drops the rule.
        return ct == 2 ? new ExpressionRule(regionIndex) : null;
    }

    protected void addRule(CFRule rule) {
        rule.condFmtId = condFmtId;
        rule.isActive = true;
        // Priority follows load order: with three rules on the sheet the new one gets 4. A later
        // CFEX record may overwrite it.
        rule.priority = sheet.getConditionalFormats().getRuleCount() + 1;
        sheet.getConditionalFormats().addRule(rule, true);
        ((ICalcBiffRecordReader) reader).getCondFmtRuleList().add(rule);
    }

    protected byte[] readFormula(int cce) {
        if (cce == 0) {
            return null;
        }
        // The cce raw bytes at the current offset are copied before the skip, so the parser works
        // on its own array.
        byte[] rgce = Arrays.copyOfRange(reader.m_bBuf, reader.m_nOffset, reader.m_nOffset + cce);
        reader.skip(cce);
        return ((ICalcBiffRecordReader) reader).getFormulaParser().parse(rgce, 0, cce);
    }

    /**
     * Reads a DXFN structure: the number format, font, border, fill and protection that it changes
     * (its "ninch" bits clear) become the properties of a differential format; alignment is skipped.
     */
    protected DifferentialFormat readDxfn() {
        // Bits 25 to 30 tell which blocks follow, in the order read below. The lower bits are
        // "ninch" bits: a set bit means that property is left unchanged.
        int flags = reader.readInt();
        int flags2 = reader.readShort();
        DifferentialFormat f = new DifferentialFormat();
        boolean any = false;
        if ((flags & (1 << 25)) != 0) {
            // Bit 0 of flags2 marks a format code stored as text. The short read first is not
            // used; the next short gives the text length.
            if ((flags2 & 0x01) != 0) {
                reader.readShort();
                f.add(new StringProperty(FormatProperty.FORMAT_CODE, reader.readUnicodeText(reader.readShort())));
            } else {
                reader.skip(1);
                f.add(new ShortProperty(FormatProperty.FORMAT_ID, (short) reader.readByte()));
            }
            any = true;
        }
        if ((flags & (1 << 26)) != 0) {
            readFont(f);
            any = true;
        }
        // The alignment block is skipped and does not set any, so a DXFN holding only alignment
        // returns null.
        if ((flags & (1 << 27)) != 0) {
            reader.skip(8);
        }
        if ((flags & (1 << 28)) != 0) {
            // Border layout: a holds the left, right, top and bottom styles in 4-bit steps from
            // bit 0, the left colour at bit 16 and the right at bit 23. b holds the top colour at
            // bit 0, bottom at 7, diagonal colour at 14 and diagonal style at 21.
            int a = reader.readInt();
            int b = reader.readInt();
            addBorder(f, flags, 10, FormatProperty.BORDER_LEFT, a, a >> 16);
            addBorder(f, flags, 11, FormatProperty.BORDER_RIGHT, a >> 4, a >> 23);
            addBorder(f, flags, 12, FormatProperty.BORDER_TOP, a >> 8, b);
            addBorder(f, flags, 13, FormatProperty.BORDER_BOTTOM, a >> 12, b >> 7);
            // The diagonal is read unless both ninch bits 14 and 15 are set. addBorder gets flags
            // 0, so only its style test applies.
            if ((flags & (3 << 14)) != 3 << 14) {
                addBorder(f, 0, 0, FormatProperty.BORDER_DIAGONAL, b >> 21, b >> 14);
                if ((a & (1 << 30)) != 0) {
                    f.add(new ByteProperty(FormatProperty.DIAGONAL_DOWN, (byte) 1));
                }
                if ((a & (1 << 31)) != 0) {
                    f.add(new ByteProperty(FormatProperty.DIAGONAL_UP, (byte) 1));
                }
            }
            any = true;
        }
        if ((flags & (1 << 29)) != 0) {
            // The pattern style sits in bits 10 to 15, the pattern colour in 16 to 22 and the
            // background colour in 23 to 29. Ninch bits 16, 17 and 18 skip each of them.
            int pat = reader.readInt();
            if ((flags & (1 << 16)) == 0) {
                f.add(new ByteProperty(FormatProperty.PATTERN, (byte) ((pat >> 10) & 0x3f)));
            }
            if ((flags & (1 << 17)) == 0) {
                f.add(new ColorProperty(FormatProperty.PATTERN_COLOR, indexed((pat >> 16) & 0x7f)));
            }
            if ((flags & (1 << 18)) == 0) {
                f.add(new ColorProperty(FormatProperty.BACKGROUND_COLOR, indexed((pat >> 23) & 0x7f)));
            }
            any = true;
        }
        if ((flags & (1 << 30)) != 0) {
            // Locked is bit 0 and hidden bit 1, unless ninch bit 8 or 9 is set.
            int prot = reader.readShort();
            if ((flags & (1 << 8)) == 0) {
                f.add(new ByteProperty(FormatProperty.LOCKED, (byte) (prot & 1)));
            }
            if ((flags & (1 << 9)) == 0) {
                f.add(new ByteProperty(FormatProperty.HIDDEN, (byte) ((prot >> 1) & 1)));
            }
            any = true;
        }
        return any ? f : null;
    }

    /** Reads a DXFFntD (118 bytes): the name, size, styles, script, underline and colour that it sets. */
    private void readFont(DifferentialFormat f) {
        // The font block has a fixed size of 118 bytes. Fields after the name are taken at offsets
        // from start, so the name's length does not shift them.
        int start = reader.m_nOffset;
        int cch = reader.readByte();
        if (cch > 0) {
            f.add(new StringProperty(FormatProperty.FONT_NAME, reader.readUnicodeText(cch)));
        }
        int height = reader.readInt(start + 64);
        int style = reader.readInt(start + 68);
        int color = reader.readInt(start + 80);
        int styleNinch = reader.readInt(start + 88);
        // Height is in twentieths of a point and the division truncates: 220 gives 11, 230 also
        // gives 11. 0 or less adds no size.
        if (height > 0) {
            f.add(new IntProperty(FormatProperty.FONT_SIZE, height / 20));
        }
        if ((styleNinch & 0x02) == 0) {
            f.add(new ByteProperty(FormatProperty.ITALIC, (byte) ((style >> 1) & 1)));
        }
        if ((styleNinch & 0x80) == 0) {
            f.add(new ByteProperty(FormatProperty.STRIKEOUT, (byte) ((style >> 7) & 1)));
        }
        // Each int at +100, +92 and +96 is a ninch flag; 0 means the weight, script or underline
        // beside it is set.
        if (reader.readInt(start + 100) == 0) {
            f.add(new ShortProperty(FormatProperty.FONT_WEIGHT, (short) reader.readShort(start + 72)));
        }
        if (reader.readInt(start + 92) == 0) {
            f.add(new ShortProperty(FormatProperty.SCRIPT, (short) reader.readShort(start + 74)));
        }
        if (reader.readInt(start + 96) == 0) {
            f.add(new ShortProperty(FormatProperty.UNDERLINE, (short) (reader.m_bBuf[start + 76] & 0xff)));
        }
        // Only indexes from 0 to 0x7ffe are kept; -1 adds no font colour.
        if (color >= 0 && color < 0x7fff) {
            f.add(new ColorProperty(FormatProperty.FONT_COLOR, indexed(color)));
        }
        // Whatever the reads above consumed, this puts the offset at the end of the 118-byte
        // block.
        reader.skip(start + 118 - reader.m_nOffset);
    }

    /** A border side whose ninch bit is clear and whose style (4 bits at dg) is set, with its colour (7 bits at icv). */
    private static void addBorder(DifferentialFormat f, int flags, int ninchBit, int type, int dg, int icv) {
        // A style of 0 means no border, so that side is left out even when its ninch bit is clear.
        if ((flags & (1 << ninchBit)) == 0 && (dg & 0x0f) != 0) {
            f.add(new BorderProperty(type, (byte) (dg & 0x0f), indexed(icv & 0x7f)));
        }
    }

    private static ColorInfo indexed(int index) {
        return new ColorInfo(ColorInfo.TYPE_INDEXED, index, 0);
    }
}
