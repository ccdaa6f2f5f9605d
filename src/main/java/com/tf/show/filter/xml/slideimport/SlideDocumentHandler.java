package com.tf.show.filter.xml.slideimport;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextHelper;
import com.tf.common.openxml.NsHandler;
import com.tf.common.util.FeatureSupport;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.filter.xlsx.chart.DrawingMLChartHandler;
import com.tf.cvcalc.filter.xlsx.reader.CalcDrawingMLThemeImportHandler;
import com.tf.drawing.Format;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImportedDrawing;
import com.tf.drawing.openxml.drawingml.im.chart.ChartHandler;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.VmlShapeHandler;
import com.tf.show.filter.drawingml.importer.ParseContext;
import com.thinkfree.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This SAX parser is an entry point that takes multiple sub documents all
 * together.
 * 
 */
public class SlideDocumentHandler extends DefaultHandler {

	// //////////////////////////////////////////////////////////////////////
	// Instance fields.

	/**
	 * A protected handler for a pptx format.
	 */
	protected PptxHandler pptxHandler;

	/**
	 * The importer that this parser invokes.
	 */
	private PptxShowImporter context;

	/**
	 * Records a list of private extensions that should be ignored.
	 */
	ArrayList ignoredElements = new ArrayList();

	/**
	 * Records a list of drawing tags that should be sent to the
	 * importer.
	 */
	ArrayList drawingElements = new ArrayList();

	/**
	 * Keeps track of the element being processed when SAX callbacks occur.
	 */
	Stack<String> elementStack = new Stack<>();

	/**
	 * The namespace handler for vml.
	 */
	private VmlShapeHandler vmlHandler;

	/**
	 * The namespace handler for chart.
	 */
	private NsHandler chartHandler;

	/**
	 * A handler for the table styles.
	 */
	private ElementRegistry tableStylesHandler;

	/**
	 * The handler of the element last started.
	 */
	NsHandler currentHandler;

	/**
	 * A handler for the drawingML elements.
	 */
	private ParseContext drawingmlHandler;

	/**
	 * Comment handler
	 */
	private CommentHandler commentHandler;

	/**
	 * Constructs the parser.
	 * 
	 * @param pptxHandler
	 *            The handler for the pptx package.
	 */
	public SlideDocumentHandler(PptxHandler pptxHandler) {
		this.pptxHandler = pptxHandler;
		this.context = createContext();
		this.tableStylesHandler = new ElementRegistry(this.context);
		this.drawingmlHandler = new ParseContext(this.context);
		this.ignoredElements.add("oleObj");
		this.ignoredElements.add("Choice");
		this.ignoredElements.add("section");

		this.drawingElements.add("graphic");
		this.drawingElements.add("graphicData");
		this.drawingElements.add("tbl");
		this.drawingElements.add("tblGrid");
		this.drawingElements.add("gridCol");
		this.drawingElements.add("tblCol");
		this.drawingElements.add("tblPr");
		this.drawingElements.add("tableStyleId");
		this.drawingElements.add("tr");
		this.drawingElements.add("tc");
		this.drawingElements.add("tcPr");
		this.drawingElements.add("masterClrMapping");
		this.drawingElements.add("overrideClrMapping");
		this.drawingElements.add("txBody");
		this.drawingElements.add("grpFill");

		// media
		this.drawingElements.add("videoFile");
		this.drawingElements.add("audioFile");
		this.drawingElements.add("wavAudioFile");

		// diagram
		this.drawingElements.add("relIds");
		this.drawingElements.add("layoutDef");
	}

