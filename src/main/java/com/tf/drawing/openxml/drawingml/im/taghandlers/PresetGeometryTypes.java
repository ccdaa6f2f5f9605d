package com.tf.drawing.openxml.drawingml.im.taghandlers;

import java.util.HashMap;
import java.util.Map;

/**
 * Shape type numbers (the binary drawing format's shape types) of the DrawingML preset
 * geometries that have one.
 */
public final class PresetGeometryTypes {

    private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        TYPES.put("rect", 1);
        TYPES.put("roundRect", 2);
        TYPES.put("ellipse", 3);
        TYPES.put("diamond", 4);
        TYPES.put("triangle", 5);
        TYPES.put("rtTriangle", 6);
        TYPES.put("parallelogram", 7);
        TYPES.put("trapezoid", 8);
        TYPES.put("hexagon", 9);
        TYPES.put("octagon", 10);
        TYPES.put("plus", 11);
        TYPES.put("star5", 12);
        TYPES.put("rightArrow", 13);
        TYPES.put("homePlate", 15);
        TYPES.put("cube", 16);
        TYPES.put("arc", 19);
        TYPES.put("line", 20);
        TYPES.put("plaque", 21);
        TYPES.put("can", 22);
        TYPES.put("donut", 23);
        TYPES.put("straightConnector1", 32);
        TYPES.put("bentConnector2", 33);
        TYPES.put("bentConnector3", 34);
        TYPES.put("bentConnector4", 35);
        TYPES.put("bentConnector5", 36);
        TYPES.put("curvedConnector2", 37);
        TYPES.put("curvedConnector3", 38);
        TYPES.put("curvedConnector4", 39);
        TYPES.put("curvedConnector5", 40);
        TYPES.put("callout1", 41);
        TYPES.put("callout2", 42);
        TYPES.put("callout3", 43);
        TYPES.put("accentCallout1", 44);
        TYPES.put("accentCallout2", 45);
        TYPES.put("accentCallout3", 46);
        TYPES.put("borderCallout1", 47);
        TYPES.put("borderCallout2", 48);
        TYPES.put("borderCallout3", 49);
        TYPES.put("accentBorderCallout1", 50);
        TYPES.put("accentBorderCallout2", 51);
        TYPES.put("accentBorderCallout3", 52);
        TYPES.put("ribbon", 53);
        TYPES.put("ribbon2", 54);
        TYPES.put("chevron", 55);
        TYPES.put("pentagon", 56);
        TYPES.put("noSmoking", 57);
        TYPES.put("star8", 58);
        TYPES.put("star16", 59);
        TYPES.put("star32", 60);
        TYPES.put("wedgeRectCallout", 61);
        TYPES.put("wedgeRoundRectCallout", 62);
        TYPES.put("wedgeEllipseCallout", 63);
        TYPES.put("wave", 64);
        TYPES.put("foldedCorner", 65);
        TYPES.put("leftArrow", 66);
        TYPES.put("downArrow", 67);
        TYPES.put("upArrow", 68);
        TYPES.put("leftRightArrow", 69);
        TYPES.put("upDownArrow", 70);
        TYPES.put("irregularSeal1", 71);
        TYPES.put("irregularSeal2", 72);
        TYPES.put("lightningBolt", 73);
        TYPES.put("heart", 74);
        TYPES.put("quadArrow", 76);
        TYPES.put("leftArrowCallout", 77);
        TYPES.put("rightArrowCallout", 78);
        TYPES.put("upArrowCallout", 79);
        TYPES.put("downArrowCallout", 80);
        TYPES.put("leftRightArrowCallout", 81);
        TYPES.put("upDownArrowCallout", 82);
        TYPES.put("quadArrowCallout", 83);
        TYPES.put("bevel", 84);
        TYPES.put("leftBracket", 85);
        TYPES.put("rightBracket", 86);
        TYPES.put("leftBrace", 87);
        TYPES.put("rightBrace", 88);
        TYPES.put("leftUpArrow", 89);
        TYPES.put("bentUpArrow", 90);
        TYPES.put("bentArrow", 91);
        TYPES.put("star24", 92);
        TYPES.put("stripedRightArrow", 93);
        TYPES.put("notchedRightArrow", 94);
        TYPES.put("blockArc", 95);
        TYPES.put("smileyFace", 96);
        TYPES.put("verticalScroll", 97);
        TYPES.put("horizontalScroll", 98);
        TYPES.put("circularArrow", 99);
        TYPES.put("uturnArrow", 101);
        TYPES.put("curvedRightArrow", 102);
        TYPES.put("curvedLeftArrow", 103);
        TYPES.put("curvedUpArrow", 104);
        TYPES.put("curvedDownArrow", 105);
        TYPES.put("cloudCallout", 106);
        TYPES.put("ellipseRibbon", 107);
        TYPES.put("ellipseRibbon2", 108);
        TYPES.put("flowChartProcess", 109);
        TYPES.put("flowChartDecision", 110);
        TYPES.put("flowChartInputOutput", 111);
        TYPES.put("flowChartPredefinedProcess", 112);
        TYPES.put("flowChartInternalStorage", 113);
        TYPES.put("flowChartDocument", 114);
        TYPES.put("flowChartMultidocument", 115);
        TYPES.put("flowChartTerminator", 116);
        TYPES.put("flowChartPreparation", 117);
        TYPES.put("flowChartManualInput", 118);
        TYPES.put("flowChartManualOperation", 119);
        TYPES.put("flowChartConnector", 120);
        TYPES.put("flowChartPunchedCard", 121);
        TYPES.put("flowChartPunchedTape", 122);
        TYPES.put("flowChartSummingJunction", 123);
        TYPES.put("flowChartOr", 124);
        TYPES.put("flowChartCollate", 125);
        TYPES.put("flowChartSort", 126);
        TYPES.put("flowChartExtract", 127);
        TYPES.put("flowChartMerge", 128);
        TYPES.put("flowChartOfflineStorage", 129);
        TYPES.put("flowChartOnlineStorage", 130);
        TYPES.put("flowChartMagneticTape", 131);
        TYPES.put("flowChartMagneticDisk", 132);
        TYPES.put("flowChartMagneticDrum", 133);
        TYPES.put("flowChartDisplay", 134);
        TYPES.put("flowChartDelay", 135);
        TYPES.put("flowChartAlternateProcess", 176);
        TYPES.put("flowChartOffpageConnector", 177);
        TYPES.put("leftRightUpArrow", 182);
        TYPES.put("sun", 183);
        TYPES.put("moon", 184);
        TYPES.put("bracketPair", 185);
        TYPES.put("bracePair", 186);
        TYPES.put("star4", 187);
        TYPES.put("doubleWave", 188);
        TYPES.put("actionButtonBlank", 189);
        TYPES.put("actionButtonHome", 190);
        TYPES.put("actionButtonHelp", 191);
        TYPES.put("actionButtonInformation", 192);
        TYPES.put("actionButtonForwardNext", 193);
        TYPES.put("actionButtonBackPrevious", 194);
        TYPES.put("actionButtonEnd", 195);
        TYPES.put("actionButtonBeginning", 196);
        TYPES.put("actionButtonReturn", 197);
        TYPES.put("actionButtonDocument", 198);
        TYPES.put("actionButtonSound", 199);
        TYPES.put("actionButtonMovie", 200);
    }

    private PresetGeometryTypes() {
    }

    /**
     * Returns the shape type of a preset geometry name, or -1 when it has none.
     */
    public static int getShapeType(String prst) {
        Integer type = (prst != null) ? TYPES.get(prst) : null;
        return (type != null) ? type.intValue() : -1;
    }
}
