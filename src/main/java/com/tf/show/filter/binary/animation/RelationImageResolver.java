package com.tf.show.filter.binary.animation;

import com.tf.common.framework.context.ContextHelper;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageTypeUtil;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexResolver;
import com.tf.show.common.image.ImageRelationRegistry;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.xml.slideimport.RelConstants;
import com.thinkfree.io.RoBinary;

import java.net.URI;

final class RelationImageResolver implements ImageIndexResolver {

    final BinaryShapeConverter owner;

    private com.tf.io.PackageSource packageSource = null;
    private ShowDoc document = null;

    /**
     * Creates a resolver that reads images from the given package source.
     * 
     * @param source
     *            the package the images are read from.
     */
    public RelationImageResolver(BinaryShapeConverter owner, com.tf.io.PackageSource source, ShowDoc doc) {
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
        PackageReader packageReader = new PackageReader(packageSource);
        try {
            // register the relation id as an image relationship and read its part
            PackagePartUri drsDocPartUri = new PackagePartUri(new URI("_rels/.rels"));
            drsDocPartUri.addRelationship(new Relationship(rid, RelConstants.imageRel, new URI("drs/media/image1.png"), ST_TargetMode.INTERNAL));

            // Returns 0 when the part is missing or reading fails, so callers cannot tell failure
            // from a real index of 0.
            RoBinary imageStream = packageReader.readPart(drsDocPartUri, rid, ContextHelper.getContext(document));

            if (imageStream != null) {
                int type = ImageTypeUtil.getImageType(imageStream);
                TFPicture picture = new TFPicture(imageStream, type);

                // The picture is added before the relation is registered, so the registry entry
                // points at the index just assigned.
                int imgIndex = document.getPictureStore().addPicture(picture);

                Relationship rel = drsDocPartUri.getRelationship(rid);

                if (rel != null) {
                    ImageRelationRegistry.register(imgIndex, rel.target, false);
                }

                return imgIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
