/*
 * On each nvPr start, when the importer's current shape is a media shape, embeds its audio into
 * the document. The bytes behind the shape's r:embed relationship in the current package part are
 * read and wrapped in a MediaData registered with the document's media store. The shape is then
 * linked to that data through a new embedded audio external object. Shapes of any other type are
 * left untouched.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextHelper;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.media.MediaType;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;

/**
 * Reads media embedded under 'p:nvPr' into the document.
 */
final class MediaEmbedHandler extends TagHandler {
    
    MediaEmbedHandler(PptxShowImporter importer) {
        super(importer, new String[] {"nvPr"});
    }

    /**
     * Resolves relId against the current part as an audio relationship and returns the whole part.
     * Any failure is logged at debug level and gives null instead of an exception.
     */
    private byte[] readEmbeddedBytes(String relId) {
        PptxHandler ph = super.importer.getHandler();
        PackagePartUri pUri = ph.getCurrentPart();
        InputStream is = null;
        try {
            is = ph.getPackageReader().getInputStream(pUri, relId, RelConstants.audioRel, null);
            // Reads to the end: one read of a compressed part may give only a part of it.
            return is.readAllBytes();
        } catch(Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            return null;
        } finally {
            // The stream is closed on every path. A failing close is only logged, so a read that
            // already succeeded still returns its bytes.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }
    }
    
    @Override
    public final void startElement(String uri, Attributes attrs) {
        PptxShowImporter importer = super.importer;
        IShape shape = importer.getCurrentShape();
        
        if (shape instanceof ShowMediaShape) {
            
            ShowDoc doc = importer.getShowDoc();
            
            ShowMediaShape mediaShape = (ShowMediaShape)shape;
            // The media type is set before any bytes are read, so it holds even when reading
            // fails.
            mediaShape.setMediaType(MediaType.AUDIO);
            
            // make mediaData
            MediaData mediaData = new MediaData();
            mediaData.name      = attrs.getValue("name");
            mediaData.embedded  = true;
            
            // the media part is read through the 'r:embed' relationship
            String rId = attrs.getValue("r:embed");
            attrs.getValue("name");
            byte[] content = this.readEmbeddedBytes(rId);
            try {
                
                // A failure while storing the data is logged and the import goes on, so the media
                // is still registered and linked below.
                mediaData.setData(ContextHelper.getContext(doc), content);
                
            } catch (IOException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
            
            // register the media and its external object
            mediaData.id = doc.mediaStore.register(mediaData);

            // The external object takes the id just assigned by the media store, so registration
            // has to come first. The index returned by the document is what ties the shape to this
            // object.
            ExternalEmbeddedWavAudioObject externalObject = new ExternalEmbeddedWavAudioObject(mediaData.id, null);
            int index = doc.addExternalObject(externalObject);
            mediaShape.setExternalObjectIndex(index);
        }
    }
}
