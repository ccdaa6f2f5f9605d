/*
 * Holds the OPC relationship-type URIs and content types that the PowerPoint importer matches
 * parts against, as public static fields filled once by initConstants from the static initializer.
 * Every field is declared null and gets its value only when that initializer runs, on first use of
 * the class. If a URI or ContentType constructor throws, the exception is logged, initialized
 * stays false, and every field assigned after the failing one stays null. The class is abstract
 * and all of its members are static.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Class that contains constants composed of URIs for relationships and content-types that are found within PowerPoint files.
 */

public abstract class RelConstants {

	/**
	 * Diagram drawing relationship. <br>
	 */
	public static URI diagramDrawingRel = null;
	/**
	 * The diagram content types are assigned together with the other content types in
	 * initConstants, not next to their relationships.
	 */
	public static ContentType diagramDrawingType = null;
	public static ContentType diagramLayoutType = null;
	public static ContentType diagramDataType = null;
	public static ContentType diagramColorsType = null;


	/**
	 * Officedocument relationship. <br>
	 */
	public static URI officeDocumentRel = null;

	/**
	 * Lets a repeated initConstants call return at once; it is set to true only after every
	 * assignment in the try block has succeeded.
	 */
	private static boolean initialized = false;

	/**
	 * Package relationship that points to the thumbnail. <br>
	 */
	public static URI thumbnailRel = null;

	/**
	 * Presentation relationship. <br>
	 */
	public static URI presentationRel = null;

	/**
	 * Relationship for presentation properties. <br>
	 */
	public static URI presPropsRel = null;

	/**
	 * Slide relationship. <br>
	 */
	public static URI slideRel = null;

	/**
	 * Slide Master relationship. <br>
	 */
	public static URI slideMasterRel = null;

	/**
	 * Table Style relationship. <br>
	 */
	public static URI tableStylesRel = null;

	/**
	 * Theme relationship. <br>
	 */
	public static URI themeRel = null;

	/**
	 * Relationship for view properties. <br>
	 */
	public static URI viewPropsRel = null;
	
	/**
	 * Slide Layout. <br>
	 */
	public static URI slideLayoutRel = null;

   /**
    * Image in PPT,  <br>
    */
   public static URI imageRel = null;

   /**
    * Set from the themeOverride relationship URI and paired with themeOverrideType.
    */
   public static URI themeOverrideRel = null;
   
   /**
    * Holds the drawingml table namespace URI rather than a relationships URI.
    */
   public static URI tableRel = null;

   public static URI hyperlinkRel = null;

   public static URI videoRel = null;

   public static URI audioRel = null;

   public static URI notesSlideRel = null;

   /**
    * Like vbaProjectRel and diagramDrawingRel, this uses a schemas.microsoft.com URI instead of
    * the openxmlformats one.
    */
   public static URI shapeXmlRel = null;

   public static URI vmlDrawingRel = null;
   
   public static URI commentsRel = null;
   
   public static URI commentAuthorsRel = null;
   
   public static URI diagramLayoutRel = null;
   public static URI diagramDataRel = null;
   public static URI diagramColorsRel = null;
   /**
    * Assigned after chartType, near the end of initConstants, so a failure in any earlier
    * constructor leaves it null.
    */
   public static URI chartRel = null;
   public static URI packageRel = null;
   
   public static URI oleObjectRel = null;
   public static URI vbaProjectRel = null;
   
	/**
	 * PresentationDocument content-type. <br>
	 */
	public static ContentType presentationType = null;

	/**
	 * Slideshow content-type. <br>
	 */
	public static ContentType slideshowType = null;

	/**
	 * Template content-type. <br>
	 */
	public static ContentType templateType = null;

	/**
	 * Core properties content-type. <br>
	 */
	public static ContentType corePropsType = null;

	/**
	 * Generic content-type. <br>
	 */
	public static ContentType genericType = null;

	/**
	 * Extended properties content-type. <br>
	 */
	public static ContentType extendedPropsType = null;

	/**
	 * Presentation properties content-type. <br>
	 */
	public static ContentType presPropsType = null;

	/**
	 * Slide content-type. <br>
	 */
	public static ContentType slideType = null;

	/**
	 * Slide Master content-type. <br>
	 */
	public static ContentType slideMasterType = null;

	/**
	 * Table Style content-type. <br>
	 */
	public static ContentType tableStylesType = null;

	/**
	 * Theme content-type. <br>
	 */
	public static ContentType themeType = null;
	
	/**
	 * Theme Manager content-type. <br>
	 */
	public static ContentType themeManagerType = null;

	/**
	 * View Properties content-type. <br>
	 */
	public static ContentType viewPropsType = null;
	
	/**
	 * Slide Layout content-type. <br>
	 */
	public static ContentType slideLayoutType = null;

