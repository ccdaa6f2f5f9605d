/*
 * Element for p:bldLst whose constants list its four child names, each annotated with a class
 * name. add appends any DocElement in call order without checking it against those names.
 */
package com.tf.show.doc.anim;

/**
 * p:bldLst (CT_BuildList).
 */
public class CTBuildList extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLBuildParagraph")
    public static final String BLD_P = "bldP";

    @Information("com.tf.show.doc.anim.CTTLBuildDiagram")
    public static final String BLD_DGM = "bldDgm";

    @Information("com.tf.show.doc.anim.CTTLOleBuildChart")
    public static final String BLD_OLE_CHART = "bldOleChart";

    @Information("com.tf.show.doc.anim.CTTLGraphicalObjectBuild")
    public static final String BLD_GRAPHIC = "bldGraphic";

    public CTBuildList(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void add(DocElement child) {
        appendChildNode(child);
    }
}
