/*
 * Root prevalent object kept by the snapshot store; it holds the remembered logins list.
 */
package com.cylarix.sqlclient.prevayler;

import org.prevayler.implementation.AbstractPrevalentSystem;

public class GUIPrevayler extends AbstractPrevalentSystem {
	private PreviousLogins logins = new PreviousLogins();
	
	public PreviousLogins getLogins () {
		return logins;
	}
}
