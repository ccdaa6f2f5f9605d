package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.base.Debug;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Handles the root presentation element and drives the loading of the document parts.
 */
class PresentationLoadHandler extends TagHandler {

	PresentationLoadHandler(PptxShowImporter context) {
		// No tag names are passed here.
		super(context, null);
	}

	/**
	 * Runs when the root element closes. Table styles load first, then slides, then the remaining
	 * layouts and masters, but only when slide parsing completed.
	 */
	@Override
   public void endElement(String tagName) {
		importer.getHandler().fireSimpleEvent(1);

		// Table styles are loaded before the slide relations are.
		importer.getHandler().loadPart(RelConstants.tableStylesRel, RelConstants.tableStylesType);

		// False means parsing was cancelled. The remaining layouts and masters are then skipped,
		// though existing ones are still finished below.
		boolean isComplete = importer.parseSlides();

		ShowDoc showDoc = importer.getShowDoc();
		if (isComplete) {
			importer.parseRemainingLayouts();
			importer.parseRemainingMasters();
		} else {
			// document parsing canceled.
			importer.getHandler().fireSimpleEvent(8);
		}
		
		// Masters and layouts are finished even when the load was cancelled, before the error is
		// thrown.
		ArrayList<Master> masters = showDoc.getMasters();
		for (Master master: masters) {
			master.finishLoading();
		}
		ArrayList<Layout> layouts = showDoc.getLayouts();
		for (Layout layout: layouts) {
			layout.finishLoading();
		}

		if (isComplete) {
			// Event 2 fires only on a complete load, after every master and layout has finished
			// loading.
			importer.getHandler().fireSimpleEvent(2);
		}

		if (Debug.isEnabled()) {
			
			TFLog.debug(TFLog.Category.SHOW, " parse end !!! showDoc is : " + showDoc);
		}

		// a cancelled load is reported as out of memory
		if (!isComplete) {
			throw new OutOfMemoryError();
		}

	}

	/**
	 * The theme is loaded and its URI stored before the presentation properties and comment
	 * authors are loaded.
	 */
	@Override
	public void startElement(String element, Attributes atts) {
		// theme
		importer.getHandler().getOrLoadDrawing(RelConstants.themeRel, RelConstants.themeType);

		// setUp basic infomation about themes.
		PptxHandler pptxDocument = importer.getHandler();
		// The resolved theme part URI is stored on the document.
		URI basePart = pptxDocument.resolveUri(RelConstants.themeRel);
		ShowDoc showDoc = importer.getShowDoc();
		showDoc.themeUri = basePart;

		// first slide num.
		String firstSlideNum = atts.getValue("firstSlideNum");
		if (firstSlideNum != null) {
			// A value that is not numeric throws NumberFormatException out of this handler.
			importer.getHandler().getShowDoc().getPageSetup()._nFirstSlideNumber = new Integer(
					firstSlideNum);
		}

		// showSpecialPlsOnTitleSld
		String title = atts.getValue("showSpecialPlsOnTitleSld");
		// Only "0" or "false" turns omission on. Any other value leaves the current setting unchanged.
		if (title != null && !AttributeParser.parseBoolean(title, Boolean.TRUE)) {
			showDoc.setOmitTitlePlaceholders(true);
		}

		// rtl
		String rtl = atts.getValue("rtl");
		if (rtl != null) {
			// Only "1" or "true" mean right-to-left. Any other value that is present sets
			// left-to-right.
			showDoc.setRightToLeft(rtl.equals("1") || rtl.equals("true") ? true : false);
		}

		// pres-props
		importer.getHandler().loadPart(RelConstants.presPropsRel, RelConstants.presPropsType);

		// Comment.
		importer.getHandler().loadPart(RelConstants.commentAuthorsRel, RelConstants.commentAuthorsType);
	}
}
