package com.tf.show.doc.table.style.factory;

/**
 * Finds the templates of built-in table styles, resources named after the style
 * (com/tf/show/doc/table/style/template/NAME.xml).
 */
public final class TableStyleFactory {

    private TableStyleFactory() {
    }

    /**
     * @return whether the class loader holds a template of the style
     */
    public static boolean hasTemplate(ClassLoader loader, TableStyleIDList id) {
        return loader != null && id != null
                && loader.getResource("com/tf/show/doc/table/style/template/" + id.name() + ".xml") != null;
    }
}
