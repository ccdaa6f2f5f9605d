package com.tf.show.filter.binary.animation;

import java.nio.charset.StandardCharsets;

import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.util.RecordFactory;
import org.apache.poi.util.LittleEndian;

/**
 * Small helpers over .ppt text records: mask bits, text types, text of a client text box.
 */
public final class RecordUtil {

    private RecordUtil() {
    }

    /**
     * True if any bit of bit is set in flags, so a multi-bit mask passes on any one of them.
     */
    public static boolean hasFlag(int flags, int bit) {
        return (flags & bit) != 0;
    }

    /** The TextHeaderAtom's text type of a text group (0 title, 1 body, ...; 4 other when none). */
    public static int getTextType(MContainer group) {
        // Any other record, or no record at all, gives 4.
        MRecord header = group.findChild(3999);
        return header instanceof TextHeaderAtom ? ((TextHeaderAtom) header).textType : 4;
    }

    /** The plain text of a ClientTextbox (TextCharsAtom or TextBytesAtom), CR as line feed. */
    public static String getTextContainer(MContainer textbox) {
        // TextCharsAtom (4000) is taken over TextBytesAtom (4008); with neither, the text is
        // empty.
        MRecord chars = textbox.findChild(4000);
        if (chars instanceof MAtom) {
            return new String(((MAtom) chars).getData(), StandardCharsets.UTF_16LE).replace('\r', '\n');
        }
        MRecord bytes = textbox.findChild(4008);
        return bytes instanceof MAtom
                ? new String(((MAtom) bytes).getData(), StandardCharsets.ISO_8859_1).replace('\r', '\n') : "";
    }

    /** Bullet flags (fHasBullet ...) of a text style, under the mask's bullet bits. */
    public static void setFlags(SimpleAttributeSet attrs, int mask, int bulletFlags) {
        // Only mask bits 0x1 (has bullet) and 0x4 (has bullet colour) are applied; other bits
        // leave attrs as they are.
        if (hasFlag(mask, 0x1)) {
            TextAttributeUtil.setHasBullet(attrs, hasFlag(bulletFlags, 0x1));
        }
        if (hasFlag(mask, 0x4)) {
            TextAttributeUtil.setHasBulletColor(attrs, hasFlag(bulletFlags, 0x4));
        }
    }

    /**
     * Applies the bullet fields of a paragraph format atom to the attributes of paragraph level
     * {@code level}: after the masks, [MS-PPT] TextPFException's bullet flags (mask 0xF),
     * bulletChar 0x80, bulletFontRef 0x10 and bulletSize 0x40 (read past: the model keeps
     * neither), bulletColor 0x20.
     */
    public static void applyBulletAtom(MAtom atom, SimpleAttributeSet attrs, int level) {
        int flags = atom.getFlags();
        // The bullet flags field is present when any of the low four mask bits is set.
        if ((flags & 0xF) != 0) {
            setFlags(attrs, flags, atom.getIntValue());
        }
        if (hasFlag(flags, 0x80)) {
            TextAttributeUtil.setBulletChar(attrs, (char) atom.getIntValue());
        }
        // The value is read and dropped, so that the colour read below starts at its own field.
        // These reads keep the atom's field order.
        if (hasFlag(flags, 0x10)) {
            atom.getIntValue();
        }
        if (hasFlag(flags, 0x40)) {
            atom.getIntValue();
        }
        if (hasFlag(flags, 0x20)) {
            TextAttributeUtil.setBulletColor(attrs, new MSOColor((int) RecordFactory.readColorValue(atom.getBytes())));
        }
        // The level is set even when the atom has no bullet fields.
        attrs.setLevel(level);
    }

    /** Font style bits (bold, italic, underline) of a text style, under the mask's style bits. */
    public static void setFontFlags(SimpleAttributeSet attrs, int mask, int styleFlags) {
        if (hasFlag(mask, 0x1)) {
            TextAttributeUtil.setBold(attrs, hasFlag(styleFlags, 0x1));
        }
        if (hasFlag(mask, 0x2)) {
            TextAttributeUtil.setItalic(attrs, hasFlag(styleFlags, 0x2));
        }
        if (hasFlag(mask, 0x4)) {
            TextAttributeUtil.setUnderline(attrs, hasFlag(styleFlags, 0x4));
        }
    }

    /**
     * Applies a StyleTextProp9Atom (4012) to the paragraphs in order: each takes a TextPFException9
     * (picture bullet 0x800000, has-autonumber 0x2000000, autonumber scheme 0x1000000), then the
     * masks of a TextCFException9 and a TextSIException, read as having no optional fields.
     * Picture bullets go into the picture store at their BlipCollection9 index + 1.
     */
    public static void applyBulletInfo(com.tf.show.doc.text.DefaultStyledDocument doc,
            com.tf.show.doc.binaryrecord.ExBulletInfoAtom atom, MContainer pictures, com.tf.show.doc.ShowDoc showDoc) {
        byte[] d = atom.getData();
        int pos = 0;
        // Stops after the last paragraph, or when fewer than four bytes remain for the next masks.
        for (int p = 0; p < doc.getElementCount() && pos + 4 <= d.length; p++) {
            SimpleAttributeSet attrs = doc.getElement(p).getAttributes();
            int masks = LittleEndian.getInt(d, pos);
            pos += 4;
            // The picture index is consumed even when it names no ImageBulletDataAtom; then only
            // the store and attributes are left alone.
            if ((masks & 0x800000) != 0 && pos + 2 <= d.length) {
                int blip = LittleEndian.getShort(d, pos);
                pos += 2;
                // The store index and the bullet index are blip + 1: blip 0 is stored at 1.
                if (pictures != null && blip >= 0 && blip < pictures.getChildCount()
                        && pictures.getChildren()[blip] instanceof com.tf.show.filter.binary.record.ImageBulletDataAtom) {
                    showDoc.getPictureStore().putPicture(blip + 1, com.tf.common.imageutil.TFPicture.fromBytes(
                            ((com.tf.show.filter.binary.record.ImageBulletDataAtom) pictures.getChildren()[blip])
                                    .getImageData().getImageData()));
                    TextAttributeUtil.setPictureBullet(attrs, true);
                    TextAttributeUtil.setBulletPictureIndex(attrs, blip + 1);
                }
            }
            if ((masks & 0x2000000) != 0 && pos + 2 <= d.length) {
                // A nonzero byte in either half of the two-byte field turns autonumbering on.
                TextAttributeUtil.setAutoNumberBullet(attrs, d[pos] != 0 || d[pos + 1] != 0);
                pos += 2;
            }
            if ((masks & 0x1000000) != 0 && pos + 4 <= d.length) {
                // The scheme is unsigned 16 bits and start-at is signed 16 bits, in that order.
                TextAttributeUtil.setAutoNumberScheme(attrs, LittleEndian.getUShort(d, pos));
                TextAttributeUtil.setAutoNumberStartAt(attrs, LittleEndian.getShort(d, pos + 2));
                pos += 4;
            }
            // Skips the TextCFException9 and TextSIException masks, four bytes each, with no
            // optional fields after them.
            pos += 8;
        }
    }
}
