package com.cylarix.sqlclient.prevayler;

import java.io.Serializable;

/**
 * One remembered login: the JDBC URL and the user name. No password is kept.
 */
public class LoginProperties implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	private String user;

	public LoginProperties (String url, String user) {
		this.url = url;
		this.user = user;
	}

	public String getUrl () {
		return url;
	}

	public String getUser () {
		return user;
	}

	/** The text that lists this login in a choice: its URL, which the user may edit there. */
	public String toString () {
		return url;
	}
}
