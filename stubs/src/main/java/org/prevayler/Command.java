/* Stands in for Prevayler 1, which no registry serves: see README. */
package org.prevayler;

import java.io.Serializable;

/** A change to a prevalent system, journaled before it is executed so it can be replayed. */
public interface Command extends Serializable {
	Serializable execute(PrevalentSystem system) throws Exception;
}
