package com.tf.show.filter.binary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tf.show.doc.anim.DocElement;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.junit.jupiter.api.Test;

/**
 * The .ppt import's animations: the PPT10 animation records of a slide's "___PPT10" tag become its
 * timing tree. POI writes no animations, so the tests put the tag's records into a deck POI writes.
 */
class SlideTimingConverterTest {

    /** Appear on click of the title: the time node tree, its set behaviour and the build list. */
    @Test
    void appearOnClickOfTheTitle() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        HSLFTextShape title = slide.addTitle();
        title.setText("Quarterly report");
        // This id is both the behaviour's target and the build list's shape, so both must point at
        // the title.
        int spid = title.getShapeId();
        // TimeBehaviorAtom: additive, accumulate and transform used (0xB); repl, always, img
        byte[] set = node(3, 0, 1, 0x11, rec(0xF, 0xF131, rec(0, 0xF13A, ints(1, 0)), str(0, "visible"),
                rec(0xF, 0xF12A, rec(0, 0xF133, ints(0xB, 2, 1, 1)), rec(0xF, 0xF13E, str(0, "style.visibility")),
                        rec(0xF, 0xF13C, rec(0, 0x2AFB, ints(0, 1, spid, -1, -1))))));
        // The click node's condition comes back as delay "indefinite", and its int variants (9
        // preset id ... 20 node type) give the preset and node attributes asserted below.
        byte[] click = node(3, 0, 0, 0x1, rec(0x1F, 0xF125, rec(0, 0xF128, ints(0, 0, 0, -1))),
                props(num(9, 1), num(10, 0), num(11, 1), num(19, 0), num(20, 1)), set);
        // A node-type value of 4 reads back as "mainSeq", as the second test also checks.
        byte[] seq = node(0, 0, -1, 0x10, rec(0, 0xF141, ints(1, 1, 0, 0, 0)), props(num(20, 4)), click);
        // The root: restart 3 and duration -1 read back as restart "never" and dur "indefinite",
        // and node type 9 reads back as "tmRoot".
        byte[] root = node(0, 3, -1, 0x12, props(num(20, 9)), seq);
        // The build list names the same spid and group 0 as the effect, so the bldP can be matched
        // to it.
        byte[] build = rec(0xF, 0x2B02, rec(0xF, 0x2B08, rec(0, 0x2B03, ints(1, 0, spid, 0)),
                rec(0, 0x2B09, ints(1, 1, 0, 0))));
        // The PPT10 tag goes inside the ProgTags container of type 5000.
        DocElement timing = timingOf(ppt, slide, rec(0xF, 5000, ppt10(root, build)));

