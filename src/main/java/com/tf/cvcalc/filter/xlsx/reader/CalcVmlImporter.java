/*
 * Imports one VML drawing part of a worksheet, either as drawing shapes or as cell comments.
 * Before parsing, the part's bytes are rewritten so that unclosed <br> tags become well-formed. A
 * CalcVmlHandler reads the VML elements and a ClientDataHandler reads the Excel client data; the
 * VML handler reports back through the VmlImportListener callbacks. startShape records the current
 * shape and registerImage attaches a picture to it. endShape then either adds the shape to the
 * sheet's drawing container or, when a comment list was supplied, turns it into a comment for the
 * matching cell.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.manager.IdManager;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.vml.im.VmlImportListener;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.PathUtil;
import com.tf.spreadsheet.filter.ShapeIdUtil;
import com.thinkfree.io.DocumentSession;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Stack;

/**
 * vml importer for the openxml sheet filter.
 */
public class CalcVmlImporter extends XMLPartImporter implements VmlImportListener {

    private SpreadsheetDocument sheet;
    private ClientDataHandler clientData;
    /**
     * Tag stack shared with the VML handler; it is created once, in initCustomHandlers.
     */
    private Stack tagContext;
    /**
     * Pending comments for this sheet. While it is null, every finished non-picture shape is
     * treated as a drawing shape; each entry matched in endShape is removed.
     */
    private List commentDataList;
    /**
     * Shape most recently passed to startShape. registerImage and endShape act on it, so they need
     * startShape to have been called first.
     */
    private IShape shape;

    public CalcVmlImporter(XMLPartImporter parent, Archive zipFile, String name, SpreadsheetDocument sh, DocumentSession session) {
        super(parent, zipFile, name, session);
        sheet = sh;

        // The handlers are built after sheet is assigned, because both take the sheet.
        initCustomHandlers();
    }

    private void initCustomHandlers() {
        tagContext = new Stack();

        addCustomHandler("urn:schemas-microsoft-com:vml", new CalcVmlHandler(this, tagContext, sheet));
        clientData = new ClientDataHandler(sheet);
 
        addCustomHandler("urn:schemas-microsoft-com:office:excel", clientData);
    }

    public void addTextbox() {
    }

    public int addBlip(TFPicture picture) {
        return -1;
    }

    /**
     * Returns the picture store index, or 0 when the relationship yields no picture; the TFPicture
     * overload above returns -1 instead.
     */
    public int addBlip(String blipRelID) {
        TFPicture picture = getPictureBoard(blipRelID);
        if (picture != null) {
            return sheet.getBook().pictureStore.addPicture(picture);
        } else {
            return 0;
        }
    }

    /**
     * Like addBlip, but also writes the index into the current shape's blip format; -1 means no
     * picture was found.
     */
    public int registerImage(String blipRelID) {
        TFPicture picture = getPictureBoard(blipRelID);
        if (picture != null) {
            int imageID = sheet.getBook().pictureStore.addPicture(picture);
            BlipFormat blip = shape.getBlipFormat();
            blip.setImageIndex(imageID);
            return imageID;
        } else {
            return -1;
        }
    }

    public IBounds createBounds(Rectangle bound, GroupShape parent) {
        return null;
    }

    @Override
    protected TagAction createTagAction(String tagOrName) {
        return null;
    }

    public void startShape(IShape sh, int shapeType) {
        shape = sh;
    }

