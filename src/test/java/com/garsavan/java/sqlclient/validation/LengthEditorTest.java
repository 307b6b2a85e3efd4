/*
 * Checks that the length field keeps only digits and one comma.
 */
package com.garsavan.java.sqlclient.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garsavan.java.sqlclient.Gui;

import org.junit.jupiter.api.Test;

class LengthEditorTest {
	@Test
	void takesDigitsAndOneCommaOnly() throws Exception {
		LengthEditor	length = Gui.onEdt(() -> {
			LengthEditor	editor = new LengthEditor();
			
			// Of these only "1", "0", the first "," and "2" keep the text matching; the rest are
			// refused.
			for (String typed : new String[] { "1", "0", "a", ",", "2", ",", " ", "-" }) editor.replaceSelection(typed);
			return editor;
		});
		
		assertEquals("10,2",length.getText());
	}
}
