package com.garsavan.java.sqlclient.validation;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** A text field for a column length: digits, and one comma between precision and scale
    (for example 10,2). Any other text is refused. */
public class LengthEditor extends JTextField {
	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offset, String text, AttributeSet attribs) throws BadLocationException {
				String	current = getText(0,getLength());
				
				if ((current.substring(0,offset) + text + current.substring(offset)).matches("[0-9]*,?[0-9]*")) super.insertString(offset,text,attribs);
			}
		};
	}
}
