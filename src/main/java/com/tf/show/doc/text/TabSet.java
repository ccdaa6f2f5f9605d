/*
 * Keeps a paragraph's tab stops in the given list's order.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab stops of a paragraph.
 */
public class TabSet {

    private final List<TabStop> stops;

    public TabSet(List<TabStop> stops) {
        // Copies the list; later edits to the caller's list don't show here.
        this.stops = new ArrayList<TabStop>(stops);
    }

    public int getTabCount() {
        return stops.size();
    }

    public TabStop getTab(int index) {
        return stops.get(index);
    }
}
