/* Stands in for Prevayler 1, which no registry serves: see README. */
package org.prevayler.implementation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.prevayler.Command;
import org.prevayler.PrevalentSystem;

/** Journals every command in a directory, one numbered file each, and replays the journal onto
    the system it is given when it is created. */
public class SnapshotPrevayler {
	private PrevalentSystem	system;
	private File			directory;
	private long			count;

	public SnapshotPrevayler(PrevalentSystem system, String directory) throws Exception {
		this.system = system;
		this.directory = new File(directory);
		this.directory.mkdirs();

		// The numbers are zero-padded, so the order of the names is the order of the commands.
		String[]	journal = this.directory.list((dir, name) -> name.endsWith(".command"));

		Arrays.sort(journal);
		for (String name : journal) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(this.directory,name)))) {
				((Command)in.readObject()).execute(system);
			}
		}
		count = journal.length;
	}

	public PrevalentSystem system() {
		return system;
	}

	public synchronized Serializable executeCommand(Command command) throws Exception {
		File	file = new File(directory,String.format("%019d.command",count + 1));

		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(command);
		}
		count++;
		return command.execute(system);
	}
}
