/*
 * Checks that logins added through the journal reach the live list at once and come back, in the
 * same order, when a new system is loaded from the same directory. urls flattens a list to one URL
 * per line so that two lists compare as strings.
 */
package com.cylarix.sqlclient.prevayler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cylarix.sqlclient.prevayler.commands.AddLoginCommand;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.prevayler.implementation.SnapshotPrevayler;

class AddLoginCommandTest {
	private String urls(PreviousLogins logins) {
		StringBuilder	text = new StringBuilder();
		
		for (int i = 0; i < logins.getCount(); i++) text.append(logins.getLogin(i)).append('\n');
		return text.toString();
	}
	
	@Test
	void recordedLoginsAreThereAgainInOrderWhenTheJournalIsReopened() throws Exception {
		PreviousLogins	logins = DatabaseFinder.getGUIDatabase().getLogins();
		int				before = logins.getCount();
		
		DatabaseFinder.getGUISnapshot().executeCommand(new AddLoginCommand(new LoginProperties("jdbc:hsqldb:mem:first","SA")));
		DatabaseFinder.getGUISnapshot().executeCommand(new AddLoginCommand(new LoginProperties("jdbc:hsqldb:mem:second","SA")));
		assertEquals(before + 2,logins.getCount());
		// The second command's login sits at before + 1: each command appends to the end of the
		// list.
		assertEquals("jdbc:hsqldb:mem:second",logins.getLogin(before + 1).getUrl());
		
		GUIPrevayler	reopened = new GUIPrevayler();
		
		// Constructing the prevayler replays every journaled command, in file-name order, onto
		// reopened, rebuilding its logins from disk alone.
		new SnapshotPrevayler(reopened,System.getProperty("user.home") + File.separator + ".cylarix" + File.separator + "GUIDatabase");
		assertEquals(urls(logins),urls(reopened.getLogins()));
	}
}
