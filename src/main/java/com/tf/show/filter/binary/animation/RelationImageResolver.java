package com.tf.show.filter.binary.animation;

import com.tf.common.framework.context.ContextHelper;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.OpcPackageReader;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexResolver;
import com.tf.io.Archive;
import com.tf.show.common.image.ImageSourceRegistry;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.xml.slideimport.RelConstants;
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
     * Adds a relationship from rid to a fixed internal image target, so the part can be read
     * through that id even if the package never declared it.
     */
    public final int getImageIndexFromRelationId(String rid) {
        // the reader reads the package's content types as it is made, so it is made inside the try
        try {
            OpcPackageReader packageReader = new OpcPackageReader(packageSource);
            // register the relation id as an image relationship and read its part
            PackagePartUri drsDocPartUri = new PackagePartUri(new URI("_rels/.rels"));
            drsDocPartUri.addRelationship(new Relationship(rid, RelConstants.imageRel, new URI("drs/media/image1.png"), ST_TargetMode.INTERNAL));

            // Returns 0 when the part is missing or reading fails, so callers cannot tell failure
            // from a real index of 0.
            RoBinary imageStream = packageReader.readPart(drsDocPartUri, rid, ContextHelper.getContext(document));

            if (imageStream != null) {
                int type = TFPicture.detectFormat(imageStream);
                TFPicture picture = new TFPicture(imageStream, type);

                // The picture is added before the relation is registered, so the registry entry
                // points at the index just assigned.
                int imgIndex = document.getPictureStore().addPicture(picture);

                Relationship rel = drsDocPartUri.getRelationship(rid);

                if (rel != null) {
                    ImageSourceRegistry.register(imgIndex, rel.target, false);
                }

                return imgIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
