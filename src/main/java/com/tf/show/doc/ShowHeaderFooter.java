package com.tf.show.doc;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;

/**
 * Which header and footer placeholders show (p:hf); a new one shows none.
 */
public class ShowHeaderFooter {

    public boolean headerVisible;

    public boolean footerVisible;

    public boolean slideNumberVisible;

    public boolean dateVisible;

    public boolean todayDateVisible;

    public boolean userDateVisible;

    /** The footer text (.ppt: HeadersFooters string instance 2), or null. */
    public String footerString;

    /**
     * Every flag false and no footer text.
     */
    public ShowHeaderFooter() {
    }

    /**
     * The visibility flags of a .ppt HeadersFooters container: its HeadersFootersAtom (4058) flags at
     * byte 2, date 0x1, today's date 0x2, user date 0x4, slide number 0x8, header 0x10, footer 0x20
     * (all shown without the atom).
     */
    public ShowHeaderFooter(MContainer container) {
        MRecord atom = container.findChild(4058);
        byte[] data = atom instanceof MAtom ? ((MAtom) atom).getData() : null;
        // A missing atom or one shorter than 4 bytes shows all six (0x3F); otherwise only byte 2
        // counts, e.g. 0x28 shows the slide number and footer only.
        int flags = data != null && data.length >= 4 ? (data[2] & 0xFF) : 0x3F;
        dateVisible = (flags & 0x1) != 0;
        todayDateVisible = (flags & 0x2) != 0;
        userDateVisible = (flags & 0x4) != 0;
        slideNumberVisible = (flags & 0x8) != 0;
        headerVisible = (flags & 0x10) != 0;
        footerVisible = (flags & 0x20) != 0;
    }
}
