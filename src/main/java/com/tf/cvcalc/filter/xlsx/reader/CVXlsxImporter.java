/*
 * Entry point for reading an xlsx package into a Book. doImport parses the content-types part and
 * checks that each internal target of the package relationships has a content type. It then reads
 * core and extended properties into a DocumentProperty, finds the main document relationship and
 * hands the rest to a CVWorkbookImporter. Content-type and property failures are only logged, and
 * the workbook import still runs. Reported unsupported features go into two duplicate-free lists,
 * and progress queries are passed to the workbook importer once it exists.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypeDocumentHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.CustomPropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.CustomProperties;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.PackagePartUri;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.util.StringUtil;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.io.Archive;
import com.tf.spreadsheet.dex.UnsupportedListFiller;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.DocumentProperty;
import com.thinkfree.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class CVXlsxImporter extends XMLPartImporter implements IProgressCheckable, UnsupportedListFiller 
{
    /**
     * Null until doImport creates it; the progress getters check for that.
     */
    CVWorkbookImporter workbookImporter = null;
    /**
     * Stays null unless setPartImportorFactory is called.
     */
    private CVPartImporterFactory partImporterFactory;
    private Book book;
    public static final String FILE_NAME    = "[Content_Types].xml";
    /**
     * Holds every reported feature, critical ones included.
     */
    private List<UnsupportedFeature> unsupportedList;
    private List<UnsupportedFeature> criticalUnsupportedList;
    
    /**
     * Filled at the start of doImport and read by confirmContentType, so that check cannot run
     * before the parse.
     */
    private ContentTypes contentTypes;
    
    
    public CVXlsxImporter( Book book, Archive arc, DocumentSession session )
    {
        // There is no parent part; this importer stands for the package's content-types part.
        super( null, arc, FILE_NAME, session );
        this.book = book;
        unsupportedList = new ArrayList<>(3);
        criticalUnsupportedList = new ArrayList<>(3);
    }
    
    
    /**
     * Copies the parsed package properties into a new DocumentProperty and installs it on the
     * book, replacing any earlier one. Either argument may be null; with all three null the book
     * still gets an empty DocumentProperty.
     */
    private void writePropertySets( CoreProperties coreProperties, ExtendedProperties extendProperties, CustomProperties customProperties )
    {
        DocumentProperty docProperty = new DocumentProperty();
        
        if( coreProperties != null )
        {
            String title = coreProperties.title;
            // Only title, subject and category pass through StringUtil.convert; the other text
            // values are copied as given.
            if( title != null ) {
                docProperty.setTitle( StringUtil.convert(title) );
            }
            
            docProperty.setCreated( coreProperties.created );
            
            docProperty.setModified( coreProperties.modified );
            
            docProperty.setLastPrinted( coreProperties.lastPrinted );
            
            docProperty.setDescription( coreProperties.description );
            
            String subject = coreProperties.subject;
            if( subject != null ) {
                docProperty.setSubject( StringUtil.convert(subject) );
            }
            
            String category = coreProperties.category;
            if( category != null ) {
                docProperty.setCategory( StringUtil.convert(category) );
            }
            
            String pages = coreProperties.pages;
            // pages must be a decimal integer string for parseInt.
            if( pages != null ) {
                docProperty.setPages(Integer.valueOf(Integer.parseInt( pages )));   
            }
            
            docProperty.setCreator( coreProperties.creator );
            
            docProperty.setLastModifiedBy( coreProperties.lastModifiedBy );
            
            docProperty.setCategories( coreProperties.categories );  // categories
        }
        
        if( extendProperties != null )
        {
            docProperty.setCompany( extendProperties.company );
            
            docProperty.setManager( extendProperties.manager );
            
            docProperty.setPageCount( Integer.valueOf(extendProperties.pageCount) );
        }
        
        book.documentProperty = docProperty;
    }

    /**
     * Confirm the content type
     */
    @Override
    protected void confirmContentType(PackagePartUri relsPath, List typeMap) {
        // The check runs only when typeMap is null. Each relationship target of relsPath, made
        // absolute, must then have a registered content type, unless it contains an external
        // scheme.
        if(typeMap == null){
            
            Relationship[] rels = null;
            // A null relsPath is also treated as a missing content type.
            if (relsPath != null) {
                rels = relsPath.getRelationships();
            } else {
                throw new MissingContentTypeException();
            }

            for (int i = 0; i < rels.length; i++) {
                String uri = rels[i].resolveTarget(relsPath).toString();
                // A leading '/' is added so every target is looked up in absolute form; for
                // example "xl/workbook.xml" becomes "/xl/workbook.xml".
                if (!uri.startsWith("/")) {

                    uri = "/" + uri;
                }

                if (contentTypes.getContentType(uri) != null) {
                    continue;
                }

                // A target containing any of these schemes anywhere counts as external and needs
                // no entry.
                if ((uri.indexOf("http://") != -1)
                        || (uri.indexOf("mailto:") != -1)
                        || (uri.indexOf("file://") != -1)
                            || (uri.indexOf("javascript:") != -1)) {
                    continue;
                }

                TFLog.warn(TFLog.Category.FILTER, "CVXlsxImporter.confirmContentType() "+ uri);

                // The first unregistered internal target ends the check with this exception.
                throw new MissingContentTypeException();
            }

        }
    }
    
    @Override
    protected TagAction createTagAction(String tagName) {
         // Returns null for every tag name.
         return null;
    }


    /**
     * Protected so a subclass can supply its own workbook importer; the parent argument is not
     * used and this importer is passed instead.
     */
    protected CVWorkbookImporter createWorkbookImporter( Book book, 
            XMLPartImporter parent, Archive arc, String name, DocumentSession session )
    {
        return new CVWorkbookImporter( book, this, arc, name, session );
    }
     

    @Override
    public boolean doImport() 
    {
        CoreProperties cpr = null;
        ExtendedProperties epr = null;
        CustomProperties cupr = null;
        
        try
        {
            ContentTypeDocumentHandler typeHandler = new ContentTypeDocumentHandler();
            // Must come before confirmContentType, which reads contentTypes.
            contentTypes = typeHandler.parse( archive );
            
            // A MissingContentTypeException here skips all property parsing below, so
            // book.documentProperty is left unchanged. The workbook import after this try still
            // runs.
            confirmContentType(rels, null);
            Relationship rel[];
            
            rel = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties") );
            // Only the first relationship of each property type is read.
            if ( rel != null && rel[0] != null ) {
                cpr = new CorePropertiesHandler().parse(archive, rel[0].target.getPath());
            }
            
            rel = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties") );   
            if ( rel != null && rel[0] != null ) {
                epr = new ExtendedPropertiesHandler().parse( archive, rel[0].target.getPath());
            }
            
            rel = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties"));   
            if ( rel != null && rel[0] != null ) {
                cupr = new CustomPropertiesHandler().parse(archive, rel[0].target.getPath());
            }

            // Runs even when none of the property parts was found.
            writePropertySets( cpr, epr, cupr);
        } catch (MissingContentTypeException e) {            
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        } catch (SAXException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        } catch (URISyntaxException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        }

        Relationship wbrel[];
        // rels is the field that initRelationships fills from "_rels/.rels".
        wbrel = rels.getRelationshipsByType( XlsxConstants.TYPE_DOCUMENT);            

        try
        {
            String name = wbrel[0].target.toString();
            // Entry names are used without a leading '/', as with "_rels/.rels" below, so
            // "/xl/workbook.xml" becomes "xl/workbook.xml".
            if (name.charAt(0) == '/') {
                name = name.substring(1);
            }

            workbookImporter = createWorkbookImporter( book, this, archive, name, session );
            book.xlsx = true;
            workbookImporter.doImport();
        }
        catch( PartNotFoundException exception )
        {
            TFLog.warn(TFLog.Category.FILTER, exception.getMessage(), exception);
        }
        
        // Always true; every caught failure is only logged.
        return true;
    }
    
    
    /**
     * A critical feature goes into both lists, once each; indexOf finds duplicates, so equals
     * decides what counts as the same feature.
     */
    public void fillCriticalUnsupportedList( UnsupportedFeature wrapper )
    {
        if( criticalUnsupportedList.indexOf(wrapper) == -1 )
        {
            criticalUnsupportedList.add(wrapper);
            fillUnsupportedList( wrapper );
        }
    }
    
    
    /**
     * Ignores a feature that is already in the list by equals.
     */
    public void fillUnsupportedList( UnsupportedFeature wrapper )
    {
        if( unsupportedList.indexOf(wrapper) == -1 )
        {
            unsupportedList.add(wrapper);
        }
    }
            
    
    /**
     * Returns the list itself, so later additions show through to the caller.
     */
    public List<UnsupportedFeature> getCriticalUnsupportedList()
    {
        return criticalUnsupportedList;
    }
    
    
    protected InputStream getInputStream()
    {
        return archive.getInputStream(name);
    }
    
    
    protected CVPartImporterFactory getPartImportorFactory()
    {
        return partImporterFactory;
    }
    
    
    /**
     * Before doImport creates the workbook importer, the range is 0 to 100 and the value is 0.
     */
    public int getProgressMax()
    {
        return workbookImporter != null ? workbookImporter.getProgressMax() : 100;
    }
    
    
    public int getProgressMin()
    {
        return workbookImporter != null ? workbookImporter.getProgressMin() : 0;
    }
    
    
    public int getProgressValue()
    {
        return workbookImporter != null ? workbookImporter.getProgressValue() : 0;
    }


    public String getURI()
    {
        return "http://schemas.openxmlformats.org/package/2006/content-types";
    }
    
    
    public List<UnsupportedFeature> getUnsupportedList()
    {
        return unsupportedList;
    }
    
    
    @Override
    protected void initRelationships()
    {
        // Without the package relationships part no other part can be located, so import stops
        // with PartNotFoundException.
        if( !archive.hasEntry( "_rels/.rels" ) )
        {
            throw new PartNotFoundException();
        }

        RelationshipImporter importer = new RelationshipImporter( this, archive, "_rels/.rels", session );
        importer.doImport();
        
        // Fills the rels field that doImport reads.
        rels = importer.getRelationships();
    }
    
    
    protected void initTagActions()
    {
    }
    
    
    /**
     * The only place in this class where partImporterFactory is set.
     */
    protected void setPartImportorFactory( CVPartImporterFactory val )
    {
        partImporterFactory = val;
    }

}
