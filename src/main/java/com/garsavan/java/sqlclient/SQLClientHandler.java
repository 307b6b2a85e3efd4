package com.garsavan.java.sqlclient;

import com.cylarix.sqlclient.prevayler.DatabaseFinder;
import com.cylarix.sqlclient.prevayler.LoginProperties;
import com.cylarix.sqlclient.prevayler.PreviousLogins;
import com.cylarix.sqlclient.prevayler.commands.AddLoginCommand;
import com.garsavan.java.sqlclient.dialog.ErrorReport;
import com.garsavan.java.sqlclient.profile.DatabaseProfile;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** One JDBC connection of the SQL client. The tools work on the current handler; while there is
    none, getCurrentHandler asks the user to log in. */
public class SQLClientHandler {
	private static SQLClientHandler	currentHandler;
	
	private Connection		connection;
	private DatabaseProfile	profile;
	
	public SQLClientHandler(Connection connection) throws SQLException {
		this.connection = connection;
		profile = DatabaseProfile.forProduct(getMetaData().getDatabaseProductName());
	}
	
	/** Returns the current handler, asking for a login until one connects. */
	public static synchronized SQLClientHandler getCurrentHandler() {
		while (currentHandler == null) currentHandler = login();
		return currentHandler;
	}
	
	/** Asks for a JDBC URL, a user and a password, offering the previous logins, and connects.
	    A login that was not picked from the previous ones is remembered for the next start,
	    where the store of logins could be opened.
	    Cancelling ends the program; a failed connection is reported and gives null. */
	private static SQLClientHandler login() {
		PreviousLogins	logins = DatabaseFinder.getGUIDatabase().getLogins();
		JComboBox		url = new JComboBox();
		JTextField		user = new JTextField(20);
		JPasswordField	password = new JPasswordField();
		
		// picking a previous login fills in its user
		url.addActionListener(evt -> {
			if (url.getSelectedItem() instanceof LoginProperties) user.setText(((LoginProperties)url.getSelectedItem()).getUser());
		});
		url.setEditable(true);
		for (int i = 0; i < logins.getCount(); ++i) url.addItem(logins.getLogin(i));
		
		Object[]	fields = { "JDBC URL:", url, "User:", user, "Password:", password };
		
		if (JOptionPane.showConfirmDialog(null,fields,"Login",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) System.exit(0);
		
		Object			item = url.getSelectedItem();
		LoginProperties	login;
		
		if (item instanceof LoginProperties && ((LoginProperties)item).getUser().equals(user.getText())) login = (LoginProperties)item;
		else login = new LoginProperties(String.valueOf(item).trim(),user.getText());
		
		try {
			SQLClientHandler	handler = new SQLClientHandler(DriverManager.getConnection(login.getUrl(),login.getUser(),new String(password.getPassword())));
			
			if (login != item && DatabaseFinder.getGUISnapshot() != null) DatabaseFinder.getGUISnapshot().executeCommand(new AddLoginCommand(login));
			return handler;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReport.displayError("Could not connect to " + login.getUrl(),e,null);
			return null;
		}
	}
	
	public DatabaseMetaData getMetaData() throws SQLException {
		return connection.getMetaData();
	}
	
	/** The schema names of the database, empty where it has none. */
	public String[] getDatabaseSchemaList() throws SQLException {
		ArrayList	list = new ArrayList();
		
		try (ResultSet result = getMetaData().getSchemas()) {
			while (result.next()) list.add(result.getString("TABLE_SCHEM"));
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	
	public DatabaseProfile getCurrentProfile() {
		return profile;
	}
	
	/** Runs a DDL or update statement. */
	public void executeSQLChange(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
		}
	}
}
