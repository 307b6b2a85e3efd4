/*
 * Drives the login loop end to end. getCurrentHandler runs on another thread while the test
 * answers its dialogs, first with a URL no driver accepts, then with the embedded database.
 */
package com.garsavan.java.sqlclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylarix.sqlclient.prevayler.DatabaseFinder;
import com.cylarix.sqlclient.prevayler.PreviousLogins;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class LoginTest {
	@Test
	void failedLoginIsReportedAndAskedAgainThenTheLoginIsCurrentAndRemembered() throws Exception {
		PreviousLogins	logins = DatabaseFinder.getGUIDatabase().getLogins();
		int				before = logins.getCount();
		// getCurrentHandler blocks inside its login loop, so it runs off the test thread; the
		// failed login returns null and the loop shows the dialog again.
		CompletableFuture<SQLClientHandler>	current = CompletableFuture.supplyAsync(SQLClientHandler::getCurrentHandler);
		
		Gui.login("jdbc:nosuch:database");
		JDialog	error = Gui.dialog("Error");
		
		assertTrue(Gui.find(error,JOptionPane.class).get(0).getMessage().toString().startsWith("Could not connect to jdbc:nosuch:database"));
		Gui.click(error,"OK");
		Gui.login(Gui.URL);
		
		SQLClientHandler	handler = current.get(10,TimeUnit.SECONDS);
		
		assertSame(handler,SQLClientHandler.getCurrentHandler());
		assertEquals(Gui.URL,handler.getMetaData().getURL());
		// Only the second login is remembered: AddLoginCommand runs after the connection succeeds,
		// so the failed URL adds nothing and the count grows by exactly one.
		assertEquals(before + 1,logins.getCount());
		assertEquals(Gui.URL,logins.getLogin(before).getUrl());
		assertEquals("SA",logins.getLogin(before).getUser());
	}
}
