/*
 * Turns a package relationship into the importer for its target part. create compares the
 * relationship type URI string with a fixed list, resolves the target against the referring part's
 * path with getPath, and builds the matching importer with the book, archive, workbook and session
 * it needs. For diagram data it first tries a drawing part at a path derived from the data path
 * and falls back to a SmartArt data importer when that drawing cannot be opened. Worksheet and
 * chartsheet importers come from protected factory methods, so a subclass can supply its own.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class CVPartImporterFactory
{
    /**
     * Returns the part of parentPath before its first '/'.
     * @param parentPath String
     * @return String
     */
    private String getDocumentRootPath( String parentPath )
    {
        // Keeps only the segment before the first '/'; for example "xl/worksheets/" gives "xl". A
        // path with no '/' makes indexOf return -1, and substring then throws.
        return parentPath.substring( 0, parentPath.indexOf("/") );
    }

    /**
     * Example: document "xl/worksheets/sheet1.xml" with uri "../drawings/drawing1.xml" gives "xl"
     * + "/drawings/drawing1.xml". An absolute "/xl/charts/chart1.xml" loses its leading '/'; any
     * other uri ("worksheets/sheet1.xml") is taken from the document's folder. The uri must not be
     * empty.
     */
    private String getPath( String documentName, String uri )
    {
        // Only the first character picks the case. A leading '.' drops two characters, so
        // "../drawings/drawing1.xml" keeps "/drawings/drawing1.xml", which is joined to the root
        // segment rather than the parent folder.
        if( uri.charAt(0) == '.' )
        {
            //relative to the document root
            uri = getDocumentRootPath( documentName ) + uri.substring( 2 );
            return uri;
        }
        else if( uri.charAt(0) == '/' )
        {
            //absolute path in module
            uri = uri.substring( 1 );
        }
        else
        {
            //relative to the document's folder
            uri = documentName + uri;
        }
        // The plain case only concatenates, so documentName needs a trailing '/' to form "xl/" +
        // "worksheets/sheet1.xml".
        return uri;
    }
    
    /**
     * Every target is resolved through getPath against the folder of the referring part
     * (parent.getPath()), so relative, "../" and absolute targets all name the right part.
     */
    public PartImporter create( Book book, XMLPartImporter parent, Archive arc, 
                                URI relationshipType, URI target, SpreadsheetDocument workbook, DocumentSession session )
    {
        // Stays null for any relationship type not matched below, and the caller receives that
        // null.
        PartImporter importer = null;
        
        // Each type is matched by exact string equality against the full relationship URI.
        String type = relationshipType.toString();
        
        if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet"))
            importer = createSheetImporter( parent, arc, getPath(parent.getPath(), target.toString()), session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet"))
            importer = createChartSheetImporter( parent, arc, getPath(parent.getPath(), target.toString()), session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles"))
            importer = new StyleImporter( book, parent, arc, getPath(parent.getPath(), target.toString()), session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings"))
            importer = new CVSharedStringsPartImporter( book, parent, arc, getPath(parent.getPath(), target.toString()), session );       
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing"))
            importer = new DrawingMLSpreadsheetImporter(parent, arc, getPath(parent.getPath(), target.toString()), workbook, session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart"))
            importer = new DrawingMLChartImporter( workbook.getBook(), parent, arc, getPath(parent.getPath(), target.toString()), workbook, session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing"))
            importer = new CalcVmlImporter(parent, arc, getPath(parent.getPath(), target.toString()), workbook, session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"))
            importer = new CommentImporter(parent, arc, getPath(parent.getPath(), target.toString()), workbook, session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink"))
        	importer = new ExternalReferenceImporter(parent, arc, getPath(parent.getPath(), target.toString()), workbook, session);
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"))
            importer = new CVThemeImporter( parent, arc, getPath(parent.getPath(), target.toString()), book, session );
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes"))
        	importer = new DrawingMLChartDrawingImporter(parent, arc, getPath(parent.getPath(), target.toString()), workbook, session );     
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData") )
        {
            // Resolved once here because both the drawing probe and the fallback use it.
            String path = getPath(parent.getPath(), target.toString());
            boolean isDrawingReadingOK = false;

            if (path.contains("data")) {
                // replace changes every occurrence; for example "xl/diagrams/data1.xml" becomes
                // "xl/diagrams/drawing1.xml".
                String drawingPath = path.replace("data", "drawing");
                DrawingMLSpreadsheetImporter dmlImporter = new DrawingMLSpreadsheetImporter(parent, arc, drawingPath, workbook,
                        session);
                importer = dmlImporter;
                // The stream is opened only to see whether the drawing part can be read, and it is
                // closed at once.
                try {
                    InputStream inputStream = dmlImporter.getInputStream();
                    // A null stream leaves the flag false, so the SmartArt fallback replaces the
                    // drawing importer.
                    if (inputStream != null) {
                        inputStream.close();
                        isDrawingReadingOK = true;
                    }
                } catch (IOException e) {
                    // A read failure is only logged at debug level and also leads to the fallback.
                    TFLog.debug(TFLog.Category.FILTER, e.getMessage(), e);
                }
            }

            if (!isDrawingReadingOK) {
                // The fallback reads the original data path, not the derived drawing path.
                importer = new SmartArtDataImporter(parent, arc, path, session);
            }
        }
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors"))
            importer = new SmartArtColorsImporter(parent, arc, getPath(parent.getPath(), target.toString()), session);
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle"))
            importer = new SmartArtQuickStyleImporter(parent, arc, getPath(parent.getPath(), target.toString()), session);
        else if( type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout"))
            importer = new SmartArtLayoutImporter(parent, arc, getPath(parent.getPath(), target.toString()), session);
                
        return importer;
    }
    
    /**
     * Creates <code>CVChartSheetImporter</code>.
     * @param parent XMLPartImporter
     * @param arc Archive
     * @param name String
     * @param session DocumentSession
     * @return CVChartSheetImporter
     */
    protected CVChartSheetImporter createChartSheetImporter( XMLPartImporter parent, Archive arc, 
                                                                                String name, DocumentSession session )
    {
        // Protected so a subclass can return its own chartsheet importer type.
        return new CVChartSheetImporter( parent, arc, name, session );
    }
    
    /**
     * Creates <code>CVWorksheetImporter</code>.
     * @param parent XMLPartImporter
     * @param arc Archive
     * @param name String
     * @param session DocumentSession
     * @return CVWorksheetImporter
     */
    protected CVWorksheetImporter createSheetImporter( XMLPartImporter parent, Archive arc, 
                                                                             String name, DocumentSession session )
    {
        // Also overridable; create calls it for every worksheet relationship.
        return new CVWorksheetImporter( parent, arc, name, session );
    }
}
