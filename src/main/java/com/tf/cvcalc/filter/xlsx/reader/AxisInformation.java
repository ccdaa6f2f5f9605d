/*
 * Holds the mutable state the chart importer keeps while reading one chart: the current chart
 * group, format, axis and series indices, 3D view settings, axis placement flags, data-label flags
 * and the values of a layout element. setChartGroupFormatIndex uses the new chart type and the
 * groups already in the importer's chartDoc to pick the group and format index for the next chart
 * format, adding a second group when needed. registerAxId then records those indices under an axis
 * id. initialize and initializeLayout put the fields back to their defaults between uses, and the
 * constructor runs both.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/*package*/ class AxisInformation
{
    /**
     * The owning importer; setChartGroupFormatIndex reads its chartDoc groups and may add a group
     * through it.
     */
    final private DrawingMLChartImporter drawingMLChartImporter;

    /*package*/ short currentChartGroupIndex = 0;
    /*package*/ short currentChartFormatIndex = 0;
    /*package*/ int currentAxisId = 0;
    /*package*/ short currentIdx = 0;
    /*package*/ short currentDataIdx = 0;
    /*package*/ short seriesOrder;
    /*package*/ boolean isBarDirectionX;
    /*package*/ boolean isErrBarDirectionX;
    /*package*/ String separator;
    /*package*/ byte currentChartType = 18;
    /*package*/ ChartAxis currentAxisDoc;

    /*package*/ HashMap<Integer, Short> axIdChartGroupTable = new HashMap<>();
    /*package*/ HashMap<Integer, Short> axIdChartFormatTable = new HashMap<>();

    /*package*/ boolean is3d = false;
    /*package*/ short perspective = 30;
    /*package*/ short depthPercent = 100;
    /*package*/ short hPercent = 94;
    /*package*/ short rotX = 15;
    /*package*/ short rotY = 20;
    /*package*/ short gap3d = 150;
    
    /*package*/ boolean rAngAx;

    /*package*/ boolean isRAngAx = false;
    /*package*/ boolean isGap3d = false;
    /*package*/ boolean isDepthPercent = false;
    /*package*/ boolean isHPercent = false;
    /*package*/ boolean isRotY = false;
    /*package*/ boolean isRotX = false;
    /*package*/ boolean isPerspective = false;
    /*package*/ short upDownBarGap = 150;
    /*package*/ short chartOrder = 0;
    /*package*/ boolean chartLineVisible = false;
    /*package*/ boolean chartMarkerVisible = true;
    /*package*/ boolean chartLineSmooth = false;
    
    /*package*/ boolean[] isAxisCrossBetween = new boolean[2];
    /*package*/ boolean[][] isAxisAtMaximum = new boolean[2][2];
    /*package*/ boolean isPivot = false;
    /*package*/ int errorbarCount;

    /*package*/ ArrayList<Integer> trendlineEquation = new ArrayList<>();
    /*package*/ HashSet<Integer> labelFlagSet = new HashSet<>();
    /*package*/ short formatIndex = 0;
    /*package*/ boolean isDLblsShowLegendKey = false;
    /*package*/ boolean isDLblShowLegendKey = false;
    
    // values of the 'layout' element
    /*package*/ String layoutTarget;
    /*package*/ double x;
    /*package*/ double y;
    /*package*/ double w;
    /*package*/ double h;
    /*package*/ boolean isXEdge;
    /*package*/ boolean isYEdge;
    /*package*/ boolean isWEdge;
    /*package*/ boolean isHEdge;
    
    /*package*/ HashMap<ChartAxis, Integer> axisCrossAxIdMap = new HashMap<>();
    /*package*/ HashMap<Integer, Double> axisCrossValueMap = new HashMap<>();
    
    /*package*/ char[][] axPosition = new char[2][2];
    
    public AxisInformation( DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
        
        // The field initializers already give most of these defaults, but axPosition starts as
        // zero chars and only initialize fills it with spaces.
        initialize();
        // Layout fields are not touched by initialize, so they need this separate reset.
        initializeLayout();
    }

    /**
     * Symmetric in its two (type, flag) pairs, so callers may pass either pair first; an equal
     * type and flag are always compatible. Example: (0,false,6,false) passes the first test and
     * both types lie in {0,2,5,6}, so true; (4,false,0,false) is false because 0 is outside
     * {4,8,15}.
     */
    private boolean isChartTypeCompatible(byte prevGroupChartType, boolean prevGroupIs3DChartBarDirectionY, byte newGroupChartType, boolean newGroupIs3DChartBarDirectionY)
    {
        boolean isCompatible = true;
        if (prevGroupChartType != newGroupChartType || prevGroupIs3DChartBarDirectionY != newGroupIs3DChartBarDirectionY) {
            // types 10 and 11 and horizontal bars never share a group with a different type
            if ((prevGroupChartType != 11 && newGroupChartType != 11)
                    && (prevGroupChartType != 10 && newGroupChartType != 10)
                    && (prevGroupChartType != 0 || !prevGroupIs3DChartBarDirectionY)
                    && (newGroupChartType != 0 || !newGroupIs3DChartBarDirectionY)) {
                // types 0, 2, 5, 6 are compatible with each other, and so are types 4, 8, 15
                if (prevGroupChartType == 0 || prevGroupChartType == 6 || prevGroupChartType == 2 || prevGroupChartType == 5) {
                    if (newGroupChartType != 0 && newGroupChartType != 6 && newGroupChartType != 2 && newGroupChartType != 5) {
                        isCompatible = false;
                    }
                }
                else if (prevGroupChartType == 4 || prevGroupChartType == 15 || prevGroupChartType == 8) {
                    if (newGroupChartType != 4 && newGroupChartType != 15 && newGroupChartType != 8) {
                        isCompatible = false;
                    }
                }
                else {
                    // Any other differing type, such as 18, is compatible only with itself.
                    isCompatible = false;
                }
            }
            else {
                // Reached when either type is 10 or 11, or either is 0 with its flag set.
                isCompatible = false;
            }
        }
        return isCompatible;
    }
    
    /**
     * Restores the per-chart fields to the same defaults the field initializers give. Layout
     * values are reset by initializeLayout, and axisCrossAxIdMap, axisCrossValueMap, errorbarCount
     * and currentAxisDoc are left as they are.
     */
    public void initialize()
    {
        currentChartGroupIndex = 0;
        currentChartFormatIndex = 0;
        
        currentAxisId = 0;
        seriesOrder = 0;
        currentIdx = 0;
        currentDataIdx = 0;
        isBarDirectionX = false;
        isErrBarDirectionX = false;
        separator = null;
        currentChartType = 18;
        
        axIdChartFormatTable.clear();
        axIdChartGroupTable.clear();

        trendlineEquation.clear();
        labelFlagSet.clear();
        
        is3d = false;
        perspective = 30;
        depthPercent = 100;
        hPercent = 94;
        rotX = 15;
        rotY = 20;
        gap3d = 150;
        rAngAx = false;

        isRAngAx = false;
        isGap3d = false;
        isDepthPercent = false;
        isHPercent = false;
        isRotY = false;
        isRotX = false;
        isPerspective = false;
        upDownBarGap = 150;
        chartOrder = 0;
        chartLineVisible = false;
        chartMarkerVisible = true;
        chartLineSmooth = false;

        // Both dimensions of these arrays are 2, as allocated above.
        for (int i = 0; i < 2; i++) {
            isAxisCrossBetween[i] = false;
            for (int j = 0; j < 2; j++) {
                isAxisAtMaximum[i][j] = false;
            }
        }
        
        isDLblsShowLegendKey = false;
        isDLblShowLegendKey = false;
        isPivot = false;
        formatIndex = 0;
        
        // Blanks every axis position slot with a space character.
        for (int k = 0; k < axPosition.length; k++) {
            for (int p = 0; p < axPosition[k].length; p++) {
                axPosition[k][p] = ' ';
            }
        }
    }
    
    /**
     * Clears the layout fields, so any value not set by the next layout read stays 0, false or
     * null.
     */
    public void initializeLayout()
    {
        isXEdge = false;
        isYEdge = false;
        isWEdge = false;
        isHEdge = false;
        
        layoutTarget = null;
        h = 0;
        w = 0;
        
        y = 0;
        x = 0;
    }

    /**
     * Records the group and format indices current at call time, so it must follow
     * setChartGroupFormatIndex for the chart being read; a repeated axId overwrites its earlier
     * entry.
     */
    public void registerAxId( final int axId )
    {
        axIdChartGroupTable.put( Integer.valueOf(axId), Short.valueOf(currentChartGroupIndex) );
        axIdChartFormatTable.put( Integer.valueOf(axId), Short.valueOf(currentChartFormatIndex) );
    }

    /**
     * Sets currentChartGroupIndex and currentChartFormatIndex for a new format of chartType. The
     * format index is the count of formats already in the chosen group, which is the slot after
     * its last one.
     */
    public void setChartGroupFormatIndex( byte chartType, String groupingVal )
    {
        currentChartType = chartType;
        // An empty group 0 means nothing has been placed yet, so the first format always takes
        // group 0, slot 0, with no compatibility check.
        if (drawingMLChartImporter.chartDoc.getChartGroup(0).formats.size() == 0) {    // first chart format
            currentChartGroupIndex = 0;
            currentChartFormatIndex = 0;
        }
        else {
            boolean newChartGroupIs3DChartBarDirectionY = false;
            // Any non-empty grouping other than "col" sets the flag; for example "bar" gives true,
            // while null or "" gives false.
            if (groupingVal != null && groupingVal.length() != 0 && !groupingVal.equals("col")) {
                newChartGroupIs3DChartBarDirectionY = true;
            }
            
            // With more than one group, the first compatible existing group wins and no group is
            // created.
            if (drawingMLChartImporter.chartDoc.groups.size() != 1) {
                boolean isCompatibleWithPrev = false;
                for (short i = 0; i < drawingMLChartImporter.chartDoc.groups.size(); i++) {
                    // use the first existing group whose chart type is compatible
                    byte prevGroupChartType = drawingMLChartImporter.chartDoc.getChartGroup((int) i).getChartFormat(0).chartType;
                    // Only a type 0 format is cast to BarDirectionType; every other type counts as
                    // not horizontal.
                    boolean prevGroupIs3DChartBarDirectionY = (prevGroupChartType == 0
                                                               ? ((BarDirectionType) drawingMLChartImporter.chartDoc.getChartGroup((int) i).getChartFormat(0).typeInfo).isHorizontal()
                                                               : false);
                    
                    isCompatibleWithPrev = isChartTypeCompatible(chartType, newChartGroupIs3DChartBarDirectionY,
                            prevGroupChartType, prevGroupIs3DChartBarDirectionY);
                    
                    if (isCompatibleWithPrev) {
                        currentChartGroupIndex = i;
                        currentChartFormatIndex = (short) drawingMLChartImporter.chartDoc.getChartGroup((int) (currentChartGroupIndex)).formats.size();
                        break;
                    }
                }
                // When no group matches, the warning is logged and both indices keep their
                // previous values.
                if (!isCompatibleWithPrev) {
                    TFLog.warn(TFLog.Category.FILTER, "Chart type match problem occurred.");
                }
            }
            else {
                // With exactly one group, its first format decides.
                byte prevGroupChartType = drawingMLChartImporter.chartDoc.getChartGroup(0).getChartFormat(0).chartType;
                boolean prevGroupIs3DChartBarDirectionY = (prevGroupChartType == 0
                                                           ? ((BarDirectionType) drawingMLChartImporter.chartDoc.getChartGroup(0).getChartFormat(0).typeInfo).isHorizontal()
                                                           : false);
                
                boolean isCompatibleWithPrev = isChartTypeCompatible(chartType, newChartGroupIs3DChartBarDirectionY,
                        prevGroupChartType, prevGroupIs3DChartBarDirectionY);
                
                boolean shouldCreateNewGroup = false;
                // Only a group whose first format is 4, 8 or 15 can take a further compatible
                // format; any other type always sends the new format to group 1.
                if (prevGroupChartType != 4 && prevGroupChartType != 15 && prevGroupChartType != 8) {
                    shouldCreateNewGroup = true;
                }
                // Example: group 0 holds type 0 and chartType is 6. They are compatible, but 0 is
                // not in {4,8,15}, so a new group is made at index 1.
                if (shouldCreateNewGroup || !isCompatibleWithPrev) {
                    currentChartGroupIndex = 1;
                    currentChartFormatIndex = 0;
                    
                    // The new group is added and its plot area initialised through the importer
                    // before index 1 refers to it.
                    ChartGroup newChartGroup = drawingMLChartImporter.addNewChartGroup();
                    drawingMLChartImporter.initPlotAreaFrame(newChartGroup);
                }
                else {
                    // currentChartGroupIndex is not reassigned on this path, so it keeps its
                    // earlier value.
                    currentChartFormatIndex = (short) drawingMLChartImporter.chartDoc.getChartGroup((int) (currentChartGroupIndex)).formats.size();
                }
            }
        }
    }
    
}
