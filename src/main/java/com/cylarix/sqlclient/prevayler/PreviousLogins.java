/*
 * Serializable ordered list of past LoginProperties; getLogin takes an index from 0 to getCount()
 * minus one and casts the stored element.
 */
package com.cylarix.sqlclient.prevayler;

import java.io.Serializable;
import java.util.ArrayList;

public class PreviousLogins implements Serializable {
	private ArrayList list = new ArrayList();
	
	public LoginProperties getLogin (int i) {
		return (LoginProperties) list.get(i);
	}
	
	public int getCount () {
		return list.size();
	}
	
	public void addLogin (LoginProperties props) {
		list.add(props);
	}
}
