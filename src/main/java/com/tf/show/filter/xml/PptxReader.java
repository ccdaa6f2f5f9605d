/*
 * Turns a PPTX package into a ShowDoc. load opens the binary as an Archive with the reader's
 * session and hands it to a PptxHandler, which parses the whole presentation into the given
 * document. It then keeps the handler's DocInfo as the result and releases the handler. Errors
 * while opening the package, and a null archive, both surface as ShowFilterException 1006.
 */
package com.tf.show.filter.xml;

import com.tf.common.framework.context.ContextHelper;
import com.tf.io.Archive;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.DocInfo;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.slideimport.PptxHandler;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

public class PptxReader extends AbstractShowReader {
    /**
     * Copied from the handler before release clears the handler's own reference, so getResult
     * still works after load returns.
     */
    DocInfo resultDoc;
    PptxHandler handler;

    public PptxReader(DocumentSession role) {
        super(role);
    }

    /**
     * Package-private and final, so PartialPptxReader opens its package through this same call.
     */
    final Archive openPackage(RoBinary pack) throws java.io.IOException {
        return Archive.open(pack, session);
    }

    public final DocInfo getResult() {
        return resultDoc;
    }

    public void load(RoBinary pack, ShowDoc showDoc) {
        // The storage factory is set up only once, from the first package loaded; later loads
        // reuse it.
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

        // The session is put on the document's context before parsing, so that parts of the
        // package read during parsing can use it.
        ContextHelper.getContext(showDoc).setSession(session);
        handler = new PptxHandler(binary);
        handler.setListeners(listeners);
        handler.readDocument(showDoc);
        resultDoc = handler.getDocInfo();
        // Drops every reference the handler holds; after this, the handler can't be used for more
        // parsing.
        handler.release();
    }
}
