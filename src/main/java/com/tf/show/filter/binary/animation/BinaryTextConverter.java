package com.tf.show.filter.binary.animation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextElementSpec;
import com.tf.show.doc.text.TextElementSpecPool;
import com.tf.show.filter.binary.record.StyleTextPropAtom;

import org.apache.poi.util.LittleEndian;

/**
 * Turns a .ppt text group (TextHeaderAtom, TextCharsAtom 4000 or TextBytesAtom 4008,
 * StyleTextPropAtom 4001) into a styled document: one paragraph per CR, its level from the
 * paragraph run, style bits, size, font and colour from the character runs.
 */
public class BinaryTextConverter {

    /** The model's keys of the .ppt scheme's eight colours (background, text, shadow, title ...). */
    static final ColorSchemeKey[] SCHEME_KEYS = {ColorSchemeKey.BG1, ColorSchemeKey.TX1, ColorSchemeKey.BG2,
        ColorSchemeKey.TX2, ColorSchemeKey.ACCENT1, ColorSchemeKey.ACCENT2, ColorSchemeKey.HLINK, ColorSchemeKey.FOL_HLINK};

    /** The documents of the slide whose text bodies were converted last. */
    public ArrayList paragraphs;

    /**
     * Converts {@code group} into {@code target} (a new document when null). The bullet flag
     * only tells that PPT9 bullet data follows; the caller applies it.
     */
    public DefaultStyledDocument convert(MContainer group, DefaultStyledDocument target, boolean withBullet) {
        DefaultStyledDocument doc = target != null ? target : new DefaultStyledDocument();
        String text = "";
        StyleTextPropAtom style = null;
        for (MRecord r : group.getChildren()) {
            if (r.getRecordType() == 4000) {
                text = new String(((MAtom) r).getData(), StandardCharsets.UTF_16LE);
            } else if (r.getRecordType() == 4008) {
                text = new String(((MAtom) r).getData(), StandardCharsets.ISO_8859_1);
            } else if (r.getRecordType() == 4001) {
                // plain when the records came through the OfficeArt reader
                style = r instanceof StyleTextPropAtom ? (StyleTextPropAtom) r
                        : new StyleTextPropAtom(r.getHeader(), ((MAtom) r).getData());
            }
        }
        // CR ends a paragraph, VT breaks a line inside one
        text = text.replace('\r', '\n').replace('\u000B', '\u2028') + "\n";
        List<StyleTextPropAtom.TextRun> paraRuns = new ArrayList<StyleTextPropAtom.TextRun>();
        List<StyleTextPropAtom.TextRun> charRuns = new ArrayList<StyleTextPropAtom.TextRun>();
        if (style != null) {
            style.parse(text.length() - 1);
            paraRuns = style.getParagraphRuns();
            charRuns = style.getCharacterRuns();
        }
        // a field atom (slide number 4056, date-time 4087 with its format index, generic date 4088)
        // makes the character at its position a run of its own carrying the field
        TreeMap<Integer, FieldData> fields = new TreeMap<Integer, FieldData>();
        for (MRecord r : group.getChildren()) {
            int type = r.getRecordType();
            byte[] data = r instanceof MAtom ? ((MAtom) r).getData() : null;
            if ((type == 4056 || type == 4087 || type == 4088) && data != null && data.length >= 4) {
                int format = type == 4087 && data.length > 4 ? data[4] : type == 4088 ? 0 : -1;
                fields.put(LittleEndian.getInt(data, 0), new FieldData(type, format));
            }
        }
        char[] chars = text.toCharArray();
        List<TextElementSpec> specs = new ArrayList<TextElementSpec>();
        specs.add(TextElementSpecPool.obtain(new SimpleAttributeSet(), TextElementSpec.START_TAG));
        int start = 0;
        while (start < chars.length) {
            int end = text.indexOf('\n', start) + 1;
            SimpleAttributeSet para = new SimpleAttributeSet();
            StyleTextPropAtom.TextRun pr = runAt(paraRuns, start);
            para.setLevel(pr != null ? pr.indentLevel : 0);
            specs.add(TextElementSpecPool.obtain(para, TextElementSpec.START_TAG));
            for (int pos = start; pos < end;) {
                int runEnd = end;
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                int runStart = 0;
                for (StyleTextPropAtom.TextRun cr : charRuns) {
                    if (pos < runStart + cr.length) {
                        runEnd = Math.min(end, runStart + cr.length);
                        applyCharacter(cr, attrs);
                        break;
                    }
                    runStart += cr.length;
                }
                FieldData field = fields.get(pos);
                Integer next = fields.higherKey(pos);
                if (field != null) {
                    TextAttributeUtil.setFieldData(attrs, field);
                    runEnd = Math.min(runEnd, pos + 1);
                } else if (next != null && next < runEnd) {
                    runEnd = next;
                }
                specs.add(TextElementSpecPool.obtainContent(attrs, TextElementSpec.CONTENT, chars, pos, runEnd - pos));
                pos = runEnd;
            }
            specs.add(TextElementSpecPool.obtain(null, TextElementSpec.END_TAG));
            start = end;
        }
        specs.add(TextElementSpecPool.obtain(null, TextElementSpec.END_TAG));
        doc.create(specs.toArray(new TextElementSpec[0]), text);
        return doc;
    }

    private static StyleTextPropAtom.TextRun runAt(List<StyleTextPropAtom.TextRun> runs, int offset) {
        int start = 0;
        for (StyleTextPropAtom.TextRun run : runs) {
            if (offset < start + run.length) {
                return run;
            }
            start += run.length;
        }
        return null;
    }

    private static void applyCharacter(StyleTextPropAtom.TextRun run, SimpleAttributeSet attrs) {
        Integer flags = run.get(1);
        if (flags != null) {
            RecordUtil.setFontFlags(attrs, run.mask, flags);
        }
        Integer size = run.get(0x20000);
        if (size != null) {
            TextAttributeUtil.setFontSize(attrs, size.floatValue());
        }
        // the index of the document's font collection, as the .pptx runs keep their fonts
        Integer font = run.get(0x10000);
        if (font != null) {
            TextAttributeUtil.setLatinFontId(attrs, font);
        }
        // red, green, blue, then 0xFE for RGB or the index of the slide's colour scheme
        Integer color = run.get(0x40000);
        if (color != null) {
            FillFormat fill = new FillFormat();
            fill.setColor(color >>> 24 == 0xFE ? new MSOColor((color & 0xFF) << 16 | color & 0xFF00 | color >> 16 & 0xFF)
                    : new MSOColor(MSOColor.TYPE_SCHEME, SCHEME_KEYS[color >>> 24 & 7].getIndex()));
            TextAttributeUtil.setFill(attrs, fill);
        }
    }
}
