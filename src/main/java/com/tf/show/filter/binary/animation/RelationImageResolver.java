package com.tf.show.filter.binary.animation;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexResolver;
import com.tf.io.Archive;
import com.tf.show.common.image.ImageSourceRegistry;
import com.tf.show.doc.ShowDoc;
import com.thinkfree.io.RoBinary;

import java.net.URI;

/**
 * Resolves the pictures of an OOXML shape blob (a zip in a .ppt shape's options) into the
 * document's picture store, for the OOXML shape decoder.
 */
final class RelationImageResolver implements ImageIndexResolver {

    final BinaryShapeConverter owner;

    private Archive packageSource = null;
    private ShowDoc document = null;

    /**
     * Creates a resolver that reads images from the given package.
     * 
     * @param source
     *            the package the images are read from.
     */
    public RelationImageResolver(BinaryShapeConverter owner, Archive source, ShowDoc doc) {
        super();
        this.owner = owner;
        this.packageSource = source;
        this.document = doc;
    }

    /**
     * Every pattern maps to index 0.
     */
    public final int getImageIndexFromPatternIndex(int pattern) {
        int idx = 0;
        return idx;
    }

    /**
     * Reads the blob's fixed internal image target for any relation id, so the part can be read
     * through that id even if the package never declared it.
     */
    public final int getImageIndexFromRelationId(String rid) {
        try {
            // Returns 0 when the part is missing or reading fails, so callers cannot tell failure
            // from a real index of 0.
            RoBinary imageStream = packageSource.getBinary("drs/media/image1.png");

            if (imageStream != null) {
                int type = TFPicture.detectFormat(imageStream);
                TFPicture picture = new TFPicture(imageStream, type);

                // The picture is added before the relation is registered, so the registry entry
                // points at the index just assigned.
                int imgIndex = document.getPictureStore().addPicture(picture);
                ImageSourceRegistry.register(imgIndex, new URI("drs/media/image1.png"), false);
                return imgIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
