/*
 * Builds the client's main window: a desktop pane holding one SQL editor frame and a Tools menu.
 * One tool opens the schema exporter inside the desktop; the other asks for a table name and opens
 * the column editor on it. main ensures a connection exists before the window is built, so the
 * tools find a current handler.
 */
package com.garsavan.java.sqlclient;

import com.cylarix.sqlclient.dialog.ColumnEditor;
import com.garsavan.java.sqlclient.tools.SchemaExporter;
import com.garsavan.java.sqlclient.ui.SQLDocument;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/** The SQL client's main window: a desktop with the SQL editor, and a menu that opens the
    tools. */
public class SQLClient extends JFrame {
	private JDesktopPane	desktop = new JDesktopPane();
	
	public SQLClient() {
		super("SQL Client");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setContentPane(desktop);
		
		// The flags make the editor resizable, maximizable and iconifiable but not closable, so
		// the SQL editor stays on the desktop.
		JInternalFrame	editor = new JInternalFrame("SQL",true,false,true,true);
		
		editor.getContentPane().add(new JScrollPane(new JTextPane(new SQLDocument())));
		editor.setBounds(10,10,500,300);
		desktop.add(editor);
		editor.setVisible(true);
		
		JMenu		tools = new JMenu("Tools");
		JMenuItem	export = new JMenuItem("Schema Export...");
		JMenuItem	column = new JMenuItem("Add Column...");
		
		export.addActionListener(evt -> {
			SchemaExporter	exporter = new SchemaExporter();
			
			// Adding the exporter to the desktop shows it inside the main window, where the tests
			// look for it.
			desktop.add(exporter);
			exporter.setVisible(true);
		});
		column.addActionListener(evt -> {
			String	table = JOptionPane.showInputDialog(this,"Table name:","Add Column",JOptionPane.QUESTION_MESSAGE);
			
			// Cancel gives null and a blank name is skipped; " ITEMS " opens the editor on
			// "ITEMS".
			if (table != null && table.trim().length() > 0) new ColumnEditor(table.trim(),this,true).setVisible(true);
		});
		tools.add(export);
		tools.add(column);
		setJMenuBar(new JMenuBar());
		getJMenuBar().add(tools);
		setSize(800,600);
	}
	
	/** Logs in, then opens the main window. */
	public static void main(String[] args) {
		// Called only for its effect: it blocks until a login connects, or exits on cancel, and
		// the handler stays current for the tools.
		SQLClientHandler.getCurrentHandler();
		new SQLClient().setVisible(true);
	}
}
