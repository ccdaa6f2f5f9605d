package com.tf.cvchart.doc;

/**
 * Data table under the plot area.
 */
public class ChartDataTable {

    /** Frame and text of the table; never null. */
    public LegendDoc legend;
    public boolean horizontalBorder = true;
    public boolean verticalBorder = true;
    public boolean outline = true;
    public boolean showKeys;

    /**
     * The legend is built here, so it is never null. All borders start on and keys start off.
     */
    public ChartDataTable(ChartDocument doc) {
        legend = new LegendDoc(doc);
    }
}
