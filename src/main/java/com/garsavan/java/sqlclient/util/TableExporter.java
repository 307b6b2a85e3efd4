package com.garsavan.java.sqlclient.util;

import com.garsavan.java.sqlclient.SQLClientHandler;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TreeMap;

/** Builds the CREATE TABLE statement of one table from the JDBC metadata. */
public class TableExporter {
	private SQLClientHandler	handler;
	private String				table;
	
	/** The table is named as the schema exporter lists it: bare, or as "schema.table". */
	public TableExporter(SQLClientHandler handler, String table) {
		this.handler = handler;
		this.table = table;
	}
	
	/** The table's columns with their types, lengths and NOT NULL, then its primary key. */
	public String getSchemaSQL() throws SQLException {
		DatabaseMetaData	meta = handler.getMetaData();
		String				catalog = meta.getConnection().getCatalog();
		int					dot = table.indexOf('.');
		String				schema = dot < 0 ? null : table.substring(0,dot);
		String				name = table.substring(dot + 1);
		StringBuilder		sql = new StringBuilder("CREATE TABLE " + table + " (");
		String				separator = "\n\t";
		
		try (ResultSet columns = meta.getColumns(catalog,schema,name,"%")) {
			while (columns.next()) {
				int		size = columns.getInt("COLUMN_SIZE");
				// a type declared without a length (PostgreSQL's text or numeric) reports 0 or the largest size
				boolean	sized = size > 0 && size < Integer.MAX_VALUE;
				
				sql.append(separator + SQLNormalizer.columnName(columns.getString("COLUMN_NAME"),handler) + " " + columns.getString("TYPE_NAME"));
				switch (columns.getInt("DATA_TYPE")) {
					case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR:
						if (sized) sql.append("(" + size + ")");
						break;
					case Types.DECIMAL: case Types.NUMERIC:
						if (sized) sql.append("(" + size + "," + columns.getInt("DECIMAL_DIGITS") + ")");
						break;
				}
				if (columns.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls) sql.append(" NOT NULL");
				separator = ",\n\t";
			}
		}
		
		// the primary key's columns, in key order
		TreeMap	key = new TreeMap();
		
		try (ResultSet columns = meta.getPrimaryKeys(catalog,schema,name)) {
			while (columns.next()) key.put(columns.getShort("KEY_SEQ"),SQLNormalizer.columnName(columns.getString("COLUMN_NAME"),handler));
		}
		if (!key.isEmpty()) sql.append(separator + "PRIMARY KEY (" + String.join(", ",key.values()) + ")");
		
		return sql.append("\n);").toString();
	}
}
