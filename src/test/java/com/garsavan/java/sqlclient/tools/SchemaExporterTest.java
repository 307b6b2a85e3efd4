/*
 * Round-trips a schema export. It creates two tables and records their metadata, then drives the
 * exporter through the main window's menu to write both, with DROP statements, into one file. It
 * runs that file and checks that the recreated tables describe the same as before.
 */
package com.garsavan.java.sqlclient.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garsavan.java.sqlclient.Gui;
import com.garsavan.java.sqlclient.SQLClient;
import com.garsavan.java.sqlclient.SQLClientHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchemaExporterTest {
	/** The columns and the primary key of a table, as the metadata tells them. */
	private String describe(SQLClientHandler handler, String table) throws Exception {
		DatabaseMetaData	meta = handler.getMetaData();
		StringBuilder		text = new StringBuilder();
		
		try (ResultSet columns = meta.getColumns(null,"PUBLIC",table,"%")) {
			while (columns.next()) {
				for (String column : new String[] { "COLUMN_NAME", "TYPE_NAME", "COLUMN_SIZE", "DECIMAL_DIGITS", "NULLABLE" }) text.append(columns.getString(column)).append(' ');
				text.append('\n');
			}
		}
		try (ResultSet key = meta.getPrimaryKeys(null,"PUBLIC",table)) {
			while (key.next()) text.append("key ").append(key.getString("COLUMN_NAME")).append('\n');
		}
		return text.toString();
	}
	
	@Test
	void exportsTwoTablesWithDropIntoOneFileThatRecreatesThem(@TempDir Path dir) throws Exception {
		SQLClientHandler	handler = Gui.handler();
		
		handler.executeSQLChange("CREATE TABLE ITEMS (ID INTEGER NOT NULL, NAME VARCHAR(40), PRICE DECIMAL(10,2), PRIMARY KEY (ID))");
		handler.executeSQLChange("CREATE TABLE TAGS (ITEM INTEGER NOT NULL, TAG CHAR(8) NOT NULL, PRIMARY KEY (ITEM, TAG))");
		String	items = describe(handler,"ITEMS"), tags = describe(handler,"TAGS");
		Path	file = dir.resolve("schema.sql");
		
		// The frame is built but never shown; clicking its menu item still adds the exporter to
		// the desktop.
		SQLClient		client = Gui.onEdt(SQLClient::new);
		SchemaExporter	exporter = Gui.onEdt(() -> {
			// Menu items sit in the menu's popup, not the menu bar's component tree, so the popup
			// is searched.
			for (JMenuItem item : Gui.find(client.getJMenuBar().getMenu(0).getPopupMenu(),JMenuItem.class)) {
				if (item.getText().equals("Schema Export...")) item.doClick();
			}
			return Gui.find(client.getContentPane(),SchemaExporter.class).get(0);
		});
		JList	tables = Gui.find(exporter,JList.class).get(0);
		
		// Polls the list up to 100 times, 50 ms apart (about 5 s), until both tables are listed.
		for (int i = 0; i < 100 && Gui.onEdt(() -> tables.getModel().getSize()) < 2; i++) Thread.sleep(50);
		Gui.onEdt(() -> {
			// The first two entries are taken to be ITEMS and TAGS, and the first check after the
			// export relies on ITEMS being dropped first.
			tables.setSelectedIndices(new int[] { 0, 1 });
			Gui.find(exporter,JTextField.class).get(0).setText(file.toString());
			Gui.find(exporter,JCheckBox.class).get(0).setSelected(true);
			return null;
		});
		Gui.click(exporter,"Export");
		// The exporter confirms with a dialog titled "Message"; its OK press is queued like the
		// others.
		Gui.click(Gui.dialog("Message"),"OK");
		
		String	sql = Files.readString(file);
		
		assertTrue(sql.startsWith("DROP TABLE PUBLIC.ITEMS;"),sql);
		assertTrue(sql.contains("DROP TABLE PUBLIC.TAGS;"),sql);
		// Running the pieces in file order drops and recreates both tables on the same connection;
		// the blank piece after the final semicolon is skipped.
		for (String statement : sql.split(";")) {
			if (!statement.isBlank()) handler.executeSQLChange(statement);
		}
		assertEquals(items,describe(handler,"ITEMS"));
		assertEquals(tags,describe(handler,"TAGS"));
	}
}
