package com.tf.drawing.filter;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.ShowDoc;
import com.tf.spreadsheet.doc.Book;

import java.awt.Rectangle;

/**
 * Walks OfficeArt drawings (a DgContainer's shapes and groups) and builds shapes through a
 * {@link RecordConverter}.
 */
public class DrawingFilter {

    private static final int SPGR_CONTAINER = 0xF003;
    private static final int SP_CONTAINER = 0xF004;

    private final RecordConverter converter;

    public DrawingFilter(RecordConverter converter) {
        this.converter = converter;
    }

    /** Keeps the document's drawing group (its BLIP store) for the shapes read later. */
    public void importGroup(MContainer dggContainer, Book book) {
        converter.setDrawingGroup(dggContainer);
    }

    /** Gives the presentation the shape ids its drawing group has used. */
    public void convertDgg(MsofbtDgg dgg, ShowDoc doc) {
        doc.setMaxShapeId(dgg.getMaxShapeId());
    }

    /**
     * Reads one drawing (the bytes of a DgContainer) and adds its top-level shapes to
     * {@code target}.
     *
     * @param isMaster true for the drawing of a master or template layer (kept for the
     *        converter's host; spreadsheets pass false)
     */
    public void importShapes(byte[] drawing, ShapeContainer target, boolean isMaster) {
        // A drawing with no patriarch adds nothing.
        MContainer dg = DrawingFilterReader.parse(drawing);
        MContainer patriarch = (MContainer) dg.findChild(SPGR_CONTAINER);
        if (patriarch == null) {
            return;
        }
        MRecord[] children = patriarch.getChildren();
        // the first spContainer is the patriarch's own group shape
        for (int i = 1; i < children.length; i++) {
            // Top-level shapes have no group, so their anchors go to convertAnchor.
            IShape shape = convert(children[i], null, null);
            if (shape != null) {
                converter.addShape(target, shape);
            }
        }
    }

    private IShape convert(MRecord record, GroupShape parent, Rectangle parentSpace) {
        // Atoms directly under a group produce no shape.
        if (!(record instanceof MContainer)) {
            return null;
        }
        MContainer c = (MContainer) record;
        if (c.getRecordType() == SP_CONTAINER) {
            IShape shape = converter.createShapeInstance(c);
            if (shape != null) {
                // Records are applied only when the converter made a shape; otherwise null is
                // returned.
                apply(c, shape, parent, parentSpace);
            }
            return shape;
        }
        if (c.getRecordType() != SPGR_CONTAINER) {
            return null;
        }
        MRecord[] recs = c.getChildren();
        // A group whose first record is not its own spContainer is dropped along with all its
        // children.
        if (recs.length == 0 || !(recs[0] instanceof MContainer)) {
            return null;
        }
        MContainer groupSp = (MContainer) recs[0];
        GroupShape group = converter.createGroupShapeInstance(groupSp);
        // The group's own records are applied before its children are converted, so it has its
        // container and bounds first.
        apply(groupSp, group, parent, parentSpace);
        MsofbtSpgr spgr = (MsofbtSpgr) groupSp.findChild(0xF009);
        // Without an 0xF009 record the space is null, and the children's child anchors go to
        // convertAnchor.
        Rectangle space = spgr == null ? null : spgr.getRectangle();
        for (int i = 1; i < recs.length; i++) {
            // Recursion follows the nesting depth of the groups.
            IShape child = convert(recs[i], group, space);
            if (child != null) {
                group.addChild(child);
            }
        }
        return group;
    }

    private void apply(MContainer sp, IShape shape, GroupShape parent, Rectangle parentSpace) {
        // Top-level shapes keep no container here; addShape places them in the target.
        if (parent != null) {
            shape.setContainer(parent);
        }
        for (MRecord r : sp.getChildren()) {
            if (r instanceof MsofbtSp) {
                converter.convertSp((MsofbtSp) r, shape);
            } else if (r instanceof MsofbtOPT) {
                converter.convertOpt((MsofbtOPT) r, shape);
            } else if (r instanceof MsofbtAnchor) {
                MsofbtAnchor a = (MsofbtAnchor) r;
                if (!a.isChildAnchor()) {
                    converter.convertAnchor(a, shape);
                } else if (parentSpace != null && parentSpace.width > 0 && parentSpace.height > 0) {
                    Rectangle b = a.getRectangle();
                    double w = parentSpace.width;
                    double h = parentSpace.height;
                    // Bounds become fractions of the group space. Space (0, 0, 1000, 500) with
                    // child (250, 100, 500, 200) gives 0.25, 0.2, 0.75, 0.6.
                    shape.setBounds(new ChildBounds(new RatioBounds((b.x - parentSpace.x) / w,
                            (b.y - parentSpace.y) / h, (b.x + b.width - parentSpace.x) / w,
                            (b.y + b.height - parentSpace.y) / h)));
                } else if (parentSpace == null) {
                    // a child anchor read without its group's space: the host places it
                    converter.convertAnchor(a, shape);
                }
            }
        }
        // Runs after all the shape, option and anchor records, so it sees their results.
        converter.convertData(sp, shape);
    }

    /** Converts an spContainer or spgrContainer (a group with its children); child anchors are taken in {@code parentSpace}. */
    protected IShape convertRecord(MRecord record, GroupShape parent, Rectangle parentSpace) {
        // An overridable hook; hosts replace it to build some groups, such as tables, themselves.
        return convert(record, parent, parentSpace);
    }

    /** Applies the records of an spContainer (shape, options, anchor, client data) to its shape. */
    protected void applyShapeProperties(MContainer sp, IShape shape, GroupShape parent, Rectangle parentSpace) {
        // Exposes the private apply step to subclasses that create shapes themselves.
        apply(sp, shape, parent, parentSpace);
    }
}
