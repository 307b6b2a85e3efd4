package com.garsavan.java.sqlclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the client's windows in tests, as a user would. */
public class Gui {
	public static final String	URL = "jdbc:hsqldb:mem:test";
	
	/** Waits for a showing dialog with this title. */
	public static JDialog dialog(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog)window).getTitle())) return (JDialog)window;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog " + title);
	}
	
	/** The components of this type inside the container, in their order. */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T>	found = new ArrayList<>();
		
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) found.add(type.cast(component));
			if (component instanceof Container) found.addAll(find((Container)component,type));
		}
		return found;
	}
	
	/** Clicks the button with this text later on the event thread, so a modal dialog it opens
	    does not hold up the test. */
	public static void click(Container container, String text) {
		for (AbstractButton button : find(container,AbstractButton.class)) {
			if (text.equals(button.getText())) {
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}
	
	public static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T>	future = new FutureTask<>(task);
		
		SwingUtilities.invokeLater(future);
		return future.get(10,TimeUnit.SECONDS);
	}
	
	/** Answers the login dialog with this URL and the embedded database's user. */
	public static void login(String url) throws Exception {
		JDialog	dialog = dialog("Login");
		
		onEdt(() -> {
			find(dialog,JComboBox.class).get(0).setSelectedItem(url);
			for (JTextField field : find(dialog,JTextField.class)) {
				if (field.getClass() == JTextField.class) field.setText("SA");
			}
			return null;
		});
		click(dialog,"OK");
	}
	
	/** Makes a handler current through the login dialog. */
	public static SQLClientHandler handler() throws Exception {
		CompletableFuture<SQLClientHandler>	handler = CompletableFuture.supplyAsync(SQLClientHandler::getCurrentHandler);
		
		login(URL);
		return handler.get(10,TimeUnit.SECONDS);
	}
}
