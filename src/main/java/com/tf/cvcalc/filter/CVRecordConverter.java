/*
 * Builds a sheet's shapes as the OfficeArt converter walks its drawing. Each shape or group
 * container with a client-data child (0xF011) takes the next id from the queue that init sets, and
 * that id links it to a host shape, an OBJ record and a TXO record. createShapeInstance reuses or
 * creates the shape, and convertSp puts back the types the base conversion would replace.
 * convertOpt stores the picture in the book, convertAnchor sets the cell bounds and positioning,
 * and convertData attaches the text and the lock and print flags. init must run first, because
 * every method reads the sheet and the maps it sets.
 */
package com.tf.cvcalc.filter;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.ObjectData;
import com.tf.spreadsheet.doc.TextObject;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.util.Map;
import java.util.Queue;

/**
 * Makes a sheet's shapes from its OfficeArt drawing and the BIFF OBJ/TXO records that go with
 * each shape (matched by object id, in record order): note boxes, pictures, text boxes, filter
 * buttons and chart hosts.
 */
public class CVRecordConverter extends RecordConverter {

    /** Shape property: the BIFF object id (Integer) of the shape's OBJ record. */
    public static final String OBJ_ID = "objId";

    private static final int OT_NOTE = 0x19;

    private CVBook book;
    private CVSheet sheet;
    private Map<Integer, TextObject> txoMap;
    private Map<Integer, IShape> hostCtrlMap;
    private Map<Integer, ObjectData> objMap;
    /**
     * Object ids in OBJ record order, consumed one per container with client data, so taking must
     * follow the drawing's record order exactly.
     */
    private Queue<Integer> objIds;

    /** @param session the document's session */
    public CVRecordConverter(DocumentSession session) {
    }

    /** Sets the sheet being read and its OBJ, TXO and host-shape tables (keys: object ids). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void init(CVBook book, CVSheet sheet, Map txo, Map hostCtrl, Map objData, Map macroFormulas,
            Queue objIds) {
        this.book = book;
        this.sheet = sheet;
        this.txoMap = txo;
        this.hostCtrlMap = hostCtrl;
        this.objMap = objData;
        this.objIds = objIds;
    }

    /**
     * A container without client data takes no id; if it took one, every later shape would pair
     * with the wrong OBJ and TXO.
     */
    private Integer takeObjId(MContainer spContainer) {
        return spContainer.findChild(0xF011) != null ? objIds.poll() : null;
    }

    @Override
    public IShape createShapeInstance(MContainer spContainer) {
        MsofbtSp sp = (MsofbtSp) spContainer.findChild(0xF00A);
        Integer id = takeObjId(spContainer);
        // A host shape already made for this id is reused; otherwise a new shape takes the Sp
        // record's type, or 1 when there is no Sp record.
        IShape shape = id == null ? null : hostCtrlMap.get(id);
        ObjectData od = id == null ? null : objMap.get(id);
        if (shape == null) {
            int type = sp == null ? 1 : sp.getShapeType();
            // A note OBJ makes the shape a comment shape whatever type its Sp record gives.
            if (od != null && od.type == OT_NOTE) {
                type = CommentManager.COMMENT_SHAPE_TYPE;
            }
            shape = sheet.createShape(type, false, false);
        }
        if (id != null) {
            shape.put(OBJ_ID, id);
        }
        if (shape instanceof CVHostControlShape) {
            // The host control kind is the OBJ type, or 0 when no OBJ has this id.
            shape.put(IShape.HOST_CONTROL_KIND, od != null ? od.type : (short) 0);
        }
        return shape;
    }

    @Override
    public GroupShape createGroupShapeInstance(MContainer spContainer) {
        // A group makes no use of its id but still takes it, keeping the queue in step with later
        // shapes.
        takeObjId(spContainer);
        return new GroupShape();
    }

