/*
 * Resolves the relationship id in an r:embed attribute into a stored picture. Inside a buBlip
 * element, the image part is read from the package, added to the document's picture store and
 * registered under its relationship target. The resulting index is then written into the text
 * attributes as a picture bullet. Elsewhere, the importer's addBlip does the loading, and the
 * returned index is set on both the blip and fill formats held in the shape context.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.DrawingPictureStore;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.show.common.image.ImageSourceRegistry;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.filter.xml.slideimport.PptxHandler;
import com.tf.show.filter.xml.slideimport.RelConstants;
import com.thinkfree.io.ByteArrayRoBinary;
import com.thinkfree.io.RoBinary;
import com.thinkfree.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xml.sax.Attributes;

final class BlipEmbedHandler extends ElementHandler {
    public BlipEmbedHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        if (atts.getValue("r:embed") != null) {
            String relId = atts.getValue("r:embed");
            // currentTag() names the enclosing element, and only buBlip takes the bullet path.
            if (currentTag().equals("buBlip")) {
                PptxHandler pptxHandler = context.importer.getHandler();
                SimpleAttributeSet attr = shapeContext().textAttributes;
                // This is set before the try block, so the paragraph is marked as bulleted even
                // when loading the image fails.
                TextAttributeUtil.setHasBullet(attr, true);
                PackagePartUri packageUri = pptxHandler.getCurrentPart();
                Relationship relation = packageUri
                        .getRelationship(relId);
                // Stays 0 when the relationship is missing, is not an image, or yields no stream;
                // the bullet is still given index 0 in those cases.
                int imgIndex = 0;
                try {
                    if (relation != null && relation.type.equals(RelConstants.imageRel)) {
                        // relation id를 이용해서 part 찾기
                        InputStream is = pptxHandler.getPackageReader().getInputStream(packageUri,
                                relId, RelConstants.imageRel, null);
                        if (is != null) {
                            // The whole part is copied into memory so its format can be detected
                            // from the bytes before it is stored.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            StreamUtils.copy(is, baos);
                            DrawingPictureStore imgStore = pptxHandler.getShowDoc().getPictureStore();
                            ByteArrayRoBinary bin = RoBinary.fromBytes(baos.toByteArray());
                            TFPicture image = new TFPicture(bin,
                                    TFPicture.detectFormat(bin));
                            imgIndex = imgStore.addPicture(image);
                            ImageSourceRegistry.register(imgIndex, relation.target, true);
                            is.close();
                            baos.close();
                        }
                    }
                    // Any Throwable from here or above is caught and logged at debug level. A
                    // failed load therefore leaves these three bullet settings unset instead of
                    // stopping the import.
                    TextAttributeUtil.setPictureBullet(attr, true);
                    TextAttributeUtil.setBulletPictureIndex(attr, imgIndex);
                    TextAttributeUtil.setAutoNumberBullet(attr, false);
                } catch (Throwable e) {
                    TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                }
            } else if (context.importer != null) {
                // The same index goes to both formats. FillPropertiesHandler's endElement later
                // removes it from the blip format under spPr and grpSpPr, and from the fill format
                // under pic.
                int imgIndex = context.importer.addBlip(relId);
                shapeContext().blipFormat.setImageIndex(imgIndex);
                shapeContext().fillFormat.setImageIndex(imgIndex);
            }
        }
    }
}
