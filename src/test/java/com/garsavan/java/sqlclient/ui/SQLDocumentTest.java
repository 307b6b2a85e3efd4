/*
 * Checks the SQL editor's highlighting by reading character attributes: comments in the COMMENT
 * green, keywords bold. Text is typed into a new pane one character at a time on the event thread,
 * as a user would type it.
 */
package com.garsavan.java.sqlclient.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garsavan.java.sqlclient.Gui;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

class SQLDocumentTest {
	private static final Color	COMMENT = new Color(24,120,15);
	
	/** Types the text into a new pane on the event thread, a character at a time. */
	private JTextPane type(String text) throws Exception {
		return Gui.onEdt(() -> {
			JTextPane	pane = new JTextPane(new SQLDocument());
			
			// replaceSelection inserts at the caret, so the document sees each keystroke as its
			// own insert, as when typing.
			for (char c : text.toCharArray()) pane.replaceSelection(String.valueOf(c));
			return pane;
		});
	}
	
	private AttributeSet at(StyledDocument doc, int offset) {
		return doc.getCharacterElement(offset).getAttributes();
	}
	
	@Test
	void closedCommentEndsAndKeywordsAfterItAreHighlighted() throws Exception {
		String			line = "select a from t /* note */ where x ";
		StyledDocument	doc = type(line).getStyledDocument();
		int				where = line.indexOf("where");
		
		assertEquals(line,doc.getText(0,doc.getLength()));
		assertEquals(COMMENT,StyleConstants.getForeground(at(doc,line.indexOf("/*"))));
		assertEquals(COMMENT,StyleConstants.getForeground(at(doc,line.indexOf("*/") + 1)));
		assertNotEquals(COMMENT,StyleConstants.getForeground(at(doc,where - 1)));
		assertNotEquals(COMMENT,StyleConstants.getForeground(at(doc,where)));
		assertTrue(StyleConstants.isBold(at(doc,where)));
		// indexOf(" x") + 1 is the identifier x, which must not be bold.
		assertFalse(StyleConstants.isBold(at(doc,line.indexOf(" x") + 1)));
	}
	
	@Test
	void slashTypedAtTheStartIsKept() throws Exception {
		JTextPane	pane = type("select");
		
		Gui.onEdt(() -> {
			pane.setCaretPosition(0);
			// A "/" inserted at offset 0, before "select", must be kept, giving "/select".
			pane.replaceSelection("/");
			return null;
		});
		assertEquals("/select",pane.getText());
	}
}
