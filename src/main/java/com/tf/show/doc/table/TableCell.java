package com.tf.show.doc.table;

/**
 * A table cell (a:tc): its spans, merge flags, properties and text.
 */
public class TableCell extends TableElement {

    /**
     * A span of 1 means the cell covers only itself.
     */
    public int gridSpan = 1;

    public int rowSpan = 1;

    /** Merged into the cell on its left / above. */
    public boolean hMerge;

    public boolean vMerge;

    /**
     * Made with the cell and never replaced.
     */
    private final TableCellProperties properties = new TableCellProperties();

    private TextBody textBody;

    public TableCellProperties getProperties() {
        return properties;
    }

    public TextBody getTextBody() {
        return textBody;
    }

    public void setTextBody(TextBody textBody) {
        this.textBody = textBody;
    }
}
