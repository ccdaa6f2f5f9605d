/*
 * Parses package XML with SAX to fill a lightweight SlideCollection. Slide id entries are
 * collected in start order; when the slide id list ends, each becomes a SimpleSlide and its part
 * is loaded through the PresentationBuilder. Text runs and a transition's child element name go to
 * the slide at slideIndex, which parse2 sets before parsing. Text and transition states are flags
 * switched on and off by start and end tags.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.show.extra.simple.SimpleSlide;
import com.tf.show.extra.simple.SimpleTransition;
import com.tf.show.extra.simple.SlideCollection;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A handler which handles the slide list.
 */
public final class SlideListHandler extends DefaultHandler 
{
    private SlideCollection slides;
     
    /**
     * Parallel lists filled by startElement: entry i of each comes from the same sldId element.
     */
    private ArrayList slideRelIds = new ArrayList();
    private ArrayList slideIds = new ArrayList();
    /**
     * Index into slides of the slide that receives text and transition data; -1 until parse2 sets
     * it.
     */
    private int slideIndex = -1;
    
    private StringBuffer textBuffer = new StringBuffer();
    
    // a flag for characters()
    private boolean inText = false;
    private boolean inTransition = false;
    
    /**
     * Set when a paragraph ends so that one space separates its text from the next text. It is
     * written only when more text arrives.
     */
    boolean pendingSpace = false;
    
    private PresentationBuilder presentation;
    
    /**
     * Constructor.
     */
    public SlideListHandler(PresentationBuilder presentation ) {
        this.presentation = presentation;
    }

    /**
     * parses the slide list.
     */
    public final void parse2(InputStream is, SlideCollection slides, int slideIndex) {
        try {
            this.slides = slides;
            this.slideIndex = slideIndex;
            
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Turns off external entity resolution; a factory that rejects these features is used
            // as it is.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException | SAXException e) {
                // the parser does not support these features
            }
            try {
                BufferedInputStream bis = new BufferedInputStream(is);
                SAXParser saxParser = factory.newSAXParser();
                saxParser.parse(bis, this);
                bis.close();
            } catch (ParserConfigurationException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        } catch (Throwable t) {
            // Every failure, checked ones such as IOException and SAXException included, leaves
            // unwrapped. A ParserConfigurationException from creating the parser is only logged.
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public final void characters(char[] ch, int start, int length)  {
        if (inText) {
            SimpleSlide ss = slides.getSlide(slideIndex);
            // Example: paragraphs holding Hi and Yo give Hi Yo, since the space pending from the
            // first paragraph is written before the second paragraph's text.
            if(pendingSpace) {
                ss.append(' ');
                pendingSpace = false;
            }
            for (int i = start; i < (start + length); i++) {
                char c = ch[i];
                // Control characters below space, the characters < > & and the double quote, and
                // U+FFFE are dropped; everything else is appended as is.
                if (c >= ' ' && c != '<' && c != '>' && c != '&' && c != '"' && c != '\ufffe') {
                    char tmpch = ch[i];
                    if ((int) tmpch == 9 || (int) tmpch == 10 || (int) tmpch == 8 ||(int) tmpch == 12) {
                        tmpch = ' '; // Space and enter should be the same thing.
                    }
                    ss.append(tmpch);
                }
            }
            
        }else if(inTransition){
            System.out.println("====================##################======================== ch = " + ch);
            
        }
    }

    @Override
    public final void endElement(String uri, String localName, String rawName) {
        
        if (localName.equals("sldIdLst")) {
            
            // Pairs ids and relationship ids by position; an id that is not a decimal integer
            // makes parseInt throw.
            for(int i = 0 ; i < slideRelIds.size() ; i++) {
                int id = Integer.parseInt((String)slideIds.get(i));
                slides.addSlide(new SimpleSlide(id));
                String rId = (String)slideRelIds.get(i);
                // Each slide is added to the collection before its part is loaded.
                presentation.loadPart(rId, id, RelConstants.slideRel, RelConstants.slideType);
            }
        } 
        else if (localName.equals("t")) inText = false;
        else if (localName.equals("p"))
        {
            /* The shape/paragraph breaks are each represented as whitespace in the 
            string representation of the text */
            pendingSpace = true;
        }
        else if(localName.equals("transition")) inTransition = false;
    }

    @Override
    public final void startElement(String uri, String localName, String rawName, Attributes atts) {
        
        if (localName.equals("sldId")) {
            slideRelIds.add (atts.getValue("r:id"));
            slideIds.add (atts.getValue("id"));
        }
        else if (localName.equals("t")) {
            inText = true;
        }
        else if(localName.equals("transition")){
            inTransition = true;
        }else if(inTransition){
            // A child of transition names the transition type. With several children the last one
            // started wins, and the SimpleTransition is created only once.
            SimpleSlide ss = slides.getSlide(slideIndex);
            if(ss.transition == null){
                ss.transition = new SimpleTransition();
            }
            ss.transition.type = localName;
        }
    }

    /**
     * Rethrows any Throwable without wrapping it: the cast to T is erased, so checked exceptions
     * get past the compiler's checks. It never returns; the RuntimeException return type lets
     * callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
