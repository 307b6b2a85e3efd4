/*
 * Command that appends one LoginProperties to the prevalent system's logins list. The system
 * passed to execute must be a GUIPrevayler, and execute returns null.
 */
package com.cylarix.sqlclient.prevayler.commands;

import com.cylarix.sqlclient.prevayler.GUIPrevayler;
import com.cylarix.sqlclient.prevayler.LoginProperties;

import java.io.Serializable;

import org.prevayler.Command;
import org.prevayler.PrevalentSystem;

public class AddLoginCommand implements Command {
	private LoginProperties props;

	public AddLoginCommand(LoginProperties props) {
		this.props = props;
	}

	@Override
	public Serializable execute(PrevalentSystem ps) throws Exception {
		((GUIPrevayler) ps).getLogins().addLogin(props);
	
		return null;
	}
}
