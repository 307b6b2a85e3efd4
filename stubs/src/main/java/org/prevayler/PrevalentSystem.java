/* Stands in for Prevayler 1, which no registry serves: see README. */
package org.prevayler;

/** The object that commands are executed on. */
public interface PrevalentSystem {
}