	/**
	 * Selects the handler for a given namespace URI.
	 * 
	 * @param uri
	 *            The namespace.
	 * @param localName
	 *            The local name.
	 * @return The corresponding handler, or null.
	 */
	private NsHandler selectHandler(String uri, String localName) {

		// Both diagram namespaces count as diagram content for the routing below.
		boolean diagramUri = uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")
				|| uri.equals("http://schemas.microsoft.com/office/drawing/2008/diagram");

		boolean drawingUri = uri.equals("http://schemas.openxmlformats.org/drawingml/2006/main");

		NsHandler selected = null;

		// Inside diagram data, layout or colour parts, only the listed element names reach the
		// importer; every other element returns null and is skipped.
		if (diagramUri || drawingUri) {
			// While a diagram part is read, only its own elements go to the importer.
			if (this.context.parsingDiagramData) {
				if (localName.equals("prSet") || localName.equals("pt")) {
					selected = this.context;
				}
				return selected;
			} else if (this.context.parsingDiagramLayout) {
				if (localName.equals("layoutNode") || localName.equals("shape") || localName.equals("layoutDef")) {
					selected = this.context;
				}
				return selected;
			} else if (this.context.parsingDiagramColors) {
				if (localName.equals("styleLbl") || localName.equals("txFillClrLst") || localName.equals("schemeClr")) {
					selected = this.context;
				}
				return selected;
			}
		}

		if (uri.equals("http://schemas.openxmlformats.org/presentationml/2006/main")
				|| diagramUri
				|| uri.equals("http://schemas.openxmlformats.org/markup-compatibility/2006")
				|| uri.equals("http://schemas.haansoft.com/office/presentation/8.0")
				|| uri.equals("http://schemas.microsoft.com/office/powerpoint/2010/main")) {

			// These presentation elements carry DrawingML shape or text-style content, so they go
			// to the DrawingML parser rather than the importer.
			if (localName.equals("defaultTextStyle") || localName.equals("titleStyle") || localName.equals("otherStyle")
					|| localName.equals("bodyStyle") || localName.equals("spPr") || localName.equals("style")
					|| localName.equals("blipFill") || localName.equals("xfrm") || localName.equals("bgRef")
					|| localName.equals("txXfrm")) {
				selected = this.drawingmlHandler;
			} else {
				selected = this.context;
			}
		} else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

			boolean isDrawingElement = this.drawingElements.contains(localName);
			// Main DrawingML elements go to the DrawingML parser unless they are in the drawing
			// list, or are inside a table that has neither a text document nor table properties.
			if (!isDrawingElement && (!context.isInTable() || context.hasTextDocument())) {
				selected = this.drawingmlHandler;
			} else if (!isDrawingElement && this.context.isInTableProperties()) {
				selected = this.drawingmlHandler;
			} else {
				selected = this.context;
			}
		} else if (uri.equals("urn:schemas-microsoft-com:vml") || uri.equals("urn:schemas-microsoft-com:office:powerpoint")) {
			// Created lazily on first VML element and reused, sharing this parser's element stack.
			if (this.vmlHandler == null) {
				this.vmlHandler = new VmlShapeHandler(this.context, this.elementStack) {
					@Override
					protected IShape newShape(int shapeType) {
						return context.currentSlide.createShape(shapeType, false, false);
					}
				};
			}
			selected = this.vmlHandler;

		} else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
			// Both branches create the chart handler only once, but update its relationships and
			// theme for every chart element so each chart resolves against the current part and
			// slide theme.
			if (FeatureSupport.isSupported()) {
				if (chartHandler == null) {
					DocumentSession os = ContextHelper.getSession(this.pptxHandler.getShowDoc());
					chartHandler = new DrawingMLChartHandler(this.pptxHandler.getBinary(), os);
				}
				// At the chart element's start (this routing runs again at its end) the chart becomes a
				// host shape that copies the current shape's format and bounds and replaces it as the
				// active shape.
				IShape current = context.getCurrentShape();
				if (!(current instanceof CVHostControlShape)) {
					CVHostControlShape shape = new CVHostControlShape();
					shape.putAllFrom((Format) current);
					shape.setBounds(current.getBounds());
					this.context.replaceShape(shape);

					((DrawingMLChartHandler) this.chartHandler).setCurrentChartShape(shape);
					((DrawingMLChartHandler) this.chartHandler).setCurrentStreamRels(pptxHandler.getCurrentPart());
					((DrawingMLChartHandler) this.chartHandler).setCurrentTheme(pptxHandler.getShowDoc().getTheme(
							context.currentSlide.getThemeId()));
				}
				selected = this.chartHandler;
			} else {
				if (this.chartHandler == null) {
					DocumentSession os = ContextHelper.getSession(this.pptxHandler.getShowDoc());
					chartHandler = new ChartHandler(this.pptxHandler.getBinary(), this.context, os);
				}

				ChartHandler cHandler = (ChartHandler) this.chartHandler;
				cHandler.streamRels = this.pptxHandler.getCurrentPart();
				cHandler.theme = this.pptxHandler.getShowDoc().getTheme(context.currentSlide.getThemeId());
				selected = this.chartHandler;
			}

		}
		return selected;
	}

	// //////////////////////////////////////////////////////////////////////
	// DefaultHandler implementation

	/**
	 * Indicates that an element has finished.
	 * 
	 * @param uri
	 *            The namespace.
	 * @param localName
	 *            The local name.
	 * @param qName
	 *            The element name.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {

		// Test for "Choice" or "oleObj".
		boolean ignored = false;
		// With an empty stack there is no parent to inspect, so the element is never treated as
		// ignored.
		if (this.elementStack.size() > 0) {
			ignored = shouldSkipChoice(localName, null);
		}
		// ignoredElements : Choice, oleObj, section
		if (ignored && !localName.equals(this.elementStack.peek())) {
			// A child of a skipped element: it was neither pushed nor dispatched at its start. (The
			// skipped element itself was, so its end takes the regular path below.)
		} else {
			// It's a regular element. so it needs to pop
			this.elementStack.pop();

			// Handler selection repeats the start-time routing, so state flags changed between
			// start and end can route the end event to a different handler.
			NsHandler handler = selectHandler(uri, localName);

			if (handler != null) {
				try {
					handler.end(uri, localName);
					// The context stack is popped only when a handler took the element, matching
					// the push in startElement.
					pptxHandler.getContextStack().pop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final boolean hasElement(String name) {
		return elementStack.contains(name);
	}

	/**
	 * Releases objects.
	 */
	public void reset() {
		// After reset this parser cannot be used again, since the importer and DrawingML parser
		// are released.
		this.pptxHandler = null;
		if (this.context != null) {
			this.context.dispose();
			this.context = null;
		}
		if (this.drawingmlHandler != null) {
			ParseContext handler = this.drawingmlHandler;
			handler.importer = null;
			handler.entries.clear();
			this.drawingmlHandler = null;
		}
	}

	/**
	 * Creates a new context to synchronously parse the presentation part.
	 * 
	 * @return A new context.
	 */
	protected PptxShowImporter createContext() {
		return new PptxShowImporter(pptxHandler);
	}

	public final void parse(InputStream is, URI baseURI) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			try {
				// External entities are turned off where the parser allows it; a parser that
				// rejects these features is still used.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// Not every parser supports these features.
			}
			SAXParser saxParser = null;

			try {
				BufferedInputStream bis = new BufferedInputStream(is);
				saxParser = spf.newSAXParser();

				// The part is chosen by name: table styles, notes slides and comments each get
				// their own parser, and every other part goes through this handler.
				if (baseURI.toString().indexOf("tableStyles.xml") >= 0) {
					saxParser.parse(bis, this.tableStylesHandler);
				} else if (baseURI.toString().contains("notesSlide")) {
					NotesSlideHandler notesSlideHandler = new NotesSlideHandler(context);
					saxParser.parse(bis, notesSlideHandler);
				} else if (baseURI.toString().contains("comment")) {
					// One comment handler is reused across all comment parts.
					if (commentHandler == null) {
						commentHandler = new CommentHandler(context);
					}
					saxParser.parse(bis, commentHandler);
				} else if (baseURI.toString().contains("/theme/")) {
					// A theme part goes to the DrawingML theme reader; its theme is kept under the
					// part's URI (pictures resolve against that part).
					this.pptxHandler.getBaseUriStack().push(baseURI);
					CalcDrawingMLThemeImportHandler themeHandler = new CalcDrawingMLThemeImportHandler(context::addBlip);
					saxParser.parse(bis, new DefaultHandler() {
						@Override
						public void startElement(String uri, String localName, String qName, Attributes atts) {
							themeHandler.start(uri, localName, atts);
						}

						@Override
						public void endElement(String uri, String localName, String qName) {
							themeHandler.end(uri, localName);
						}

						@Override
						public void characters(char[] ch, int start, int length) {
							themeHandler.charactersForNsHandler(ch, start, length);
						}
					});
					if (themeHandler.getTheme() != null) {
						context.putPartData(new ImportedDrawing(themeHandler.getTheme()));
					}
					this.pptxHandler.getBaseUriStack().pop();
				} else {

					// The base URI stays on the stack while the part is parsed, so relative
					// targets resolve against it; it is not popped if parsing throws.
					this.pptxHandler.getBaseUriStack().push(baseURI);

					saxParser.parse(bis, this);

					if (!this.pptxHandler.getBaseUriStack().isEmpty()) {
						this.pptxHandler.getBaseUriStack().pop();
					}
				}
				bis.close();
			} catch (ParserConfigurationException e) {
				TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
			}
		} catch (Throwable thr) {
			// Any throwable, checked ones included, leaves this method unchanged without being
			// wrapped.
			throw rethrow(thr);
		}
	}

	public final PptxShowImporter getContext() {
		return this.context;
	}

	/**
	 * Invokes the importer.
	 * 
	 * @param namespace
	 *            The namespace.
	 * @param localName
	 *            The local name.
	 * @param qName
	 *            The name.
	 * @param atts
	 *            The attributes.
	 */
	@Override
	public void startElement(String namespace, String localName, String qName, Attributes atts) {
		boolean ignored;

		if (elementStack.size() > 0) {
			// Elements found skippable are not pushed, so their end events must not pop either;
			// endElement uses the same test.
			ignored = shouldSkipChoice(localName, atts);
		} else {
			ignored = false;
		}
		// It takes a regular element.
		if (!ignored) {
			elementStack.push(localName);
			NsHandler handler = selectHandler(namespace, localName);
			currentHandler = handler;
			if (handler != null) {
				pptxHandler.getContextStack().add(localName);
				handler.start(namespace, localName, atts);
			}
		}
	}

	/*
	 * Check if a tag should be ignored in the current context.
	 */
	private boolean shouldSkipChoice(String localName, Attributes atts) {

		// An element is skippable when its parent is in the ignored list, unless its Choice
		// requires "v" or "p14".
		boolean ignored = ignoredElements.contains(elementStack.peek());
		String requires;

		if (localName.equals("Choice")) {
			// At a Choice start the Requires value is stored for its children; at the Choice end
			// atts is null, so the stored value is read once more and cleared.
			if (atts != null) {
				requires = atts.getValue("Requires");
				this.requiresValue = requires;
			} else {
				requires = this.requiresValue;
				this.requiresValue = null;
			}
		} else {
			if (((String) this.elementStack.peek()).equals("Choice")) {
				requires = requiresValue;
			} else {
				requires = null;
			}
		}
		// Example: with Requires="p14" the Choice content is read; with any other value, or none,
		// children of an ignored parent are skipped.
		return (requires != null && (requires.equals("v") || requires.equals("p14"))) ? false : ignored;
	}

	private String requiresValue = null;

	/**
	 * Receives character data from the reader for processing by the handler.
	 * 
	 * @param chars
	 *            The characters.
	 * @param start
	 *            The start position.
	 * @param length
	 *            The length.
	 */
	@Override
	public void characters(char[] chars, int start, int length) {

		if (currentHandler != null) {
			// Character data is reported as "a:t" on the context stack only for the duration of
			// the call.
			pptxHandler.getContextStack().add("a:t");
			currentHandler.charactersForNsHandler(chars, start, length);
			pptxHandler.getContextStack().pop();
		}
	}

	/*
	 * Throws the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
