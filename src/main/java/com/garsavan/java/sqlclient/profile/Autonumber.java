package com.garsavan.java.sqlclient.profile;

/** How a database makes a column number itself: the clause added to the column's definition,
    or none where the database has no such clause. */
public class Autonumber {
	private String	dataType;
	
	public Autonumber(String dataType) {
		this.dataType = dataType;
	}
	
	public boolean isDisabled() {
		return dataType == null;
	}
	
	public String getDataType() {
		return dataType;
	}
}
