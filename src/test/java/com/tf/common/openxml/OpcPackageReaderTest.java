/*
 * Reads a one-slide presentation that Apache POI writes in memory through OpcPackageReader.
 * getPart accepts part names with or without a leading slash, and getInputStreams follows
 * relationships of one type and checks the target's content type. readPart resolves a relationship
 * target against the folder that owns the rels part.
 */
package com.tf.common.openxml;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.io.Archive;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.net.URI;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.jupiter.api.Test;

/** The one OPC reader on a package POI writes: parts, typed look-ups, content types. */
class OpcPackageReaderTest {

    @Test
    void readsPartsByRelationshipType() throws Exception {
        OpcPackageReader reader = deckReader();
        PackagePartUri pres = reader.getPart("ppt/presentation.xml");
        // A name with or without the leading slash yields the same PackagePartUri instance, and an
        // unknown part yields null.
        assertSame(pres, reader.getPart("/ppt/presentation.xml"));
        assertNull(reader.getPart("/ppt/none.xml"));

        URI slide = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
        ContentType slideType = new ContentType(
                "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
        assertEquals(1, reader.getInputStreams(pres, slide, slideType).length);
        // When no relationship of the type exists the result is null, not an empty array.
        assertNull(reader.getInputStreams(pres,
                URI.create("http://schemas.microsoft.com/office/2006/relationships/vbaProject"), null));
        // A slide reached through a matching relationship but expected as a different content type
        // makes the call throw.
        assertThrows(InvalidContentTypeException.class,
                () -> reader.getInputStreams(pres, slide, new ContentType("image/png")));
        // The presentation format comes from the extended properties that POI wrote into the
        // package.
        assertEquals("On-screen Show (4:3)", reader.extendedProperties.presentationFormat);
    }

    @Test
    void readsPartThroughRelsNameWithLeadingSlash() throws Exception {
        OpcPackageReader reader = deckReader();
        URI type = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
        PackagePartUri presRels = new PackagePartUri(URI.create("/ppt/_rels/presentation.xml.rels"));
        // This rels part lives under /ppt/_rels, so the relative target slides/slide1.xml resolves
        // to the slide under /ppt.
        presRels.addRelationship(new Relationship("rId9", type, URI.create("slides/slide1.xml"), false));
        assertNotNull(reader.readPart(presRels, "rId9", null));
        PackagePartUri packageRels = new PackagePartUri(URI.create("/_rels/.rels"));
        // The package-level rels resolves from the root, so the target needs the ppt/ prefix to
        // reach the same slide.
        packageRels.addRelationship(new Relationship("rId9", type, URI.create("ppt/slides/slide1.xml"), false));
        assertNotNull(reader.readPart(packageRels, "rId9", null));
    }

    /** The reader on a one-slide deck POI writes. */
    private static OpcPackageReader deckReader() throws Exception {
        // Writes the deck to memory, then wraps the bytes for both the archive and a session that
        // has no file URI.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XMLSlideShow ppt = new XMLSlideShow()) {
            ppt.createSlide();
            ppt.write(out);
        }
        RoBinary data = RoBinary.fromBytes(out.toByteArray());
        return new OpcPackageReader(Archive.open(data, new DocumentSession(null, data)));
    }
}
