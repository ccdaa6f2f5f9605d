package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.rec.DataLabelFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:title</b> of the chart (c:chart) or of an axis (c:catAx, c:dateAx, c:valAx, c:serAx). Makes
 * the title text element with its link to the owner (1 chart title, 3 category-axis, 2 value-axis,
 * 7 series-axis title) and the chart style's font colour; its text comes from c:tx (rich text or a
 * reference), its font from c:txPr, its frame from c:spPr and its position from c:layout.
 */
class TagTitleAction extends ChartTagAction {

    TagTitleAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String owner = parent();
        // A c:title in c:chart means the title is shown, so autoTitleDeleted is cleared even when
        // a title already exists.
        if (owner.equals("chart")) {
            doc().autoTitleDeleted = false;
            if (doc().title == null) {
                doc().title = newTitle((short) 1);
            }
            return;
        }
        ChartGroup group = currentGroup();
        if (group == null) {
            return;
        }
        byte slot;
        short linkType;
        // c:dateAx shares the category slot with c:catAx. Under any other parent, no title is
        // made.
        if (owner.equals("catAx") || owner.equals("dateAx")) {
            slot = 0;
            linkType = 3;
        } else if (owner.equals("valAx")) {
            slot = 1;
            linkType = 2;
        } else if (owner.equals("serAx")) {
            slot = 2;
            linkType = 7;
        } else {
            return;
        }
        // An existing title in the slot is kept, so a repeated c:title does not replace text
        // already read.
        if (group.getAxisTitle(slot) == null) {
            group.setAxisTitle(slot, newTitle(linkType));
        }
    }

    /**
     * Makes an empty title for the given link type, coloured with the chart style's font colour.
     */
    private ChartTextDoc newTitle(short linkType) {
        ChartTextDoc title = new ChartTextDoc(doc());
        title.linkFormat = new DataLabelFormat(linkType, (short) 0, (short) 0);
        importer.applyDefaultStyleFontColorToTextDoc(title);
        return title;
    }
}
