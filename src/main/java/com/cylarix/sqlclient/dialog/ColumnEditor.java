/*
 * Dialog that collects a column's name, type, length, nullability and autonumber flag and turns
 * them into one ALTER TABLE ... ADD statement, run through the current SQLClientHandler. The
 * constructor builds the form, swaps the generated length field for a LengthEditor and loads the
 * type choices from the handler's current profile. Pressing Ok assembles the statement from the
 * widgets and passes any default text through addDelimiters. It then executes the statement and
 * closes the dialog only when execution succeeds.
 */
package com.cylarix.sqlclient.dialog;

import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.dialog.ErrorReport;
import com.garsavan.java.sqlclient.util.SQLNormalizer;
import com.garsavan.java.sqlclient.validation.LengthEditor;

public class ColumnEditor extends javax.swing.JDialog {
	private SQLClientHandler handler;
	private String tableName;

    /** Creates new form */
    public ColumnEditor( String tableName, java.awt.Frame parent, boolean modal) {
        super(parent, modal);

		LengthEditor length = new LengthEditor();

		// The handler is read once here and used later by Ok to normalize the name, read the
		// autonumber type and run the change, so a current handler with a profile must exist
		// before construction.
		handler = SQLClientHandler.getCurrentHandler();
		this.tableName = tableName;

        initComponents();

		//Default value is not yet supported
		jLabel3.setVisible(false);
		defaultValue.setVisible(false);

		// The bounds are copied before the generated field is removed so the LengthEditor takes
		// the same spot. Reassigning this.length afterwards makes okActionPerformed read the new
		// field, which needs initComponents to have run first.
		length.setBounds(this.length.getBounds());
		getContentPane().remove(this.length);
		getContentPane().add(length);

		this.length = length;

		String [] choices = handler.getCurrentProfile().getDataTypes();

		for (int i = 0; i < choices.length; i++) {
			// The combo is editable, so these entries are only suggestions; whatever text is
			// chosen or typed goes into the statement.
			type.addItem(choices[i]);
		}

		// When the profile marks autonumber as disabled the checkbox stays unchecked and cannot be
		// ticked, so Ok never appends the autonumber type.
		if (handler.getCurrentProfile().autonumber.isDisabled()) {
			autonumber.setEnabled( false );
		}

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        name = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        type = new javax.swing.JComboBox<String>();
        jLabel2 = new javax.swing.JLabel();
        nullable = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        defaultValue = new javax.swing.JTextField();
        autonumber = new javax.swing.JCheckBox();
        ok = new javax.swing.JButton();
        cancel = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        length = new javax.swing.JTextField();

        // With a null layout every component is placed by the absolute setBounds calls below.
        getContentPane().setLayout(null);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        name.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameActionPerformed(evt);
            }
        });

        getContentPane().add(name);
        name.setBounds(10, 30, 100, 24);

        jLabel1.setText("Name");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 10, 60, 14);

        type.setEditable(true);
        getContentPane().add(type);
        type.setBounds(120, 30, 100, 24);

        jLabel2.setText("Type");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(120, 10, 41, 14);

        nullable.setSelected(true);
        nullable.setText("Nullable");
        getContentPane().add(nullable);
        nullable.setBounds(20, 70, 93, 22);

        jLabel3.setText("Default");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(130, 60, 70, 14);

        getContentPane().add(defaultValue);
        defaultValue.setBounds(130, 80, 150, 24);

        autonumber.setText("Autonumber");
        getContentPane().add(autonumber);
        autonumber.setBounds(20, 90, 110, 22);

        ok.setText("Ok");
        ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        getContentPane().add(ok);
        ok.setBounds(120, 120, 60, 30);

        cancel.setText("Cancel");
        cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        getContentPane().add(cancel);
        cancel.setBounds(190, 120, 90, 30);

        jLabel4.setText("Length");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(230, 10, 50, 14);

        getContentPane().add(length);
        length.setBounds(230, 30, 50, 24);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // This centers a 300x180 window; on a 1920x1080 screen it lands at (810, 450).
        setBounds((screenSize.width-300)/2, (screenSize.height-180)/2, 300, 180);
    }//GEN-END:initComponents

    private void nameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nameActionPerformed
    }//GEN-LAST:event_nameActionPerformed

    private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
		dispose();
    }//GEN-LAST:event_cancelActionPerformed

    private void okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okActionPerformed

		try {

			// The column name goes through SQLNormalizer.columnName with the handler, while the
			// table name is appended as given.
			String SQL = "ALTER TABLE " + tableName + " ADD " + SQLNormalizer.columnName(name.getText(), handler);

			SQL += " " + type.getSelectedItem().toString();

			// The length is appended in parentheses only when it is non-blank, so type VARCHAR
			// with length 20 gives "VARCHAR(20)".
			if (length.getText().trim().length() > 0) {
				SQL += "(" + length.getText().trim() + ")";
			}

			if (nullable.isSelected()) {
				SQL += " NULL";
			} else {
				SQL += " NOT NULL";
			}

			// For example, name id, type INTEGER, no length, Nullable unchecked and Autonumber
			// checked give "ALTER TABLE t ADD <normalized id> INTEGER NOT NULL <profile autonumber
			// type>".
			if (autonumber.isSelected()) {
				SQL += " " + handler.getCurrentProfile().autonumber.getDataType();
			}

			// The check trims, but the untrimmed text goes to addDelimiters, so surrounding blanks
			// count as spaces there and force quoting.
			if (defaultValue.getText().trim().length()> 0) {
				SQL += " DEFAULT " + addDelimiters(defaultValue.getText());
			}

			System.out.println(SQL);

			// The dialog is disposed only after success; any exception from building or running
			// the statement is reported by the catch and leaves the dialog open for another try.
			handler.executeSQLChange(SQL);

			dispose();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReport.displayError(e, this);
		}
    }//GEN-LAST:event_okActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox autonumber;
    private javax.swing.JButton cancel;
    private javax.swing.JTextField defaultValue;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField length;
    private javax.swing.JTextField name;
    private javax.swing.JCheckBox nullable;
    private javax.swing.JButton ok;
    private javax.swing.JComboBox<String> type;
    // End of variables declaration//GEN-END:variables

	private String addDelimiters (String value) {
		char character;

		boolean dot = false;
		boolean numbers = false;
		boolean delimiter = false;
		boolean multidot = false;
		boolean letters = false;
		boolean space = false;
		boolean openParen = false;
		boolean closeParen = false;
		boolean symbols = false;

		for (int i = 0; i < value.length(); i++) {
			character = value.charAt(i);

			if (character == '.' ){

				if (dot) {
					multidot = true;
				} else {
					dot = true;
				}

			} else if (character == '(') {
				openParen = true;
			} else if (character == ')') {
				closeParen = true;
			} else if (Character.isDigit(character)) {

				numbers = true;

			} else if (Character.isLetter(character)) {

				letters = true;

			} else if (Character.isSpace(character)) {

				space = true;

			} else if (character == '\'') {

				delimiter = true;

			} else {

				symbols = true;

			}

		}

		//wrapped in parens, assume this is a function and do nothing
		if (openParen && closeParen) {
			// Both parens only need to appear somewhere, so "now()" is returned unchanged, and so
			// is "a) (b", since their order is not checked.
			return value;
		}

		//already delimited or boolean: leave as is; otherwise quote unless it is a plain number
		if (delimiter || value.equals("true") || value.equals("false")) {
			// A quote anywhere counts, so "it's" is returned as is. The boolean test is
			// case-sensitive, so "TRUE" sets letters and gets quoted.
			return value;

		} else if (letters || space || multidot || symbols){

			// For example, "abc", "1.2.3" (a second dot sets multidot) and "-5" (the minus is a
			// symbol) all come back quoted.
			return "'" + value + "'";
		} else {

			if (numbers) {
				// Only digits with at most one dot reach here, so "42" and "3.14" stay unquoted.
				return value;
			}
		}

		// What remains has no digits, such as a lone "." or a lone "(", which becomes "'.'" or
		// "'('".
		return "'" + value + "'";

	}

	public static void main (String [] args) {

		// Opens the dialog for a table named testtable under a fresh frame; the constructor still
		// needs a current handler and profile.
		ColumnEditor editor = new ColumnEditor("testtable", new javax.swing.JFrame(), true);
		editor.show();

	}

}
