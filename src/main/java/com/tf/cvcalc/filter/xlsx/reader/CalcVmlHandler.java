/*
 * Turns the CSS position of an imported VML shape into a cell anchor on the sheet. After the base
 * VmlShapeHandler applies the common attributes, setCommonShapeAttrs calls setBounds. setBounds
 * converts margin-left, margin-top, width and height to pixels, finds the column and row that hold
 * each edge, and stores the offset inside that cell as a fraction of the cell's size. newShape
 * asks the sheet to create each shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.openxml.vml.im.VmlImportListener;
import com.tf.drawing.openxml.vml.im.VmlShapeHandler;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;

public class CalcVmlHandler extends VmlShapeHandler {

    /**
     * Source of column widths, row heights and new shapes; it is assigned once, in the
     * constructor.
     */
    private SpreadsheetDocument sheet;

    public CalcVmlHandler(VmlImportListener imHandler, Stack<String> tagContext, SpreadsheetDocument sheet) {
        super(imHandler, tagContext);
        this.sheet = sheet;
    }

    /**
     * Pixel size of one row or column at scale 1.0F. It is the divisor for the anchor fractions,
     * so a zero size leaves the fraction at 0.
     */
    private int getRowColSize(int index, boolean isRow) {
        if (isRow) {
            return sheet.getRowHeight(index, 1.0F);
        } else {
            return sheet.getColumns().getWidth(index, 1.0F);
        }    
    }

    private void setBounds(Attributes attrs, HashMap styles) {
        getCurrentShape().getFillFormat();

        // Without a CSS position (POI writes only "position:absolute; visibility:hidden") the
        // bounds stay unset, so the importer takes the x:Anchor of the client data.
        if (!styles.containsKey("margin-left") && !styles.containsKey("margin-top")) {
            return;
        }

        // only elements with a shape id get an anchor
        if (attrs.getValue("id") != null) {

            // A missing width or height stays 0, so the right or bottom edge equals the left or
            // top edge.
            short width = 0, height = 0;
            if (styles.containsKey("width")) {
                width = (short)CSS2UnitValue.convert(((String) styles.get("width")).toLowerCase(), CSS2UnitValue.Unit.PIXEL);
            }

            if (styles.containsKey("height")) {
                height = (short)CSS2UnitValue.convert(((String) styles.get("height")).toLowerCase(), CSS2UnitValue.Unit.PIXEL);
            }

            String leftStyle = styles.containsKey("margin-left") ? ((String) styles.get("margin-left")).toLowerCase() : "0pt";
            short left = (short)CSS2UnitValue.convert(leftStyle, CSS2UnitValue.Unit.PIXEL);

            int col = 0;
            int x1Fraction= 0;
            int row = 0;
            int y1Fraction = 0;

            int colResult[] = new int[2];

            // Only the first slot of colResult is read, as the column that holds the left edge.
            // pos below sums the widths of all earlier columns, so left - pos is the offset into
            // that column.
            AnchorBounds.findColumn(sheet, 1.0F, 0, left, colResult);
            col = colResult[0];

            if ( col != 0 ) {
                int pos = 0;
                for ( int i = 0; i < col; i++ ) {
                    pos += sheet.getColumns().getWidth(i, 1.0F);
                }

                int ratio = getRowColSize(col, false);
                if( ratio != 0) {

                    // Horizontal fractions are in 1024ths of the column width. With 64-pixel
                    // columns and left 100, if findColumn gives column 1, then pos is 64 and the
                    // fraction is 36 * 1024 / 64 = 576.
                    x1Fraction = (left - pos) * 1024 / ratio;
                }
            }
            else {
                // Column 0 has no earlier columns, so the offset is left itself.
                int ratio = getRowColSize(col, false);
                if ( ratio != 0 ) {
                    x1Fraction = (left)*1024 / ratio;
                }
            }

            // The right edge is located the same way from left + width, giving the second column
            // and its fraction.
            short right = (short)(left + width);
            AnchorBounds.findColumn(sheet, 1.0F, 0, right, colResult);
            int col2 = colResult[0];
            int x2Fraction = 0;
            if ( col2 != 0 ) {
                int pos = 0;
                for ( int i = 0; i < col2; i++ ) {
                    pos += sheet.getColumns().getWidth(i, 1.0F);
                }

                int ratio = getRowColSize(col2, false);
                if( ratio != 0) {
                    x2Fraction = (right - pos)*1024 / ratio;                
                }
            }
            else {
                int ratio = getRowColSize(col2, false);
                if ( ratio != 0 ) {
                    x2Fraction = right * 1024 / ratio;
                }

            }

            String topStyle = styles.containsKey("margin-top") ? ((String) styles.get("margin-top")).toLowerCase() : "0pt";
            short top = (short)CSS2UnitValue.convert(topStyle, CSS2UnitValue.Unit.PIXEL);

            // Rows repeat the column steps using getRowHeight, but vertical fractions are in
            // 256ths of the row height. With 20-pixel rows and top 30, if findRow gives row 1, the
            // fraction is (30 - 20) * 256 / 20 = 128.
            int rowResult[] = new int[2];
            AnchorBounds.findRow(sheet, 1.0F, 0, top, rowResult);
            row = rowResult[0];

            if ( row != 0 ) {
                int pos = 0;
                for ( int i = 0; i < row; i++ ) {
                    pos += sheet.getRowHeight(i, 1.0F);
                }

                int ratio = getRowColSize(row, true);
                if( ratio != 0) {
                    y1Fraction = (top - pos)*256 / ratio;                
                }
            }
            else {
                int ratio = getRowColSize(row, true);
                if ( ratio != 0 ) {
                    y1Fraction = top * 256 / ratio;
                }

            }

            short bottom = (short) (top + height);
            AnchorBounds.findRow(sheet, 1.0F, 0, bottom, rowResult);
            int row2 = rowResult[0];

            int y2Fraction = 0;

            if ( row2 != 0 ) {
                int pos = 0;
                for ( int i = 0; i < row2; i++ ) {
                    pos += sheet.getRowHeight(i, 1.0F);
                }

                int ratio = getRowColSize(row2, true);
                if ( ratio != 0 ) {
                    y2Fraction = (bottom - pos)*256 / ratio;
                }
            }
            else {
                int ratio = getRowColSize(row2, true);
                if ( ratio != 0 ) {
                    y2Fraction = bottom * 256 / ratio;
                }

            }

            // Each corner is given as row, row fraction, column, column fraction. The shape's
            // bounds become this AnchorBounds, which the importer's endShape later casts back.
            CellAnchor clientAnchor = new CellAnchor(row,  y1Fraction, col, x1Fraction, row2, y2Fraction, col2, x2Fraction);
            AnchorBounds bounds = new AnchorBounds(clientAnchor);

            getCurrentShape().setBounds(bounds);
            getCurrentShape().getBounds();
        }
    }    

    protected IShape newShape(int i) {
        return sheet.createShape(i, false, false);
    }

    /**
     * The base handler's attributes are applied first; the cell-anchored bounds are then set on
     * top of them when the style has a margin position.
     */
    @Override
    protected void setCommonShapeAttrs(Attributes attrs, HashMap styles, boolean isChild) {
        super.setCommonShapeAttrs(attrs, styles, isChild);
        setBounds(attrs, styles);    
    }

}
