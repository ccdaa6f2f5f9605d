/*
 * Builds a GroupShape for xdr:grpSp, tracking nesting in two importer stacks: groupShape holds the
 * open groups and shapeCoordinate holds one TransformCoordinate for each. start pushes a
 * coordinate, creates the group, and attaches it. The attachment point is the sheet's drawing
 * container by anchor type, the enclosing group, or the slot of the shape already registered under
 * a drawing element. start then pushes the group. end pops both stacks, maps the XML id to the
 * group's shape id and updates connector rules, so each end must pair with a start.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import java.awt.Rectangle;

import org.xml.sax.Attributes;

/**
 * TagGrpSpAction.
 * <tt>&lt;grpSp&gt;</tt>
 * <b>xdr:grpSp</b>
 */
class TagGrpSpAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLSpreadsheetImporter
     */
    TagGrpSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String tagName) {
        // Pops in the reverse order of start's pushes, so the popped group is the one this element
        // opened.
        GroupShape groupShape = drawingMLSpreadsheetImporter.groupShape.pop();
        drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, groupShape.getShapeID());
        drawingMLSpreadsheetImporter.shapeCoordinate.pop();
        
        // Connector rules still hold XML ids; the matching end, A checked first, is rewritten to
        // the group's shape id.
        if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
            Rule.ConnectorRule rule = (Rule.ConnectorRule) drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
            if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
                rule.shapeIDA = groupShape.getShapeID();
            }
            else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
                rule.shapeIDB = groupShape.getShapeID();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        GroupShape newShape = new GroupShape();
        // The coordinate is pushed before any branch, so the early-return path below pops it
        // again.
        drawingMLSpreadsheetImporter.shapeCoordinate.add(new TransformCoordinate());

        // Under a drawing element the new group takes the place of a shape the importer already
        // created. If that shape has ChildBounds, each top-level GroupShape in the container is
        // searched for it; otherwise any container slot equal to it is overwritten.
        if (drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
            // replace the shape already registered for this drawing with the new group shape
            if (drawingMLSpreadsheetImporter.shape.getBounds() instanceof ChildBounds) {
                for (int i = 0; i < drawingMLSpreadsheetImporter.sheet.getDrawingContainer().getShapeCount(); i++) {
                    if (drawingMLSpreadsheetImporter.sheet.getDrawingContainer().getShape(i) instanceof GroupShape) {
                        GroupShape groupShape = (GroupShape) drawingMLSpreadsheetImporter.sheet.getDrawingContainer().getShape(i);
                        drawingMLSpreadsheetImporter.replaceShapeInGroup(groupShape, drawingMLSpreadsheetImporter.shape, newShape);
                    }
                }
            }
            else {
                for (int i = 0; i < drawingMLSpreadsheetImporter.sheet.getDrawingContainer().getShapeCount(); i++) {
                    if (drawingMLSpreadsheetImporter.sheet.getDrawingContainer().getShape(i).equals(drawingMLSpreadsheetImporter.shape)) {
                        drawingMLSpreadsheetImporter.sheet.getDrawingContainer().setShape(i, newShape);
                    }
                }
            }
            // The group inherits the replaced shape's bounds and container, and its coordinate
            // extent comes from the ext values already read.
            newShape.setBounds(drawingMLSpreadsheetImporter.shape.getBounds());
            newShape.setContainer(drawingMLSpreadsheetImporter.shape.getContainer());
            drawingMLSpreadsheetImporter.shapeCoordinate.peek().cx = drawingMLSpreadsheetImporter.property.extX;
            drawingMLSpreadsheetImporter.shapeCoordinate.peek().cy = drawingMLSpreadsheetImporter.property.extY;
        }
        
        // From here on the importer's current shape is the group, with a new id from the sheet.
        drawingMLSpreadsheetImporter.shape = newShape;
        drawingMLSpreadsheetImporter.shape.setShapeID(drawingMLSpreadsheetImporter.sheet.nextShapeId());

        // An outermost group is attached to the sheet according to its anchor type; a nested group
        // becomes a child of the group on top of the stack.
        if (drawingMLSpreadsheetImporter.groupShape.isEmpty()) {
            // Under drawing, the container was already copied from the replaced shape.
            if (!drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
                drawingMLSpreadsheetImporter.shape.setContainer(drawingMLSpreadsheetImporter.sheet);
            }

            if (drawingMLSpreadsheetImporter.getParent().equals("twoCellAnchor")) {
                // twoCellAnchor bounds come from the from and to cells and offsets stored earlier
                // in property.
                CellAnchor anchor =
                        new CellAnchor(drawingMLSpreadsheetImporter.property.fromRow, drawingMLSpreadsheetImporter.property.fromRowOff,
                                drawingMLSpreadsheetImporter.property.fromCol, drawingMLSpreadsheetImporter.property.fromColOff,
                                drawingMLSpreadsheetImporter.property.toRow, drawingMLSpreadsheetImporter.property.toRowOff,
                                drawingMLSpreadsheetImporter.property.toCol, drawingMLSpreadsheetImporter.property.toColOff);
                newShape.setBounds(new AnchorBounds(anchor));
                drawingMLSpreadsheetImporter.sheet.getDrawingContainer().addShape(newShape);
            }
            else if (drawingMLSpreadsheetImporter.getParent().equals("oneCellAnchor")) {
                // oneCellAnchor uses the start cell and offsets plus the extX by extY extent.
                newShape.setBounds(drawingMLSpreadsheetImporter.sheet.createOneCellBounds(drawingMLSpreadsheetImporter.property.fromRow,
                        drawingMLSpreadsheetImporter.property.fromRowOff, drawingMLSpreadsheetImporter.property.fromCol,
                        drawingMLSpreadsheetImporter.property.fromColOff, drawingMLSpreadsheetImporter.property.extX,
                        drawingMLSpreadsheetImporter.property.extY));
                drawingMLSpreadsheetImporter.sheet.getDrawingContainer().addShape(newShape);
            }
            else if (drawingMLSpreadsheetImporter.getParent().equals("absoluteAnchor")) {
                // absoluteAnchor uses a rectangle at offX, offY sized extX by extY.
                newShape.setBounds(drawingMLSpreadsheetImporter.sheet.createAbsoluteBounds(new Rectangle(drawingMLSpreadsheetImporter.property.offX,
                        drawingMLSpreadsheetImporter.property.offY, drawingMLSpreadsheetImporter.property.extX,
                        drawingMLSpreadsheetImporter.property.extY)));
                drawingMLSpreadsheetImporter.sheet.getDrawingContainer().addShape(newShape);
            }
            else if (!drawingMLSpreadsheetImporter.getParent().equals("drawing")) {
                // Any other parent leaves the group unattached and unpushed, so the coordinate
                // pushed above is removed.
                drawingMLSpreadsheetImporter.shapeCoordinate.pop();
                return;
            }
        }
        else {
            GroupShape parentGroup = drawingMLSpreadsheetImporter.groupShape.peek();
            newShape.setContainer(parentGroup);
            parentGroup.addChild(newShape);
        }

        // Pushed so nested groups and shapes find their parent with peek.
        drawingMLSpreadsheetImporter.groupShape.push(newShape);

        // The width is the column span minus the part of the first column before fromColOff and
        // the part of the last column after toColOff.
        if (drawingMLSpreadsheetImporter.getParent().equals("drawing") && newShape.getBounds() instanceof AnchorBounds) {
                CellAnchor anchor = ((AnchorBounds) newShape.getBounds()).getAnchor();
    
                // column offsets are in 1/1024 of a column width, row offsets in 1/256 of a row height
                int tmpMaxW = drawingMLSpreadsheetImporter.sheet.getColumnsWidth(anchor.fromCol, anchor.toCol)
                        - drawingMLSpreadsheetImporter.sheet.getColumns().getWidth(anchor.fromCol, 1f) * anchor.fromColOff / 1024
                        - drawingMLSpreadsheetImporter.sheet.getColumns().getWidth(anchor.toCol, 1f) * (1024 - anchor.toColOff) / 1024;
                // The pixel width is converted to EMU through its decimal string form.
                drawingMLSpreadsheetImporter.shapeCoordinate.peek().cx = (long) CSS2UnitValue.parseToEmu(Integer.toString(tmpMaxW), CSS2UnitValue.Unit.PIXEL);
    
                // Starts with fromRow's height, then the loop adds every row up to and including
                // toRow.
                int tmpMaxH = drawingMLSpreadsheetImporter.sheet.getRowHeight(anchor.fromRow, 1f);
                for (int row = anchor.fromRow + 1; row <= anchor.toRow; row++) {
                    tmpMaxH += drawingMLSpreadsheetImporter.sheet.getRowHeight(row, 1f);
                }
                // Example: rows 5 to 7 each 20 px with fromRowOff 128 and toRowOff 64 give 60 -
                // 20*128/256 - 20*192/256 = 60 - 10 - 15 = 35 px; integer division truncates each
                // trimmed part.
                tmpMaxH =
                        tmpMaxH - drawingMLSpreadsheetImporter.sheet.getRowHeight(anchor.fromRow, 1f) * anchor.fromRowOff / 256
                                - drawingMLSpreadsheetImporter.sheet.getRowHeight(anchor.toRow, 1f) * (256 - anchor.toRowOff) / 256;
                drawingMLSpreadsheetImporter.shapeCoordinate.peek().cy = (long) CSS2UnitValue.parseToEmu(Integer.toString(tmpMaxH), CSS2UnitValue.Unit.PIXEL);
        }
    }
}
