/*
 * Reads a binary presentation from a document session into a SimpleDocument by passing the
 * PptReader's output to SimpleDocumentConverter. Any exception along the way makes the result
 * null.
 */
package com.tf.show.filter.binary.animation;

import com.tf.fastole2.OleFileSystem;
import com.tf.show.extra.simple.SimpleDocument;
import com.tf.show.filter.DocumentReader;
import com.tf.show.filter.ReaderFactory;
import com.tf.show.filter.TxtFilter;
import com.tf.show.filter.binary.PptReader;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

public class BinaryTxtFilter implements TxtFilter {

    public SimpleDocument filter(DocumentSession eventMgr) {
        
        SimpleDocument result = null;
        
        try {            
            result = new SimpleDocument();
            
            // The import file system is read before the reader is created, so the value can be put
            // back after reading.
            OleFileSystem session = (OleFileSystem) eventMgr.getAttribute("session.importFileSystem");
            RoBinary stream = eventMgr.getSource();
            DocumentReader filter = ReaderFactory.createReader(stream, eventMgr);
            
            // For any other reader type nothing is converted, and the caller gets an empty but
            // non-null SimpleDocument.
            if (filter instanceof PptReader) {
                PptReader reader = (PptReader) filter;

                SimpleDocumentConverter.convert(reader.read(stream), result);
            }
            
            // Puts the captured file system back under the same key, replacing whatever was stored
            // there while reading. A null capture leaves the key as the reader left it.
            if(session != null){
                eventMgr.setAttribute("session.importFileSystem", session);
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
            result = null;
        }

        return result;
    }
}
