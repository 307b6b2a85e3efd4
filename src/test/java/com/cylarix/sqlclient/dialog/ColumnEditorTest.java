/*
 * Tests the column editor against the embedded database that Gui.handler logs into. One test adds
 * a column to ITEMS and checks it in the metadata; the other names a missing table and checks that
 * the error dialog leaves the editor open. fill builds the editor on the event thread and picks
 * fields by their order.
 */
package com.cylarix.sqlclient.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garsavan.java.sqlclient.Gui;
import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.validation.LengthEditor;

import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ColumnEditorTest {
	private static SQLClientHandler	handler;
	
	@BeforeAll
	static void login() throws Exception {
		handler = Gui.handler();
		// Created once for the class, so both tests share this table.
		handler.executeSQLChange("CREATE TABLE ITEMS (ID INTEGER NOT NULL PRIMARY KEY)");
	}
	
	/** Opens the editor on a table and fills in the column, as a user would. */
	private ColumnEditor fill(String table, String name, String type, String length) throws Exception {
		return Gui.onEdt(() -> {
			ColumnEditor	editor = new ColumnEditor(table,new JFrame(),true);
			
			// find returns components in container order, and the test takes the first text field
			// as the name, the first combo box as the type and the first length editor as the
			// length.
			Gui.find(editor.getContentPane(),JTextField.class).get(0).setText(name);
			Gui.find(editor.getContentPane(),JComboBox.class).get(0).setSelectedItem(type);
			Gui.find(editor.getContentPane(),LengthEditor.class).get(0).setText(length);
			return editor;
		});
	}
	
	@Test
	void okAddsTheColumnWithItsNameQuotedAndItsPrecision() throws Exception {
		// The test expects " Unit Price " to be trimmed and, holding a space, quoted, so the
		// mixed-case name survives; the lookup below uses that exact case.
		ColumnEditor	editor = fill("ITEMS"," Unit Price ","DECIMAL","10,2");
		
		Gui.click(editor,"Ok");
		// the click runs on the event thread before this
		assertFalse(Gui.onEdt(editor::isDisplayable));
		try (ResultSet column = handler.getMetaData().getColumns(null,"PUBLIC","ITEMS","Unit Price")) {
			assertTrue(column.next());
			assertEquals("DECIMAL",column.getString("TYPE_NAME"));
			assertEquals(10,column.getInt("COLUMN_SIZE"));
			assertEquals(2,column.getInt("DECIMAL_DIGITS"));
		}
	}
	
	@Test
	void failedChangeIsReportedAndTheEditorStaysOpen() throws Exception {
		ColumnEditor	editor = fill("MISSING","NOTE","VARCHAR","20");
		
		Gui.click(editor,"Ok");
		// The error dialog is modal; Gui.click queues the OK press, so the test is not held up
		// while it waits for the dialog.
		Gui.click(Gui.dialog("Error"),"OK");
		assertTrue(Gui.onEdt(editor::isDisplayable));
	}
}
