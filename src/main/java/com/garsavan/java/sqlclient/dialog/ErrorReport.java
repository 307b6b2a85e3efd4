/*
 * Shows errors in a modal dialog titled "Error", the title the tests wait for; both overloads end
 * in show, and the frame one puts the caller's message above the exception's.
 */
package com.garsavan.java.sqlclient.dialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;

/** Shows an error to the user in a modal dialog. */
public class ErrorReport {
	public static void displayError(String message, Exception e, Frame parent) {
		show(message + "\n" + e.getMessage(),parent);
	}
	
	public static void displayError(Exception e, Dialog parent) {
		show(e.getMessage(),parent);
	}
	
	private static void show(String message, Component parent) {
		JOptionPane.showMessageDialog(parent,message,"Error",JOptionPane.ERROR_MESSAGE);
	}
}
