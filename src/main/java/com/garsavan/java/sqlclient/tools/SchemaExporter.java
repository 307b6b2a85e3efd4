package com.garsavan.java.sqlclient.tools;

import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.dialog.ErrorReport;
import com.garsavan.java.sqlclient.ui.AdvancedListModel;
import com.garsavan.java.sqlclient.util.TableExporter;
import com.garsavan.java.sqlclient.util.ThreadPool;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** A simple schema exporter for the SQL client program. The exporter uses
    the TableExporter class to dump the schema through a JDBC connection.
    The actual schema is dumped only to an SQL file. */
public class SchemaExporter extends JInternalFrame {
	private SQLClientHandler	handler;
	
	/** Create and display the exporter. Prepare the exporter by loading the
	    list of tables from the database. */
	public SchemaExporter() {
		// Components must exist before the lines below: setBackground reads optionsPanel, and the
		// background loader fills tablesList.
		initComponents();
		
		// set background colour
		setBackground(optionsPanel.getBackground());
		
		// setup handler and load tables
		handler = SQLClientHandler.getCurrentHandler();
		// The handler is assigned before the loader starts because the loader's background thread
		// reads it.
		loadTables();
	}
	
	/** Loads the list of tables. Gets the handler's database metadata and 
	    fetches tables (type=TABLE) in the background. */
	private void loadTables() {
		// The loader's constructor hands itself to the thread pool, so no reference is kept. A
		// null schema name means the table search is not narrowed by schema.
		new TableListLoader(null,"TABLE");
	}
	
	/** The main set of table picker components. */
	private JLabel title;
	private JScrollPane tablesScroll;
	private JList tablesList;
	
	/** The file selector. */
	private JTextField filename;
	private JButton browse;
	private JLabel filenameLabel;
	
	/** The options panel (generate drop and such). */
	private JPanel optionsPanel;
	private JCheckBox genDrop;
	
	/** Bottom status display. */
	private JLabel status;
	
	/** Button panel. */
	private JPanel buttonPanel;
	private JButton export;
	private JButton cancel;
	
