/* Stands in for Prevayler 1, which no registry serves: see README. */
package org.prevayler.implementation;

import org.prevayler.PrevalentSystem;

/** Base class for prevalent systems. */
public abstract class AbstractPrevalentSystem implements PrevalentSystem {
}
