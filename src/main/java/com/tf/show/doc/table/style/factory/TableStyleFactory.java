package com.tf.show.doc.table.style.factory;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.Master;
import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;

/**
 * Finds the templates of built-in table styles, resources named after the style
 * (com/tf/show/doc/table/style/template/NAME.xml).
 */
public final class TableStyleFactory {

    private TableStyleFactory() {
    }

    /**
     * Makes a built-in style. Theme_1 (Themed Style 1 - Accent 1): the lines round and inside the table
     * in the theme's first line style and accent 1, the background the theme's second fill in accent
     * 1, odd row and column bands accent 1 at 40 %. Other styles come without parts. The colours are
     * scheme colours, drawn in the scheme of the master the table's slide follows; the styles are made
     * here, so no template is loaded.
     */
    public static TableStyle createTableStyle(ClassLoader loader, TableStyleIDList id, Master master) {
        TableStyle style = new TableStyle();
        // Only Theme_1 gets parts. Any other id yields an empty style, which leaves every cell as
        // it is.
        if (id == TableStyleIDList.Theme_1) {
            TableStyleContext whole = new TableStyleContext();
            // The diagonals are not listed, so this style gives cells no diagonal lines.
            for (TableStyleBorderType side : new TableStyleBorderType[] {TableStyleBorderType.LeftBorder,
                TableStyleBorderType.RightBorder, TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder,
                TableStyleBorderType.InsideHorizontalBorder, TableStyleBorderType.InsideVerticalBorder}) {
                // getLineContext creates the side's line on the first call; the second call
                // returns that same line.
                whole.getLineContext(side).lineRef = Integer.valueOf(1);
                whole.getLineContext(side).setLineColor(ColorSchemeKey.ACCENT1);
            }
            style.putTableStyleContext(TableStyleElement.Whole_Table, whole);
            style.setBackgroundFillRef(Integer.valueOf(2));
            style.setBackgroundFillColor(new MSOColor(MSOColor.TYPE_SCHEME, ColorSchemeKey.ACCENT1.getIndex()));
            for (TableStyleElement band : new TableStyleElement[] {TableStyleElement.Band_1_Horizontal,
                TableStyleElement.Band_1_Vertical}) {
                TableStyleContext part = new TableStyleContext();
                part.setBackgroundColor(new MSOColor(MSOColor.TYPE_SCHEME, ColorSchemeKey.ACCENT1.getIndex()));
                // 102 of 255 is the 40 % that the band fill is drawn at.
                part.alpha = 102;
                style.putTableStyleContext(band, part);
            }
        }
        return style;
    }

    /**
     * @return whether the class loader holds a template of the style
     */
    public static boolean hasTemplate(ClassLoader loader, TableStyleIDList id) {
        // A null loader or id means no template. The check only asks whether the resource exists;
        // it does not read it.
        return loader != null && id != null
                && loader.getResource("com/tf/show/doc/table/style/template/" + id.name() + ".xml") != null;
    }
}
