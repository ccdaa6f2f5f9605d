/*
 * Extends the PPTX handler so that single slides can be parsed after the document has been read.
 * readDocument reads the package with the slide-view flag set and then registers the package
 * reader in OpcReaderRegistry. parseSlide later resolves one slide's relationship from the
 * presentation part and feeds that slide part to the content handler. createContext swaps in a
 * SlideShowHandlerFactory as the content handler.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpcReaderRegistry;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.io.Archive;
import com.tf.base.Debug;
import com.tf.show.doc.ShowDoc;

import java.io.InputStream;
import java.net.URI;

public class PartialPptxHandler extends PptxHandler {

    public PartialPptxHandler(Archive binary) {
        super(binary);
    }

    /**
     * The slide's relationship id is looked up by its id in the already parsed presentation; if
     * the id is missing or has a different relationship type, nothing is parsed.
     */
    public final void parseSlide(int slideIndex, URI relType, ContentType refType) {
        // The relationship id comes from the importer's state, so the presentation must already
        // have been parsed by readDocument.
        String rId = super.contentHandler.getContext().getSlideRelId(slideIndex);

        // The presentation part is fetched by its fixed name rather than through the base URI
        // stack, so this method does not depend on which part is current.
        PackagePartUri presInfo = super.opcReader.getPart("ppt/presentation.xml");
        Relationship rel = presInfo.getRelationship(rId);
        if (rel != null && rel.type.equals(relType)) {
            InputStream is = super.opcReader.getInputStream(presInfo, rId, relType, refType);
            URI target = rel.resolveTarget(presInfo);
            if (Debug.isEnabled()) {
                TFLog.info(TFLog.Category.FILTER, " start parse :: partName is " + target);
            }
            super.contentHandler.parse(is, target);
        }
    }

    @Override
    public final void readDocument(ShowDoc showDoc) {
        // Passes true as the slide-view flag, which is given to the OpcPackageReader that the base
        // method creates.
        super.readDocument(showDoc, true);
        // Registered after reading, so the registry gets the reader that was just built for this
        // package.
        OpcReaderRegistry.register(super.opcReader);
    }

    @Override
    protected final SlideDocumentHandler createContext() {
        // Called from the PptxHandler constructor, so the factory becomes this handler's content
        // handler before any parsing.
        return new SlideShowHandlerFactory(this);
    }
}