        DocElement tmRoot = at(timing, "tnLst", "par", "cTn");
        assertEquals("tmRoot indefinite never", attrs(tmRoot, "nodeType", "dur", "restart"));
        DocElement mainSeq = at(tmRoot, "childTnLst", "seq");
        assertEquals("true seek", attrs(mainSeq, "concurrent", "nextAc"));
        DocElement effect = at(mainSeq, "cTn", "childTnLst", "par", "cTn");
        assertEquals("clickEffect entr 1 0 0 hold", attrs(effect, "nodeType", "presetClass", "presetID",
                "presetSubtype", "grpId", "fill"));
        assertEquals("indefinite", attrs(at(effect, "stCondLst", "cond"), "delay"));
        DocElement behaviour = at(effect, "childTnLst", "set", "cBhvr");
        assertEquals("1 hold", attrs(at(behaviour, "cTn"), "dur", "fill"));
        assertEquals("repl always img", attrs(behaviour, "additive", "accumulate", "xfrmType"));
        assertEquals(spid + "", attrs(at(behaviour, "tgtEl", "spTgt"), "spid"));
        assertEquals("style.visibility", at(behaviour, "attrNameLst", "attrName").getTextContent());
        // "to" is a sibling of cBhvr under set, so the path starts from the behaviour's parent.
        assertEquals("visible", attrs(at(behaviour.getParentNode(), "to", "strVal"), "val"));
        assertEquals(spid + " 0 p 1", attrs(at(timing, "bldLst", "bldP"), "spid", "grpId", "build", "bldLvl"));
    }

    /** A string tag before the "___PPT10" tag, and a time node without a build list (ppt.md §5.8, §5.6). */
    @Test
    void animationsBehindAnotherTagWithoutBuildList() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        // A string tag whose name is not "___PPT10" comes first, so the reader has to pass over it
        // to find the animations.
        byte[] stringTag = rec(0xF, 5001, rec(0, 4026, utf16("reviewed")), rec(0x10, 4026, utf16("yes")));
        byte[] root = node(0, 3, -1, 0x12, props(num(20, 9)), node(0, 0, -1, 0x10, props(num(20, 4))));
        DocElement timing = timingOf(ppt, slide, rec(0xF, 5000, stringTag, ppt10(root)));

        assertEquals("mainSeq", attrs(at(timing, "tnLst", "par", "cTn", "childTnLst", "par", "cTn"), "nodeType"));
        // There is no 0x2B02 record, so no bldLst may be produced.
        assertNull(timing.getChild("bldLst"));
    }

    /** Appends the ProgTags to the slide, writes the deck and reads it with the .ppt import. */
    private DocElement timingOf(HSLFSlideShow ppt, HSLFSlide slide, byte[] progTags) throws Exception {
        // progTags already carries its own 8-byte header, so the whole array is handed over as one
        // record of type 5000.
        slide.getSlideRecord().appendChildRecord(Record.createRecordForType(5000, progTags, 0, progTags.length));
        return PptFixtures.read(ppt).getSlide(0).timing.element;
    }

    static DocElement at(DocElement e, String... path) {
        for (String name : path) {
            e = e.getChild(name);
        }
        return e;
    }

    /**
     * Joins the values with single spaces so several attributes can be checked in one string
     * comparison.
     */
    static String attrs(DocElement e, String... names) {
        StringBuilder b = new StringBuilder();
        for (String name : names) {
            b.append(b.length() > 0 ? " " : "").append(e.getAttributeValue(name));
        }
        return b.toString();
    }

    /** A record: header (version and instance, type, length) and body. */
    static byte[] rec(int verInst, int type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.writeBytes(p);
        }
        // Header: version/instance short, type short, then the body length as an int, all
        // little-endian. The length excludes the header: rec(0, 0xF13A, ints(1, 0)) is 16 bytes
        // with length 8.
        return ByteBuffer.allocate(8 + body.size()).order(ByteOrder.LITTLE_ENDIAN).putShort((short) verInst)
                .putShort((short) type).putInt(body.size()).put(body.toByteArray()).array();
    }

    static byte[] ints(int... values) {
        // Four little-endian bytes per value, so ints(1, 0) is 8 bytes.
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    static byte[] utf16(String s) {
        // No byte order mark and no terminator; str adds the terminating NUL itself.
        return s.getBytes(StandardCharsets.UTF_16LE);
    }

    /** ExtTimeNodeContainer with its TimeNodeAtom (restart, fill, duration, which of them are set). */
    private static byte[] node(int fill, int restart, int duration, int flags, byte[]... children) {
        byte[][] parts = new byte[children.length + 1][];
        // The TimeNodeAtom is eight ints: restart second, fill fourth, duration seventh, flags
        // last, the rest 0.
        parts[0] = rec(0, 0xF127, ints(0, restart, 0, fill, 0, 0, duration, flags));
        System.arraycopy(children, 0, parts, 1, children.length);
        return rec(0xF, 0xF144, parts);
    }

    private static byte[] props(byte[]... variants) {
        return rec(0xF, 0xF13D, variants);
    }

    /** TimeVariant of an int; the instance is the attribute (9 preset id ... 20 node type). */
    private static byte[] num(int instance, int value) {
        // The instance fills the upper 12 bits of the first short, with version 0 below it: num(9,
        // 1) writes 0x0090. The body is a type byte of 1 followed by the int.
        return rec(instance << 4, 0xF142, new byte[] {1}, ints(value));
    }

    private static byte[] str(int instance, String value) {
        // A type byte of 3, then the UTF-16LE text with a NUL character (two zero bytes) at the
        // end.
        return rec(instance << 4, 0xF142, new byte[] {3}, utf16(value + "\0"));
    }

    private static byte[] ppt10(byte[]... records) {
        // The tag's name atom comes first, then the 5003 container holding the animation records.
        return rec(0xF, 5002, rec(0, 4026, utf16("___PPT10")), rec(0, 5003, records));
    }
}
