package com.tf.show.doc.binaryrecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tf.common.font.FontCharsetUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.util.HeaderFactory;

/**
 * The fonts a presentation uses, by index, each with the Windows character set the file gives it.
 * As a .ppt record (FontCollection 2005) it holds the fonts of its FontEntityAtoms (4023).
 */
public class FontCollection extends MContainer {

    private final List<String> names = new ArrayList<String>();

    private final List<Integer> charsets = new ArrayList<Integer>();

    public FontCollection() {
        this(HeaderFactory.create(2005));
    }

    public FontCollection(MHeader header) {
        super(header);
    }

    /**
     * Adds the font of each FontEntityAtom (4023): a 64-byte UTF-16LE face name, then its charset.
     */
    @Override
    public void processChildren() {
        for (MRecord font : getChildren()) {
            // Non-atoms and atoms of any type other than 4023 are passed over.
            byte[] data = font instanceof MAtom && font.getRecordType() == 4023 ? ((MAtom) font).getData() : null;
            // An atom shorter than 64 bytes has no full face name and is skipped.
            if (data != null && data.length >= 64) {
                // The charset byte follows the name; a 64-byte record gets charset 1. A repeated
                // name keeps its first index and charset.
                addFont(MAtom.utf16(data, 0, 64), data.length > 64 ? data[64] & 0xFF : 1);
            }
        }
    }

    /**
     * @return a collection of the same fonts, without the records
     */
    @Override
    public Object clone() {
        // The copy has no child records; only the two lists are copied, still aligned by index.
        FontCollection copy = new FontCollection();
        copy.names.addAll(names);
        copy.charsets.addAll(charsets);
        return copy;
    }

    /**
     * @return the index of the font, or -1
     */
    public int findFont(String name) {
        return names.indexOf(name);
    }

    /**
     * @return the index of the font (its old index when already added)
     */
    public int addFont(String name) {
        return addFont(name, FontCharsetUtil.DEFAULT);
    }

    /**
     * @return the index of the font (its old index, and charset, when already added)
     */
    public int addFont(String name, int charset) {
        // Both lists always grow together, so one index reads a font's name and its charset.
        int i = names.indexOf(name);
        if (i >= 0) {
            return i;
        }
        names.add(name);
        charsets.add(Integer.valueOf(charset));
        return names.size() - 1;
    }

    /**
     * @return the font's name, or null
     */
    public String getFontName(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }

    /**
     * The first font made for the character set of the language (Japanese, Korean, Simplified or
     * Traditional Chinese; ANSI for any other); 0 when there is none.
     */
    public int getDefaultFontIndex(Locale language) {
        int charset = FontCharsetUtil.ANSI;
        if ("ja".equals(language.getLanguage())) {
            charset = FontCharsetUtil.SHIFTJIS;
        } else if ("ko".equals(language.getLanguage())) {
            charset = FontCharsetUtil.HANGUL;
        } else if ("zh".equals(language.getLanguage())) {
            boolean traditional = "Hant".equals(language.getScript())
                    || "TW".equals(language.getCountry()) || "HK".equals(language.getCountry())
                    || "MO".equals(language.getCountry());
            charset = traditional ? FontCharsetUtil.CHINESEBIG5 : FontCharsetUtil.GB2312;
        }
        // The first font with that charset wins; with none, 0 is returned, even for an empty
        // collection.
        int index = charsets.indexOf(Integer.valueOf(charset));
        return index >= 0 ? index : 0;
    }
}
