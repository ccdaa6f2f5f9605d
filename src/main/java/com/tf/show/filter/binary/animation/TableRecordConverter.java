package com.tf.show.filter.binary.animation;

import java.awt.Rectangle;
import java.util.List;
import java.util.Set;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.util.UnitConverter;
import com.thinkfree.io.DocumentSession;

/**
 * The .ppt record converter: slide shapes from spContainers (anchors in master units, the
 * placeholder of the ClientData, the text of the ClientTextbox), and the table groups PowerPoint
 * writes (a group whose first shape has the tableProperties option 0x39F).
 */
public class TableRecordConverter extends RecordConverter {

    /** [MS-PPT] PlaceholderEnum (0x00..0x1A) to the model's placeholder types (title 1, body 2 ...). */
    private static final int[] PLACEHOLDER_TYPES = {
        0, 1, 2, 7, 8, 15, 2, 3, 4, 5, 6, 15, 2, 1, 2, 7, 8, 1, 2, 9, 9, 11, 12, 9, 14, 9, 16
    };

    /**
     * Source of the session, the text converter and its text bodies.
     */
    private final BasePptParser parser;

    public TableRecordConverter(BasePptParser parser) {
        this.parser = parser;
    }

    @Override
    public DocumentSession getDocumentSession() {
        return parser.filterContext;
    }

    /** A picture refers to its blip by id (pib), the index loadSlideBlips stores the picture at. */
    @Override
    public void convertOpt(MsofbtOPT opt, IShape shape) {
        super.convertOpt(opt, shape);
        if (opt.has(0x0104)) {
            // The pib is stored unchanged as the image index.
            shape.getBlipFormat().setImageIndex(opt.get(0x0104, 0));
        }
    }

    /** A shape of the spContainer's type; none for the patriarch (the drawing's own group). */
    @Override
    public IShape createShapeInstance(MContainer spContainer) {
        MRecord sp = spContainer.findChild(0xF00A);
        if (sp instanceof MsofbtSp && ((MsofbtSp) sp).isPatriarch()) {
            return null;
        }
        // Without an Sp record (0xF00A), the shape type falls back to 1.
        return new ShowAutoShape(sp instanceof MsofbtSp ? ((MsofbtSp) sp).getShapeType() : 1);
    }

    /**
     * A ClientAnchor: top, left, right, bottom as 16-bit master units (8 bytes) or 32-bit ones. A
     * group's ChildAnchor (a rectangle in the group's space) is kept in EMU, the unit
     * BinaryShapeConverter.convertGroup takes that space to before placing the child in it.
     */
    @Override
    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {
        if (anchor.isChildAnchor()) {
            Rectangle r = anchor.getRectangle();
            shape.setBounds(new RectangularBounds(new Rectangle(UnitConverter.convert(r.x, 2, 3), UnitConverter.convert(r.y, 2, 3),
                    UnitConverter.convert(r.width, 2, 3), UnitConverter.convert(r.height, 2, 3))));
            return;
        }
        shape.setBounds(new RectangularBounds(toRectangle(anchor)));
    }

    private static Rectangle toRectangle(MsofbtAnchor anchor) {
        if (anchor.getLength() < 16) {
            // Eight-byte anchor: signed 16-bit top, left, right, bottom. Top 100, left 200, right
            // 700 and bottom 400 give x 200, y 100, width 500, height 300.
            int t = (short) anchor.getShortAt(0);
            int l = (short) anchor.getShortAt(2);
            return new Rectangle(l, t, (short) anchor.getShortAt(4) - l, (short) anchor.getShortAt(6) - t);
        }
        // a 16-byte ClientAnchor is top, left, right, bottom
        Rectangle r = anchor.getRectangle();
        return new Rectangle(r.y, r.x, r.width + r.x - r.y, r.height + r.y - r.x);
    }

