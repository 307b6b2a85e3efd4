package com.garsavan.java.sqlclient.util;

import com.garsavan.java.sqlclient.SQLClientHandler;

import java.sql.SQLException;

/** Turns names typed by the user into names for SQL statements. */
public class SQLNormalizer {
	/** The name trimmed; one that is not a plain identifier is quoted with the database's
	    identifier quote string. */
	public static String columnName(String name, SQLClientHandler handler) throws SQLException {
		name = name.trim();
		if (name.matches("[A-Za-z_][A-Za-z0-9_]*")) return name;
		
		String	quote = handler.getMetaData().getIdentifierQuoteString();
		
		return quote + name.replace(quote,quote + quote) + quote;
	}
}
