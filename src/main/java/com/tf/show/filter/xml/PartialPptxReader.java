/*
 * Reads a PPTX package the way PptxReader does, but keeps the handler open so that slides can be
 * parsed one at a time afterwards. load opens the package as an Archive and registers this reader
 * in PartialReaderRegistry. It then reads the presentation through a PartialPptxHandler, which
 * stays in the shared handler field. loadSlide and parseRecord later call that handler's
 * parseSlide for single slides. load must therefore run before either of them, because they read
 * the handler field that load assigns.
 */
package com.tf.show.filter.xml;

import com.tf.base.Debug;
import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextHelper;
import com.tf.io.Archive;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.slideimport.PartialPptxHandler;
import com.tf.show.filter.xml.slideimport.RelConstants;
import com.tf.show.util.FilterCallback;
import com.tf.show.util.PartialReaderRegistry;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/**
 * 부분적으로 파일을 읽어들이는 시 리더<br/>
 */
public class PartialPptxReader extends PptxReader implements FilterCallback {
    public PartialPptxReader(DocumentSession role) {
        super(role);
    }

    @Override
    public final void load(RoBinary pack, ShowDoc showDoc) {
        if (!StorageHandlerFactory.isInitialized()) {
            StorageHandlerFactory.initialize(pack);
        }

        // make binary
        Archive binary = null;
        try {
            binary = openPackage(pack);
        } catch (Exception e) {
            throw new ShowFilterException(1006, e);
        }
        if (binary == null) {
            throw new ShowFilterException(1006);
        }

        // Registered before parsing starts, so the registry holds this reader while the document
        // is being read and after load returns.
        PartialReaderRegistry.register(this);

        ContextHelper.getContext(showDoc).setSession(session);
        handler = new PartialPptxHandler(binary);
        handler.setListeners(listeners);

        // Unlike PptxReader.load, the handler is not released here: release would clear its
        // content handler and package reader, and parseSlide needs both for every later loadSlide
        // call.
        handler.readDocument(showDoc);

        resultDoc = handler.getDocInfo();
    }

    /**
     * 문서입력상황 말고 부분적으로 불러들이는 경우 <p>
     * 
     */
    public final boolean loadSlide(int curInsIndex, int indexSlide) {
        // Returns false when parsing throws anything, including errors; it returns true otherwise,
        // even when parseSlide finds no matching relationship and parses nothing.
        boolean ret = true;
        try {
            TFLog.debug(TFLog.Category.FILTER, "PptxReader.loadSlide.start:" + indexSlide);
            PartialPptxHandler handler = (PartialPptxHandler)this.handler;
            // indexSlide is handed to parseSlide, which uses it as the slide id to look up the
            // slide's relationship id in the already parsed presentation.
            handler.parseSlide(indexSlide, RelConstants.slideRel, RelConstants.slideType);
            TFLog.debug(TFLog.Category.FILTER, "PptxReader.loadSlide.end:" + indexSlide);
        } catch (Throwable e) {
            ret = false;
            if (Debug.isEnabled()) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Type 3 fills the slide at this position (by its id, see loadSlide); masters and layouts are
     * read whole with the slides that use them, so other types read nothing and give false.
     */
    public final boolean parseRecord(int type, int index) {
        return type == 3 && loadSlide(0, handler.getShowDoc().getSlide(index).slideId);
    }

    public final boolean hasContent(Slide slide) {
        // A slide has content when its empty flag is false; this method itself loads nothing.
        return !slide.empty;
    }
}
