/*
 * Reads a .ppt by opening the binary as an OLE2 file system, wrapping it as a parse source and
 * letting BasePptParser fill a new ShowDoc in one parse call; the reader's load listeners reach
 * the parser before parsing starts.
 */
package com.tf.show.filter.binary;

import java.io.IOException;

import com.tf.fastole2.TFOleFsFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.DocumentReader;
import com.tf.show.filter.binary.animation.BasePptParser;
import com.tf.show.filter.binary.animation.BinaryParseSource;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/**
 * Reads a whole .ppt file (a file binary: the OLE2 reader takes files only) into a ShowDoc.
 */
public class PptReader extends AbstractShowReader implements DocumentReader {

    public PptReader(DocumentSession session) {
        super(session);
    }

    @Override
    public ShowDoc read(RoBinary binary) throws IOException {
        BinaryParseSource source = new BinaryParseSource(new TFOleFsFactory().openFileSystem(binary, session));
        ShowDoc showDoc = new ShowDoc();
        BasePptParser parser = new BasePptParser(source, showDoc, session);
        // Set before parse() so the listeners are in place for this whole load.
        parser.setListeners(listeners);
        parser.parse();
        return showDoc;
    }
}