	private void initComponents() {
		title = new JLabel();
		tablesScroll = new JScrollPane();
		tablesList = new JList();
		filename = new JTextField();
		browse = new JButton();
		filenameLabel = new JLabel();
		optionsPanel = new JPanel();
		genDrop = new JCheckBox();
		status = new JLabel();
		buttonPanel = new JPanel();
		export = new JButton();
		cancel = new JButton();

		//======== this ========
		getContentPane().setLayout(null);

		setTitle("Schema Export");
		setIconifiable(true);
		setClosable(true);

		//---- title ----
		title.setIcon(new ImageIcon(getClass().getResource("/images/schemaexporter/selecttables2.png")));
		title.setBorder(new BevelBorder(BevelBorder.LOWERED));
		getContentPane().add(title);
		title.setBounds(10, 10, 204, 29);

		//---- tablesList ----
		tablesList.setToolTipText("<html>\n<body>\nSelect the tables you wish to export. Hold down the CTRL key<br>\nwhile clicking in order to select multiple tables.\n</body>\n</html>");
		tablesScroll.setViewportView(tablesList);
		getContentPane().add(tablesScroll);
		tablesScroll.setBounds(10, 50, 210, 250);

		//---- filename ----
		filename.setToolTipText("<html>\n<body>\nEnter the name of the file you wish to export the schema<br>\nto. The schema will be stored in standard SQL.\n</body>\n</html>\n");
		getContentPane().add(filename);
		filename.setBounds(240, 70, 190, 21);

		//---- browse ----
		browse.setText("Browse...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseActionPerformed(evt);
			}
		});
		getContentPane().add(browse);
		browse.setBounds(440, 70, 87, 27);

		//---- filenameLabel ----
		filenameLabel.setText("File name:");
		getContentPane().add(filenameLabel);
		filenameLabel.setBounds(240, 50, 180, 17);

		//======== optionsPanel ========
		{
			optionsPanel.setLayout(null);
			optionsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Options"));

			//---- genDrop ----
			genDrop.setText("Generate Drop?");
			optionsPanel.add(genDrop);
			genDrop.setBounds(20, 30, 240, 25);
		}
		getContentPane().add(optionsPanel);
		optionsPanel.setBounds(240, 120, 280, 90);

		//---- status ----
		status.setText("Ready");
		status.setHorizontalAlignment(SwingConstants.CENTER);
		status.setBorder(new EtchedBorder());
		getContentPane().add(status);
		status.setBounds(250, 230, 260, 24);

		//======== buttonPanel ========
		{
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- export ----
			export.setText("Export");
			export.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					exportActionPerformed(evt);
				}
			});
			buttonPanel.add(export);

			//---- cancel ----
			cancel.setText("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					cancelActionPerformed(evt);
				}
			});
			buttonPanel.add(cancel);
		}
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(270, 270, 270, 40);

		setBounds(50, 50, 560, 350);
	}

	/** The export action was performed by the user. Attempts to perform
	    schema dumps using the TableExporter class for all selected tables.
		Note that the output is written to one large file! */
	private void exportActionPerformed(ActionEvent evt) {
		Object[]	tables = tablesList.getSelectedValues();
		String		currentTable = null;
		
		// make sure at least one table is selected
		if (tables.length < 1) {
			JOptionPane.showMessageDialog(this,"You must select at least one table to export.","",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// make sure a filename is selected
		if (filename.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this,"You must select a file to save the schema to.","",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// open output file
		// Every selected table goes into this single file, and an existing file of that name
		// is truncated. The file is closed also when a table fails.
		try (PrintWriter	out = new PrintWriter(new FileOutputStream(filename.getText()))) {
			TableExporter exporter;
			int i = 0;
			
			for (;i < tables.length; ++i) {
				// currentTable is kept outside the loop so the error report names the table that
				// failed. It is still null if opening the file fails.
				currentTable = tables[i].toString();
				
				// update status
				status.setText("Generating " + currentTable + "...");
				// This handler runs on the event thread, so the label is repainted by hand.
				// Otherwise it would not change until the whole export finished.
				status.paintImmediately(0,0,status.getWidth(),status.getHeight());
				
				// generate schema
				exporter = new TableExporter(handler,currentTable);
				
				if (genDrop.isSelected()) {
					// The name is written as listed, so it is "schema.table" when schema names are
					// included.
					out.println("DROP TABLE " + currentTable + ";");
					out.println();
				}
				
				out.println(exporter.getSchemaSQL());
				out.println();
			}
			
			out.close();
			
			status.setText("Done");
			status.paintImmediately(0,0,status.getWidth(),status.getHeight());
			JOptionPane.showMessageDialog(this,"Successfully exported " + tables.length + " table(s).");
		} catch (Exception e) {
			e.printStackTrace();
			
			// find parent frame
			Component	parent = this;
			
			while (parent.getParent() != null) parent = parent.getParent();
					
			// The error dialog is parented to the top-level ancestor, which must be a Frame for
			// this cast to succeed.
			ErrorReport.displayError("Export failed on table " + currentTable, e, (Frame)parent);
		}
	}

	/** Browse for file by using a file dialog. */
	private void browseActionPerformed(ActionEvent evt) {
		// find parent frame
		Component	parent = this;
			
		while (parent.getParent() != null) parent = parent.getParent();
		
		// create dialog
		FileDialog	dialog = new FileDialog((Frame)parent,"Select file for schema export...",FileDialog.SAVE);
		
		// show dialog
		dialog.show(true);
		// getFile() returns null when the dialog is cancelled, and the text field is then left
		// unchanged.
		if (dialog.getFile() == null) return;
		
		// update filename
		filename.setText(dialog.getDirectory() + dialog.getFile());
	}

	/** Cancel button pressed. Close dialog without taking any action. */
	private void cancelActionPerformed(ActionEvent evt) {
		dispose();
	}
	
	/** A simple wrapper to load up the lists. */
	private class TableListLoader implements Runnable {
		private String	schemaName;
		private String	type;
		
		/** Hands the loader to the thread pool to load the table list. */
		public TableListLoader(String schemaName, String type) {
			this.schemaName = schemaName;
			this.type = type;
			
			// run in background
			ThreadPool.run(this);
		}
		
		/** Fetches the table list and fills the table list of this exporter.
		    Table names are collected and added to the model in batches of
			about 1000 instead of one at a time. */
		public void run() {
			try {
				// When true, list entries take the form "schema.table"; otherwise they are bare
				// table names.
				boolean				schema = includeSchema();
				DatabaseMetaData	meta = handler.getMetaData();
				// In the getTables result, column 2 is the schema name and column 3 the table
				// name. "%" matches every table name.
				ResultSet			result = meta.getTables(null,schemaName,"%",new String[] { type });
				AdvancedListModel	model = new AdvancedListModel();
				Vector				temp = new Vector();
				
				// The model is installed on the event thread before it is filled, so names appear in
				// the list as each batch arrives.
				SwingUtilities.invokeLater(() -> tablesList.setModel(model));
				
				while (result.next()) {
					if (schema) 
						temp.add(result.getString(2) + "." + result.getString(3));
					else temp.add(result.getString(3));
					
					// A batch is flushed only once it holds more than 1000 names. For example,
					// 2500 tables arrive as batches of 1001, 1001 and 498.
					if (temp.size() > 1000) {
						model.add(temp);
						temp.clear();
					}
				}
				// This flushes the last partial batch. Nothing is added when the result is empty.
				if (temp.size() > 0) {
					model.add(temp);
					temp.clear();
				}
				result.close();
				
			} catch (SQLException e) {
				e.printStackTrace();
				
				// find parent frame
				Component	parent = SchemaExporter.this;
				
				while (parent.getParent() != null) parent = parent.getParent();
					
				// Before the exporter is added to a window there is no frame to parent the dialog to.
				ErrorReport.displayError("Could not load table liat!", e, parent instanceof Frame ? (Frame)parent : null);
			}
		}
		
		/** Determines whether schema names should be used. Cascades the call to 
		    the handler. */
		private boolean includeSchema() throws SQLException {
			try {
				String[]	list = handler.getDatabaseSchemaList();
			
				if (list.length < 1) return false;
				// A single empty schema name counts as having no schemas.
				if (list.length == 1 && list[0].equals("")) return false;
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
