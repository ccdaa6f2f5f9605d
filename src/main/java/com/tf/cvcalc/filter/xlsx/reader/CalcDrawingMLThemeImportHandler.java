package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NsHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.BlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ThemeHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ThemeOverrideHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Theme 파일을 읽기 위한 클래스.
 */
public class CalcDrawingMLThemeImportHandler implements NsHandler {
	public static final String TAG_THEME = "theme";
	public static final String TAG_THEMEOVERRIDE = "themeOverride";

	private DrawingMLTheme theme;
	/**
	 * Handler stack; the top handler receives the characters and end events of the element
	 * currently open.
	 */
	protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();
	private BlipManager blipManager;
	
	public CalcDrawingMLThemeImportHandler( BlipManager blipManager )
	{
		this.blipManager = blipManager;
	}

	/**
	 * {@inheritDoc}
	 */
	public void charactersForNsHandler(char[] chars, int start, int length) {
		if (!workingHandlers.empty()) {
			workingHandlers.lastElement().characters(chars, start, length);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void end(String namespaceUri, String localName) {
		// End events that arrive while no handler is active are ignored.
		if (workingHandlers.size() == 0) {
			return;
		}

		workingHandlers.lastElement().end(localName);

		// Inner handlers are popped and handed to the handler that made them. When the root
		// handler ends, its theme is captured before the pop.
		if (workingHandlers.size() > 1) {
			DrawingMLTagHandler ended = workingHandlers.pop();
			if (ended.getParent() != null && ended.getParent() == workingHandlers.peek()) {
				ended.getParent().notifyElementEnd(localName, ended);
			}
		} else {
			DrawingMLTagHandler tempHandler = workingHandlers.lastElement();
			
			if (tempHandler instanceof ThemeHandler) {
				theme = ((ThemeHandler) workingHandlers.lastElement()).getTheme();
			} else if (tempHandler instanceof ThemeOverrideHandler) {
				theme = ((ThemeOverrideHandler) workingHandlers.lastElement()).getTheme();
			}

			workingHandlers.pop();
		}
	}

	public DrawingMLTheme getTheme() {
		return theme;
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String namespaceUri, String localName, Attributes attrs) {
		DrawingMLTagHandler newHandler = null;

		// Only a "theme" or "themeOverride" root starts a handler; any other root pushes nothing.
		if (workingHandlers.size() == 0) {
			if (localName.equals(TAG_THEME)) {
				DrawingMLImportContext context 
						= new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, this.blipManager);
				newHandler = new ThemeHandler(context);
			} else if (localName.equals(TAG_THEMEOVERRIDE)) {
				DrawingMLImportContext context 
						= new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, this.blipManager);
				newHandler = new ThemeOverrideHandler(context);
			}
		} else if (workingHandlers.lastElement() != null) {
			newHandler = workingHandlers.lastElement().getHandler(localName);
			// An element no handler reads is skipped by a plain handler, so end() pops a
			// matching entry.
			if (newHandler == null) {
				newHandler = new DrawingMLTagHandler(workingHandlers.lastElement().getContext());
			}
		}

		// Under the root every element has a handler, so each end pops its own entry; a root
		// other than theme or themeOverride pushes nothing.
		if (newHandler != null) {
			newHandler.start(localName, attrs);

			workingHandlers.push(newHandler);
		}
	}
}
