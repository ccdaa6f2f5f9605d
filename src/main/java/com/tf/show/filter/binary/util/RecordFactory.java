/*
 * Turns the bytes of a binary presentation stream into a record tree. readRecord reads an 8-byte
 * header, descends into containers within the bounds of their parent, and picks a typed class from
 * the record type, falling back to a plain MAtom or MContainer. Atoms typed 0xF000 to 0xF1FF go to
 * the drawing reader instead. createRecord makes an empty container through the same type table,
 * and readColorValue unpacks a four-byte colour structure.
 */
package com.tf.show.filter.binary.util;

import com.tf.drawing.filter.DrawingFilterReader;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;

import java.util.Arrays;

/**
 * Makes the records of a .ppt document stream by record type: the PPT record classes, the
 * OfficeArt classes of com.tf.drawing.filter for OfficeArt atoms, plain MAtom/MContainer else.
 */
public final class RecordFactory {

    private RecordFactory() {
    }

    /** A new, empty container of the given type. */
    public static MRecord createRecord(int type) {
        // Goes through createContainer, so the type gets the same class a container read from
        // bytes would get; no children are added.
        return createContainer(new MHeader(0xF, 0, type, 0));
    }

    /**
     * Reads the record at {@code pos} of {@code data} (8-byte header, then the body; a container
     * with its children, after which its processChildren() runs).
     */
    public static MRecord readRecord(byte[] data, int pos) {
        return readRecord(data, pos, data.length);
    }

    private static MRecord readRecord(byte[] data, int pos, int limit) {
        MHeader h = MHeader.read(data, pos);
        int start = pos + 8;
        // The body end is clamped to the enclosing limit and never falls before start, so a length
        // that runs past the parent, or a negative one, cannot read outside it. Example: start
        // 108, length 500 and limit 400 give end 108 + min(500, 292) = 400.
        int end = start + Math.max(0, Math.min(h.getLength(), limit - start));
        // Type 5003 is read as tag data even when its header marks it as a container.
        if (h.isContainer() && h.getRecordType() != 5003) {
            MContainer c = createContainer(h);
            // Each child is stepped over by its own header length, with a negative length taken as
            // 0, and is parsed only while a whole 8-byte header fits before end; the recursive
            // call clamps the child's body to this container's end.
            for (int p = start; p + 8 <= end; p += 8 + Math.max(0, MHeader.read(data, p).getLength())) {
                c.addChild(readRecord(data, p, end));
            }
            // Runs only after every child is added, so a typed container sees its full child list.
            c.processChildren();
            return c;
        }
        int type = h.getRecordType();
        if (type >= 0xF000 && type <= 0xF1FF) {
            // Only atoms get here, since containers were handled above; the drawing reader gets a
            // copy that includes the 8-byte header, and the first child of its result is returned.
            return DrawingFilterReader.parse(Arrays.copyOfRange(data, pos, end)).getChildren()[0];
        }
        byte[] body = Arrays.copyOfRange(data, start, end);
        try {
            if (type == 5003) {
                return new BinaryTagData(h, body);
            }
            MAtom atom = createAtom(h, body);
            // Types that createAtom does not map come back as null and keep their bytes in a plain
            // MAtom.
            return atom != null ? atom : new MAtom(h, body);
        } catch (RuntimeException e) {
            // a body shorter than its record's layout: kept as plain bytes
            return new MAtom(h, body);
        }
    }

    /**
     * Record types 1006 and 1008 share PContainer; any type not listed becomes a plain MContainer.
     */
    private static MContainer createContainer(MHeader h) {
        switch (h.getRecordType()) {
        case 1000:
            return new Document(h);
        case 1006:
        case 1008:
            return new PContainer(h);
        case 1016:
            return new MainMaster(h);
        case 1033:
            return new ExObjList(h);
        case 2005:
            return new FontCollection(h);
        case 4080:
            return new SlideListWithText(h);
        case 5002:
            return new ProgBinaryTag(h);
        default:
            return new MContainer(h);
        }
    }

    /**
     * Returns null for unmapped types so that readRecord can fall back; a constructor that throws
     * on a short body is caught there.
     */
    private static MAtom createAtom(MHeader h, byte[] b) {
        switch (h.getRecordType()) {
        case 1001:
            return new DocumentAtom(h, b);
        case 1007:
            return new SlideAtom(h, b);
        case 1011:
            return new SlidePersistAtom(h, b);
        case 1017:
            return new SSlideInfoAtom(h, b);
        case 1025:
            return new SSDocInfoAtom(h, b);
        case 1042:
            return new NamedShowSlides(h, b);
        case 2023:
            return new SoundData(h, b);
        case 2032:
            return new ColorSchemeAtom(h, b);
        case 2041:
            return new ImageBulletDataAtom(h, b);
        case 3011:
            return new OEPlaceholderAtom(h, b);
        case 3999:
            return new TextHeaderAtom(h, b);
        case 4001:
            return new StyleTextPropAtom(h, b);
        case 4012:
            return new ExBulletInfoAtom(h, b);
        case 4015:
            return new OEExInfoAtom(h, b);
        case 4026:
            return new CString(h, b);
        case 4035:
            return new ExOleObjAtom(h, b);
        case 4051:
            return new ExHyperlinkAtom(h, b);
        case 4058:
            return new HeadersFootersAtom(h, b);
        case 4100:
            return new ExMediaAtom(h, b);
        case 4113:
            return new ExOleObjStg(h, b);
        case 4115:
            return new ExWavAudioEmbeddedAtom(h, b);
        case 4120:
            return new ExHyperlinkFlags(h, b);
        case 12001:
            return new CommentAtom(h, b);
        case 12005:
            return new CommentIndexAtom(h, b);
        default:
            return null;
        }
    }

    /**
     * A ColorIndexStruct (red, green, blue, index) as 0xRRGGBB; for a scheme colour (index 0..7)
     * the index is in bits 24..31.
     */
    public static long readColorValue(byte[] b) {
        // Bytes 0 to 2 are red, green and blue, packed as 0xRRGGBB; the array needs at least four
        // bytes.
        int rgb = (b[0] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | (b[2] & 0xFF);
        int index = b[3] & 0xFF;
        // Index 0xFE gives the RGB alone; any other index is shifted into bits 24 to 31. Example:
        // bytes 0A 14 1E FE give 0x0A141E, and bytes 00 00 00 03 give 0x03000000.
        return index == 0xFE ? rgb : (long) index << 24 | rgb;
    }
}
