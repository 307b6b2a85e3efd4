package com.garsavan.java.sqlclient.ui;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/** A list model that is filled in batches, from any thread. */
public class AdvancedListModel extends AbstractListModel {
	private ArrayList	elements = new ArrayList();
	
	/** Appends the batch's elements and tells the list. The batch is copied at once, as the
	    caller may reuse it; the list is changed on the event thread. */
	public void add(Vector batch) {
		ArrayList	copy = new ArrayList(batch);
		
		SwingUtilities.invokeLater(() -> {
			int	first = elements.size();
			
			elements.addAll(copy);
			fireIntervalAdded(this,first,elements.size() - 1);
		});
	}
	
	public int getSize() {
		return elements.size();
	}
	
	public Object getElementAt(int index) {
		return elements.get(index);
	}
}
