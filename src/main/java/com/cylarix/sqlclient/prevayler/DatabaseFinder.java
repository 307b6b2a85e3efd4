/*
 * Opens the prevalent GUI store in the GUIDatabase folder under .cylarix in the user's home once,
 * when the class loads, and keeps it in static fields that the two getters return.
 */
package com.cylarix.sqlclient.prevayler;

import java.io.File;

import org.prevayler.implementation.SnapshotPrevayler;

public class DatabaseFinder {
  private static final File datadir;
  private static SnapshotPrevayler guiSnapshot;
  private static GUIPrevayler guiPrevayler;

  static {
      
    datadir = new File(
        System.getProperty("user.home") + 
        File.separator +
        ".cylarix" +
        File.separator +
        "GUIDatabase");
    try {
      if (!datadir.exists()) {
        datadir.mkdir();
      }
      
      guiPrevayler = new GUIPrevayler();
      guiSnapshot = new SnapshotPrevayler(guiPrevayler, datadir.getAbsolutePath());
      // The SnapshotPrevayler recovers the stored system from the folder, and that recovered
      // object replaces the fresh one, so callers see previously saved logins.
      guiPrevayler = (GUIPrevayler) guiSnapshot.system();

    } catch (Exception e) {
      // After a failure the fields keep whatever was set before it, so guiSnapshot can be null.
      e.printStackTrace();
    }
  }
  
  public static GUIPrevayler getGUIDatabase () {
    return guiPrevayler;
  }
  
  public static SnapshotPrevayler getGUISnapshot () {
    return guiSnapshot;
  }

}