   /**
    * The image and audio types are plain MIME strings, unlike the vendor-specific types above.
    */
   public static ContentType gifType = null;

   public static ContentType jpegType = null;

   public static ContentType wmfType = null;

   public static ContentType bmpType = null;

   public static ContentType pngType = null;

   public static ContentType emfType = null;

   public static ContentType pictType = null;
   
   public static ContentType tiffType = null;
   
   public static ContentType wavType = null;

   public static ContentType themeOverrideType = null;

   public static ContentType notesSlideType = null;

   public static ContentType drsShapeType = null;

   public static ContentType vmlDrawingType = null;
   
   public static ContentType commentsType = null;
   
   public static ContentType chartType = null;
   
   public static ContentType commentAuthorsType = null;
   
   /**
    * Assigned last of all, so it is the first field left null when any other constructor fails.
    */
   public static ContentType xlsxSheetType = null;

	/**
	 * Synchronized on the class and guarded by initialized, so repeated or concurrent calls build
	 * the constants at most once; as a private method its only caller is the static block.
	 */
	private static synchronized void initConstants() {
	   
	   if(initialized) {
	      return;
	   }

	   // Assignments run in this order, so the order decides which fields are already set when a
	   // constructor throws.
	   try {
			// Parse Relationship URIs
		   thumbnailRel = new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");
		   officeDocumentRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
		   presentationRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presentation");
		   presPropsRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps");
		   slideRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
		   slideMasterRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
		   tableStylesRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
		   themeRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
		   viewPropsRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
		   slideLayoutRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
		   imageRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
		   themeOverrideRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
		   hyperlinkRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
		   audioRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");
		   videoRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/video");
		   
		   // The table URI is set among the relationships, although it names a drawingml
		   // namespace.
		   tableRel = new URI("http://schemas.openxmlformats.org/drawingml/2006/table");
		   notesSlideRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
		   shapeXmlRel = new URI("http://schemas.microsoft.com/office/2006/relationships/shapeXml");
		   
		   vmlDrawingRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
		   
		   diagramDrawingRel = new URI("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");
		   commentAuthorsRel =  new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors");
		   
		   diagramLayoutRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout");
		   diagramDataRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData");
		   diagramColorsRel =  new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors");
		   commentsRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
		   
		   packageRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
		   
		   oleObjectRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
		   vbaProjectRel = new URI("http://schemas.microsoft.com/office/2006/relationships/vbaProject");
		   
			// Parse Content Type URIs
		   presentationType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
		   slideshowType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
		   templateType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml");
		   
		   extendedPropsType =new ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
		   themeType = new ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
		   themeManagerType = new ContentType("application/vnd.openxmlformats-officedocument.themeManager+xml");
		   corePropsType = new ContentType("application/vnd.openxmlformats-package.core-properties+xml");
		   
		   presPropsType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
		   slideType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
		   slideLayoutType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml");
		   slideMasterType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
		   tableStylesType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
		   viewPropsType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
		   
		   drsShapeType = new ContentType("application/vnd.ms-office.DrsShape+xml");
		   // Unlike most types here, vmlDrawingType has no +xml suffix, and neither does
		   // xlsxSheetType.
		   vmlDrawingType = new ContentType("application/vnd.openxmlformats-officedocument.vmlDrawing");
		   
		   diagramDrawingType = new ContentType("application/vnd.ms-office.drawingml.diagramDrawing+xml");
		   diagramLayoutType =  new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml");
		   diagramDataType = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml");
		   diagramColorsType =  new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml");
		   
		   gifType = new ContentType("image/gif");
		   jpegType = new ContentType("image/jpeg");
		   wmfType = new ContentType("image/wmf");
		   bmpType = new ContentType("image/bmp");
		   pngType = new ContentType("image/png");
		   emfType = new ContentType("image/emf");
		   pictType = new ContentType("image/pict");
		   tiffType = new ContentType("image/tiff");
         wavType = new ContentType("audio/wav");
		   
         themeOverrideType = new ContentType("application/vnd.openxmlformats-officedocument.themeOverride+xml");
         notesSlideType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
         commentsType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
         commentAuthorsType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.commentauthors+xml");

         chartType = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
         // chartRel is set between content types, so its position depends on the order of this
         // block and not on the list of fields.
         chartRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");

         xlsxSheetType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
         
         // Reached only when no constructor above has thrown.
         initialized = true;
		} catch (URISyntaxException e) {
			// Failures are only logged, and callers then find null in every field that was not yet
			// assigned.
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} catch (InvalidContentTypeException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	static {
		// The static block comes after all field declarations, and Java runs static initializers
		// in textual order, so the "= null" initializers have already run and cannot overwrite the
		// values set here.
		initConstants();
	}
	
}