    @Override
    public void convertSp(MsofbtSp sp, IShape shape) {
        // Saved before super.convertSp resets the type from the Sp record, so comment and
        // host-control types can be restored.
        int type = shape.getShapeType();
        super.convertSp(sp, shape);
        if (type == CommentManager.COMMENT_SHAPE_TYPE || type == CVAutoShape.HOST_CONTROL_TYPE) {
            shape.setShapeType(type);
        }
        if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).isChart()) {
            ((CVHostControlShape) shape).getChartDoc().shapeId = sp.getShapeId();
        }
    }

    @Override
    public void convertOpt(MsofbtOPT opt, IShape shape) {
        super.convertOpt(opt, shape);
        // Property 0x0104 (read as 0 when absent) refers to a blip entry; a found blip's image is
        // added to the book's picture store and its index kept on the shape.
        MsofbtBSE bse = getBlipEntry(opt.get(0x0104, 0));
        MsofbtBlip blip = bse == null ? null : bse.getBlip();
        if (blip != null) {
            TFPicture pic = new TFPicture(RoBinary.fromBytes(blip.getImageData()), blip.getFormat());
            shape.getBlipFormat().setImageIndex(book.pictureStore.addPicture(pic));
        }
    }

    /** The sheet's client anchor: flags, then column, dx (1/1024), row, dy (1/256) of both corners. */
    @Override
    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {
        // Nine shorts (18 bytes) are needed; a shorter anchor leaves the shape's bounds unset.
        if (anchor.getData().length < 18) {
            return;
        }
        int[] v = new int[9];
        for (int i = 0; i < 9; i++) {
            v[i] = anchor.getShortAt(i * 2);
        }
        // v holds flags, col1, dx1, row1, dy1, col2, dx2, row2, dy2, so shorts 0,3,1,2,... reorder
        // each corner to row, dy, col, dx; e.g. v = {0,2,10,5,20,...} starts at row 5, dy 20,
        // column 2, dx 10.
        shape.setBounds(new AnchorBounds(new CellAnchor(v[3], v[4], v[1], v[2], v[7], v[8], v[5], v[6])));
        if (shape instanceof CVAutoShape) {
            // The low two bits of the flags give 3 absolute and 2 move only; 0 and 1 both give
            // move and size.
            int f = v[0] & 3;
            ((CVAutoShape) shape).setObjectPosition(f == 3 ? CVAutoShape.ABSOLUTE
                    : f == 2 ? CVAutoShape.MOVE_ONLY : CVAutoShape.MOVE_AND_SIZE);
        }
    }

    /** The text of a note box or text box from its TXO; lock and print flags from its OBJ. */
    @Override
    public void convertData(MContainer spContainer, IShape shape) {
        // A shape with no object id has no TXO or OBJ to read.
        Object id = shape.getObjectProperty(OBJ_ID);
        if (id == null) {
            return;
        }
        TextObject txo = txoMap.get(id);
        if (txo != null && txo.text != null) {
            ClientTextbox box = new ClientTextbox(txo.text, txo.runs);
            box.setHorizontalAlignment(alignment(txo.horizontalAlignment, ClientTextbox.H_LEFT, ClientTextbox.H_CENTER,
                    ClientTextbox.H_RIGHT, ClientTextbox.H_JUSTIFY, ClientTextbox.H_DISTRIBUTED));
            box.setVerticalAlignment(alignment(txo.verticalAlignment, ClientTextbox.V_TOP, ClientTextbox.V_CENTER,
                    ClientTextbox.V_BOTTOM, ClientTextbox.V_JUSTIFY, ClientTextbox.V_DISTRIBUTED));
            shape.setClientTextbox(box);
        }
        ObjectData od = objMap.get(id);
        // OBJ option bit 0x1 sets locked and bit 0x10 sets printable.
        if (od != null && shape instanceof CVAutoShape) {
            ((CVAutoShape) shape).setLocked((od.option & 0x1) != 0);
            ((CVAutoShape) shape).setPrintable((od.option & 0x10) != 0);
        }
    }

    /** A TXO alignment (1 start, 2 centre, 3 end, 4 justify, 7 distributed) as a ClientTextbox flag. */
    private static int alignment(int txo, int start, int centre, int end, int justify, int distributed) {
        // Any value but 2, 3, 4 and 7, including 1, maps to start.
        switch (txo) {
        case 2:
            return centre;
        case 3:
            return end;
        case 4:
            return justify;
        case 7:
            return distributed;
        default:
            return start;
        }
    }

    @Override
    public void addShape(ShapeContainer target, IShape shape) {
        // The shape records target as its container, but it is always added to the sheet's drawing
        // container rather than to target.
        shape.setContainer(target);
        sheet.getDrawingContainer().addShape(shape);
    }
}