    public void endShape(IShape sh) {
        // Only the shape from the last startShape is finished here; callbacks for any other shape
        // do nothing.
        if (sh == shape) {
            AnchorBounds shapeBound = (AnchorBounds) shape.getBounds();
            BlipFormat blip = sh.getBlipFormat();
            sh.getBlipFormat().getImageIndex();
            // A shape with a non-zero image index is checked first, so it goes to the drawing
            // container even when a comment list is set.
            if (blip != null && shape.getBlipFormat().getImageIndex() != 0) {
                sh.setContainer(sheet);
                sh.setFillFormat( sh.getFillFormat() );
                sh.setLineFormat( sh.getLineFormat() );
                sheet.getDrawingContainer().addShape(sh);
            } else if( this.commentDataList == null ) {
                // Without a comment list, a shape of type 201 becomes type 1 unless it is a
                // CVHostControlShape.
                if( sh.getShapeType() == 201 ) {
                	if( shape instanceof CVHostControlShape == false )
                		sh.setShapeType(1);
                }
                sh.getShapeType();
                sh.setContainer(sheet);
                sh.setFillFormat( sh.getFillFormat() );
                sh.setLineFormat( sh.getLineFormat() );
                sheet.getDrawingContainer().addShape(sh);
            } else {
                // Set comment to Sheet
                for (int i=0; i<commentDataList.size(); i++) {
                    CommentData data = (CommentData)commentDataList.get(i);
                    int r = data.row;
                    int c = data.col;
                    if (clientData.getCol() == c && clientData.getRow() == r) {
                    	
                        if (r != -1) {
                            CommentManager comments = sheet.getCommentManager();
                            if (comments != null) {
                            	// The anchor from the VML style takes precedence; the client
                            	// data's bounds are used only when the shape has no bounds.
                            	if(shape.getBounds() == null){
                            		shapeBound = clientData.getShapeBouds();
                            		if(shapeBound != null)
                            			sh.setBounds(shapeBound);
                            	}
                                IShape cShape = comments.createCommentShape(sheet);
                                cShape.setHidden(!clientData.isVisible());
                                long shapeID = ShapeIdUtil.toGlobalShapeId(sheet.getBook(), (int) cShape.getShapeID());
                                long sdi = IdManager.getInstance().getCurrentId();
                                CellComment cdata = new CellComment(shapeID, r, c, sdi, cShape);
                                cdata.author = data.author;
                                ClientTextbox clientText = new ClientTextbox(data.comment, data.struns);
                                
                                clientText.setHorizontalAlign(clientData.textHAlign);
                                clientText.setVerticalAlign(clientData.textVAlign);
                                
                                // The alignment is cleared after use so the next comment does not
                                // inherit it.
                                clientData.textHAlign = null;
                                clientData.textVAlign = null;
                                
                                cShape.setClientTextbox(clientText);
                                
                                cShape.setBounds(shapeBound);
                                cShape.setTextFormat(sh.getTextFormat());
                                cShape.setFillFormat(sh.getFillFormat());
                                cShape.setLineFormat(sh.getLineFormat());
                                
                                // A new default shadow is used when the VML shape has none, so the
                                // comment shape is never given a null shadow.
                                OuterShadowFormat outerShadow = sh.getOuterShadowFormat();
                                if (outerShadow == null) {
                                	outerShadow = new OuterShadowFormat();
                                }
                                
                                cShape.setOuterShadowFormat(outerShadow);                                    

                                cdata.visible = clientData.isVisible();
                                comments.addComment(cdata, false);
                        		// After the comment is added, its shape's hidden flag and its
                        		// visible field are both set from the VML shape's hidden state.
                        		cdata.shape.setHidden( sh.isHidden() );
                                cdata.visible = !sh.isHidden();
                            }
                        }
                        this.commentDataList.remove(i);
                    }
                }
            }
        }
    }

    public List getCommentDatas() {
        return commentDataList;
    }

    /**
     * Returns the part with every bare {@code <br>} written as {@code <br/>}: Excel writes the
     * HTML line breaks of text boxes unclosed, which is not well-formed XML. The change is made on
     * the bytes, so it holds for any ASCII-compatible encoding.
     */
    @Override
    protected InputStream getInputStream() throws IOException {
        // When the base importer has no stream, null is returned as is.
        InputStream in = super.getInputStream();
        if (in == null) {
            return null;
        }
        byte[] data;
        try {
            data = in.readAllBytes();
        } finally {
            in.close();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 16);
        for (int i = 0; i < data.length; i++) {
            // The check i + 3 < data.length keeps the four-byte match inside the array. The
            // letters match in either case, so <BR> becomes <BR/>, while <br/> and <br class=...>
            // are left alone because their fourth byte is not '>'.
            if (data[i] == '<' && i + 3 < data.length && (data[i + 1] == 'b' || data[i + 1] == 'B')
                    && (data[i + 2] == 'r' || data[i + 2] == 'R') && data[i + 3] == '>') {
                // Copies '<br' as written, adds '/>', then skips past the original '>'; for
                // example '<br>' becomes '<br/>'.
                out.write(data, i, 3);
                out.write('/');
                out.write('>');
                i += 3;
            } else {
                out.write(data[i]);
            }
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    protected void init(String path) {
        // The folder is fixed to xl/drawings/ whatever the given path holds; only the file name is
        // taken from that path.
        this.path = "xl/drawings/";
        name = PathUtil.getFileName(path);
        initRelationships();
    }

    @Override
    protected void initRelationships() {
        // For a part named vmlDrawing1.vml this reads xl/drawings/_rels/vmlDrawing1.vml.rels; when
        // that entry is absent, rels is left unchanged.
        String relFilePath = this.path + "_rels/" + this.name + ".rels";
        if (archive.hasEntry(relFilePath)) {
            RelationshipImporter importer = new RelationshipImporter(this, archive, relFilePath, session);
            importer.doImport();
            rels = importer.getRelationships();
        }
    }

    @Override
    protected void initTagActions() {
    }

    public void setCommentDataList(List commentDataList) {
        this.commentDataList = commentDataList;
    }
}
