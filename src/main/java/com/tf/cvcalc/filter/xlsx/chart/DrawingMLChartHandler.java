/*
 * SAX namespace handler that builds a chart document for the current host shape on each "chart"
 * start element. It resolves the chart part through the current relationships and looks for a
 * theme override and an embedded workbook. It imports that workbook (or makes one empty sheet),
 * then imports the chart into a new CVChartDoc bound to the first sheet. The relationships and
 * chart shape must be set through the setters before a chart element is parsed, because start
 * reads them without null checks. All other elements and text are ignored.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.TFLog;
import com.tf.common.openxml.NsHandler;
import com.tf.common.openxml.OpcPackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLOtherModuleChartImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.SpreadsheetEnvironment;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Workbook;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.io.InputStream;
import java.net.URI;

import org.xml.sax.Attributes;

public class DrawingMLChartHandler implements NsHandler {
	/** Zip Achive for chart */
	private Archive archive;
	/** Current relationship path. */
	private PackagePartUri currentStreamRels;
	/** Current theme . */
	private DrawingMLTheme currentTheme;
	/** Current chart shape. */
	private CVHostControlShape currentChartShape;
	/**
	 * Document session.
	 */
	private DocumentSession documentSession;
	
	/**
	 * The archive is the outer package that chart, theme and embedded parts are read from.
	 */
	public DrawingMLChartHandler(Archive archive, DocumentSession documentSession) {
		this.archive = archive;
		this.documentSession = documentSession;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void charactersForNsHandler(char[] xmlChars, int start, int length) {
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void end(String uri, String localName) {
	}

	/**
	 * 
	 * Handle element start.
	 * 
	 * @param uri
	 * @param name
	 * @param atts
	 */
	@Override
	public void start(String uri, String name, Attributes atts) {
		if (name.equals("chart")) {
			// The id is read by its qualified attribute name and resolved against the current
			// relationships to the chart part name.
			String id = atts.getValue("r:id");
			
			String chartPartName = currentStreamRels.getRelationship(id).getTargetUri(currentStreamRels).toString();
			
			Relationship[] chartBooks = null;
			String cvThemePath = null;
			InputStream[] stream = null;
			Archive chartArchive = null;
			try {
				OpcPackageReader reader = new OpcPackageReader(archive, true);
				PackagePartUri chartUri = reader.getPart(chartPartName);
				
				/**
				 * currentTheme 처리
				 */
				URI themeURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
				Relationship[] chartThemes = chartUri.getRelationships(themeURI);
				// Only the first theme override relationship is used.
				if (chartThemes != null && chartThemes[0] != null) {
					cvThemePath = chartThemes[0].getTargetUri(chartUri).toString();
				}					
				
				URI contentURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
				ContentType xlsxContent = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				ContentType xlsxMacroContent = new ContentType("application/vnd.openxmlformats-officedocument.package");
				ContentType xlsxHaansoftContent = new ContentType("application/haansoftxlsx");
				
				try {
					// The embedded package is looked up under the spreadsheet content type first,
					// then the package type, then a third type; if the third also fails, the
					// exception goes to the outer catch.
					stream = reader.getInputStreams(chartUri, contentURI, xlsxContent);
				} catch (InvalidContentTypeException e) {
					try {
						stream = reader.getInputStreams(chartUri, contentURI, xlsxMacroContent);
					} catch (InvalidContentTypeException e1) {
						stream = reader.getInputStreams(chartUri, contentURI, xlsxHaansoftContent);
					}
				}
				
				// Without a package stream the chart falls back to its first oleObject
				// relationship, which is kept in chartBooks and later stored on the chart doc.
				if(stream == null){
					URI oleURI = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
					ContentType oleContent = new ContentType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");					
					chartBooks = new Relationship[]{chartUri.getFirstRelationship(oleURI)};
					stream = reader.getInputStreams(chartUri, oleURI, oleContent);
				}
				
				if (stream != null && stream[0] != null) {		
					// The binary is named after the last segment of the part name plus ".xlsx", so
					// "/xl/charts/chart1.xml" gives "chart1.xml.xlsx".
					String fileName = chartPartName.substring(chartPartName.lastIndexOf('/') + 1) + ".xlsx";
					RoBinary oleEntry = RoBinary.fromStream(stream[0], fileName, documentSession);
					if (oleEntry != null) {
						// change container
						chartArchive = Archive.open(oleEntry, documentSession);
					}
					stream[0].close();
				}
			} catch (Throwable e) {
                // Any failure while finding the embedded workbook is only logged; the chart is
                // still built, with no embedded workbook.
                TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
			} 
			
			SpreadsheetEnvironment.initialize();
			Workbook workbook = new Workbook();
			workbook.initialize();
			
			if (chartArchive == null) {
				// Without an embedded workbook the chart gets a single empty sheet to bind to.
				workbook.addSheets(1);
			} else {
				workbook.hasEmbeddedWorkbook = true;
				
				try {
					CVXlsxImporter importer = new CVXlsxImporter(workbook, chartArchive, documentSession);
					importer.doImport();
				} catch (PartNotFoundException e) {
                    TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
					// A failed import clears the embedded flag and falls back to the same single
					// empty sheet.
					workbook.hasEmbeddedWorkbook = false;
					workbook.addSheets(1);
				}
			}
			
			SpreadsheetDocument sheet = workbook.getSheet(0);
			
			CVChartDoc newChartDoc = new CVChartDoc(sheet);
			// The shape gets the new chart doc, and the doc takes the shape's id, before the chart
			// contents are imported.
			currentChartShape.setChartDoc(newChartDoc);
			newChartDoc.shapeId = currentChartShape.getShapeID();
			newChartDoc.oleRelationship = chartBooks == null? null : chartBooks[0];
			
			// A theme override replaces the current theme for this chart only.
			DrawingMLTheme chartTheme = currentTheme;
			// If the override cannot be imported, the handler's current theme stays in use.
			if(cvThemePath != null){
		        try {
		        	CVThemeImporter cvImporter = new CVThemeImporter(null, archive, cvThemePath, workbook, documentSession);
		        	cvImporter.doImport();
		        	chartTheme = cvImporter.getTheme();
				} catch (PartNotFoundException e) {
	                TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
				}
	        }
			
			try {
	            final DrawingMLOtherModuleChartImporter chartImporter = new DrawingMLOtherModuleChartImporter(workbook, null, archive, chartPartName, sheet, documentSession);
	            chartImporter.setChartDoc(newChartDoc);
	            chartImporter.setHostControlShape(currentChartShape);
	            chartImporter.setTheme(chartTheme);
	            // The workbook takes the same theme as the chart importer.
	            workbook.theme = chartTheme;
	            
	            chartImporter.doImport();
	        } catch (PartNotFoundException e) {
                // A missing chart part is only logged; the shape keeps the chart doc set above.
                TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
	        }
		}
	}

	public void setCurrentChartShape(CVHostControlShape chartShape) {
		this.currentChartShape = chartShape;
	}

	public void setCurrentStreamRels(PackagePartUri docPath) {
		this.currentStreamRels = docPath;
	}

	public void setCurrentTheme(DrawingMLTheme theme) {
		this.currentTheme = theme;
	}
}
