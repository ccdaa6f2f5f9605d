/*
 * Reads the slide list from the main presentation part of an OPC package into a SlideCollection.
 * read opens the archive, follows the single officeDocument relationship from the package root,
 * keeps that part's URI in baseUri and parses its stream with SlideListHandler. loadPart then
 * resolves a relationship id against baseUri and gives the target part to a new SlideListHandler
 * for one slide index. read must run first, since loadPart uses the openXmlDoc and baseUri that it
 * sets.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpcPackageReader;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.io.Archive;
import com.tf.show.extra.simple.SlideCollection;
import com.thinkfree.io.DocumentSession;

import java.io.InputStream;
import java.net.URI;

/**
 * A ECMA-376 document builder for root presentation part.(ppt/presentation.xml)
 */
public final class PresentationBuilder {
	OpcPackageReader openXmlDoc;

	SlideCollection slideShow;

	URI baseUri;

	/**
	 * Read a presentation document.
	 * 
	 * @param input
	 * @return the SlideCollection.
	 */
	public final SlideCollection read(DocumentSession input) {
		try {
			slideShow = new SlideCollection();

			Archive zip = Archive.open(input.getSource(), input);
			// opc reading.
			openXmlDoc = new OpcPackageReader(zip, true);

			// get the types element
			ContentTypes types = openXmlDoc.contentTypes;

			PackagePartUri docRoot = openXmlDoc.getPart("/");
			// Each structural check throws a bare Exception, so the catch prints it and read
			// returns the collection filled so far, which may be empty.
			if (docRoot == null)
				throw new Exception();

			Relationship[] rels = docRoot.getRelationships(RelConstants.officeDocumentRel);
			// Exactly one officeDocument relationship is accepted; none or several stop the read.
			if (rels == null || rels.length != 1)
				throw new Exception();

			String str = rels[0].getTargetUri(docRoot).toString();
			if (openXmlDoc.getPart(str) == null)
				throw new Exception();

			// Content types are keyed by absolute part name, so a leading slash is added to the
			// relative target.
			InputStream[] presInputs = openXmlDoc.getInputStreams(docRoot, RelConstants.officeDocumentRel, types.get("/" + str));
			if (presInputs == null || presInputs.length != 1)
				throw new Exception();

			// gets the part Uri.
			URI presUri = OpcPackageReader.getRelationships(docRoot, RelConstants.officeDocumentRel)[0].getTargetUri(docRoot);
			this.baseUri = presUri;

			// parse the slide id list
			SlideListHandler reader = new SlideListHandler(this);
			// -1 is passed as the slide index when the presentation part itself is parsed.
			reader.parse2(presInputs[0], slideShow, -1);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return slideShow;
	}

	public final void loadPart(String str, int slideIndex, URI relType, ContentType contentType) {
		PackagePartUri uri = openXmlDoc.getPart(baseUri.toString());
		Relationship rel = uri.getRelationship(str);

		if (rel != null) {
			try {
				// only load parts whose relationship type matches
				if (rel.type.equals(relType) ) {
					InputStream input = openXmlDoc.getInputStream(uri, str, relType, contentType);
					rel.getTargetUri(uri);
					SlideListHandler reader = new SlideListHandler(this);
					reader.parse2(input, slideShow, slideIndex);
				}
			} catch (Exception e) {
				// A failure in one part is logged and does not stop later loadPart calls.
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}

	}
}
