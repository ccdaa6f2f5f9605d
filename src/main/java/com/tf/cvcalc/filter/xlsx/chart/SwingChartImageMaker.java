/*
 * Renders a DrawingML chart part into a picture that is handed back through the ChartSize. It
 * finds the chart's theme override and embedded workbook in the given archive and builds a
 * workbook from it, or from one empty sheet. It then creates a host shape of the requested size on
 * the first sheet, imports the chart into it and asks the helper for the image bytes.
 * setChartImageHelper must be called first, since the helper is used without a null check once the
 * chart imports. Nothing is returned: when a step fails or the size is zero, the ChartSize gets no
 * picture.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.OpcPackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLOtherModuleChartImporter;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.im.chart.ChartImageHelperBase;
import com.tf.drawing.openxml.drawingml.im.chart.ChartImageRenderer;
import com.tf.drawing.openxml.drawingml.im.chart.ChartSize;
import com.tf.io.Archive;
import com.tf.spreadsheet.dex.ChartImageHelper;
import com.tf.spreadsheet.doc.SpreadsheetEnvironment;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.util.PixelUtil;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URI;

public class SwingChartImageMaker implements ChartImageRenderer {

	/**
	 * Supplies the image bytes; it is set only through setChartImageHelper.
	 */
	private ChartImageHelper helper;
	/**
	 * Session passed to every binary, archive and importer created here.
	 */
	private DocumentSession session;
	
	public SwingChartImageMaker(DocumentSession session) {
		this.session = session;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void makeChartImage(Archive imgArchive, String imgRelName, DrawingMLTheme currentTheme, ChartSize chartSize) {
		String cvThemePath = null;
		
		/**
		 * OLE data 처리
		 */		
		Archive chartArchive = null;
		try {
			OpcPackageReader reader = new OpcPackageReader(imgArchive);
			PackagePartUri chartUri = reader.getPart(imgRelName);
			/**
			 * currentTheme 처리
			 */
			URI themeURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
			Relationship[] chartThemes = chartUri.getRelationships(themeURI);
			// Only the first theme override relationship is read, and its target is resolved
			// against the chart part.
			if (chartThemes != null && chartThemes[0] != null) {
				cvThemePath = chartThemes[0].getTargetUri(chartUri).toString();
			}
			
			URI contentURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
			ContentType xlsxContent = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			ContentType xlsxMacroContent = new ContentType("application/vnd.openxmlformats-officedocument.package");
			ContentType xlsxHaansoftContent = new ContentType("application/haansoftxlsx");
			
			InputStream[] stream = null;
			try {
				// The embedded workbook is tried under three content types in turn; if the last
				// one fails too, the exception reaches the outer catch and no workbook is
				// embedded.
				stream = reader.getInputStreams(chartUri, contentURI, xlsxContent);
			} catch (InvalidContentTypeException e) {
				try {
					stream = reader.getInputStreams(chartUri, contentURI, xlsxMacroContent);
				} catch (InvalidContentTypeException e1) {
					stream = reader.getInputStreams(chartUri, contentURI, xlsxHaansoftContent);
				}
			}
			
			if(stream == null){
				URI oleURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
				ContentType oleContent = new ContentType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");					
				// With no package stream, the chart's oleObject relationship is tried instead.
				stream = reader.getInputStreams(chartUri, oleURI, oleContent);
			}
			
			if (stream != null && stream[0] != null) {			
					RoBinary oleEntry = RoBinary.fromStream(session, stream[0]);
					if (oleEntry != null) {
						// change container
						chartArchive = Archive.open(oleEntry, session);
					}
				// The stream is closed after the binary has been built from it.
				stream[0].close();
			}
		} catch (Throwable e) {
			// Failures up to here are only logged, and the steps below still run without an
			// embedded workbook.
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		} 
		
		SpreadsheetEnvironment.initialize();
		Workbook workbook = new Workbook();
		workbook.initialize();
		if (chartArchive == null) {
			workbook.addSheets(1);
		} else {
			workbook.hasEmbeddedWorkbook = true;
			
			try {
				CVXlsxImporter importer = new CVXlsxImporter(workbook, chartArchive, session);
				importer.doImport();
			} catch (PartNotFoundException e) {
				TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
				// A failed import falls back to one empty sheet.
				workbook.hasEmbeddedWorkbook = false;
				workbook.addSheets(1);
			}
		}
		int width = chartSize.getWidth();
		int height = chartSize.getHeight();
		// A zero width or height skips the whole chart step, so no picture is set.
		if (width != 0 && height != 0) {
			int calcWidth = PixelUtil.toPixel(width);
			int calcHeight = PixelUtil.toPixel(height);			
			Rectangle rect = new Rectangle(calcWidth, calcHeight);
			
			SpreadsheetDocument sheet = workbook.getSheet(0);

			CVChartDoc newChartDoc = new CVChartDoc(sheet);
			// Builds a host shape on the first sheet to hold the chart.
			CVHostControlShape hostControlShape = (CVHostControlShape)sheet.createShape(CVAutoShape.HOST_CONTROL_TYPE, false, true);
			// The shape takes a fresh id from the sheet and is added to the sheet's drawing
			// container before the chart is imported into it.
			hostControlShape.setShapeID(sheet.nextShapeId());
			hostControlShape.setBounds(new RectangularBounds(rect));
			hostControlShape.setContainer(sheet);
			sheet.getDrawingContainer().addShape(hostControlShape);
			hostControlShape.setChartDoc(newChartDoc);
			newChartDoc.shapeId = hostControlShape.getShapeID();
			
			if(cvThemePath != null){
		        try {
		        	CVThemeImporter cvImporter = new CVThemeImporter(null, imgArchive, cvThemePath, workbook, session);
		        	cvImporter.doImport();
		        	// The theme override replaces the caller's theme for this chart only; if it
		        	// fails to import, the caller's theme stays.
		        	currentTheme = cvImporter.getTheme();
		        } catch (PartNotFoundException e) {
					TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		        }
		    }
			
			try {
		        final DrawingMLOtherModuleChartImporter chartImporter = new DrawingMLOtherModuleChartImporter(workbook, null, imgArchive, imgRelName, sheet, session);
		        chartImporter.setChartDoc(newChartDoc);
		        chartImporter.setHostControlShape(hostControlShape);
		        chartImporter.setTheme(currentTheme);
		        // The importer gets the same pixel size as the shape bounds.
		        chartImporter.setChartWidth(rect.width);
		        chartImporter.setChartHeight(rect.height);
		        workbook.theme = currentTheme;
		        // A chart part that is not in the package gives false (no exception): no picture.
		        if (!chartImporter.doImport()) {
		        	return;
		        }
		    } catch (PartNotFoundException e) {
				TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
				// A missing part is logged and, like a false result, leaves the ChartSize without
				// a picture.
				return;
		    }
		    // Null bytes from the helper leave the ChartSize unchanged.
		    byte[] onImage = helper.makeImage();
	        if (onImage != null) {
	            // The bytes are wrapped as a PNG picture and flagged as a chart image before being
	            // stored in the ChartSize.
	            TFPicture im = new TFPicture(RoBinary.fromBytes(onImage), TFPicture.FORMAT_PNG);
	            im.chartImage = true;
	            chartSize.setPicture(im);
	        }
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setChartImageHelper(ChartImageHelperBase helperBase) {
		// The argument must be a ChartImageHelper; any other ChartImageHelperBase fails the cast
		// with a ClassCastException.
		this.helper = (ChartImageHelper)helperBase;
	}
}
