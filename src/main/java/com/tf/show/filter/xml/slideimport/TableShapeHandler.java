package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.ShowTableShape;

import org.xml.sax.Attributes;

/**
 * a:tbl: a table shape takes the place of the graphic frame's shape; the table's parts are read by
 * the importer's {@link TableHandler} until the element ends.
 */
final class TableShapeHandler extends TagHandler {

    TableShapeHandler(PptxShowImporter importer) {
        super(importer, "tbl");
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        // The table replaces the graphic frame's shape and is handed to the TableHandler before
        // inTable is set.
        ShowTableShape table = new ShowTableShape();
        importer.replaceWithTable(table);
        importer.getTableHandler().table = table;
        importer.inTable = true;
    }

    @Override
    public void endElement(String name) {
        // The table reference is dropped at the end, so later elements do not reach this table.
        importer.inTable = false;
        importer.getTableHandler().table = null;
    }
}