    @Override
    public void convertData(MContainer spContainer, IShape shape) {
        MRecord data = spContainer.findChild(0xF011);
        if (data instanceof MContainer) {
            MRecord ph = ((MContainer) data).findChild(3011);
            if (ph instanceof MAtom) {
                // A placeholder atom that was read as a plain MAtom is rebuilt from its header and
                // data.
                OEPlaceholderAtom atom = ph instanceof OEPlaceholderAtom ? (OEPlaceholderAtom) ph
                        : new OEPlaceholderAtom(ph.getHeader(), ((MAtom) ph).getData());
                int id = atom.placeholderID;
                // Id 0 and ids outside the table give type 0, and a type-0 placeholder sets no
                // client data.
                int type = id > 0 && id < PLACEHOLDER_TYPES.length ? PLACEHOLDER_TYPES[id] : 0;
                if (type != 0) {
                    shape.setClientData(new ShowClientData(new PlaceholderProperty(type, 0, atom.position, 0)));
                }
            }
            // RoundTripHFPlaceholder12Atom: the header or footer placeholder the shape stands for
            MRecord hf = ((MContainer) data).findChild(1056);
            if (hf instanceof MAtom && ((MAtom) hf).getData().length > 0) {
                // The first byte is the placeholder id; ids past the table map to 0.
                int id = ((MAtom) hf).getData()[0] & 0xFF;
                shape.put(IShape.PLACEHOLDER_REF, Integer.valueOf(id < PLACEHOLDER_TYPES.length ? PLACEHOLDER_TYPES[id] : 0));
            }
        }
        MRecord box = spContainer.findChild(0xF00D);
        if (box instanceof MContainer) {
            DefaultStyledDocument doc = textOf((MContainer) box);
            if (doc != null) {
                doc.setShape(shape);
                shape.setClientTextbox(new ShowClientTextbox(doc));
            }
            // FooterMCAtom: a footer field, the "*" at its position
            MRecord footer = ((MContainer) box).findChild(4090);
            // Set only when the box has text and the atom holds at least four bytes.
            if (doc != null && footer instanceof MAtom && ((MAtom) footer).getData().length >= 4) {
                shape.put(IShape.FOOTER_FIELD_INDEX, Integer.valueOf(((MAtom) footer).getValue()));
            }
        }
    }

    /** OutlineTextRefAtom 3998: the index of the slide's text body; else the box's own text. */
    private DefaultStyledDocument textOf(MContainer box) {
        MRecord ref = box.findChild(3998);
        // A ref atom whose index is unusable gives no text, not the box's own text. The box's own
        // text is used only when there is no ref atom or no body list.
        List bodies = parser.getTextConverter().paragraphs;
        if (ref instanceof MAtom && bodies != null) {
            // The index is the low 16 bits of a four-byte value: 01 00 00 00 is body 1, and a
            // shorter atom gives -1.
            int index = ((MAtom) ref).getData().length >= 4 ? ((MAtom) ref).getData()[0] & 0xFF
                    | (((MAtom) ref).getData()[1] & 0xFF) << 8 : -1;
            return index >= 0 && index < bodies.size() ? (DefaultStyledDocument) bodies.get(index) : null;
        }
        // Own text comes only from TextCharsAtom or TextBytesAtom; otherwise the shape has no
        // text.
        if (box.findChild(4000) != null || box.findChild(4008) != null) {
            return parser.getTextConverter().convert(box, null, false);
        }
        return null;
    }

    /**
     * The target must be a Slide; any other container fails the cast.
     */
    @Override
    public void addShape(ShapeContainer target, IShape shape) {
        ((Slide) target).addShape(shape);
    }

    /** Whether the spgrContainer is a table: its group shape has tableProperties (0x39F). */
    public boolean isTableContainer(MContainer spgrContainer) {
        // The group's own spContainer comes first; an empty group, or a first child that is not a
        // container, is no table.
        MRecord first = spgrContainer.getChildCount() > 0 ? spgrContainer.getChildren()[0] : null;
        if (!(first instanceof MContainer)) {
            return false;
        }
        for (MRecord r : ((MContainer) first).getChildren()) {
            if (r instanceof MsofbtOPT && ((MsofbtOPT) r).has(0x39F)) {
                return true;
            }
        }
        return false;
    }

    /** The distinct top and bottom (rows), left and right (columns) edges of the table's cell shapes. */
    public void collectTableKeys(MContainer spgrContainer, Set<Integer> rows, Set<Integer> columns) {
        MRecord[] children = spgrContainer.getChildren();
        // Starts at 1 to skip the group's own shape. Only rectangles (type 1) that have an anchor
        // count.
        for (int i = 1; i < children.length; i++) {
            if (!(children[i] instanceof MContainer)) {
                continue;
            }
            MContainer sp = (MContainer) children[i];
            MRecord type = sp.findChild(0xF00A);
            MRecord anchor = sp.findChild(0xF00F);
            if (type instanceof MsofbtSp && ((MsofbtSp) type).getShapeType() == 1 && anchor instanceof MsofbtAnchor) {
                Rectangle r = ((MsofbtAnchor) anchor).getRectangle();
                // The sets drop repeated edges: cells spanning x 0 to 100 and 100 to 200 give the
                // columns {0, 100, 200}.
                rows.add(Integer.valueOf(r.y));
                columns.add(Integer.valueOf(r.x));
                rows.add(Integer.valueOf(r.y + r.height));
                columns.add(Integer.valueOf(r.x + r.width));
            }
        }
    }
}
