/*
 * Finds the file named DbMeta.xml by searching the given folder and then each of its ancestor
 * folders, returning null if no folder has it.
 */
package com.teltavo.flatfilereader.dbmeta.utils;

import java.io.File;

public final class DbMetaXMLFileFinder {

  private DbMetaXMLFileFinder() {
    // utility class
  }

  private static final String DB_META_FILENAME = "DbMeta.xml";

  public static File getDbMetaXMLFile(String parentPathIncoming) {
    return RecursiveFileFinder.getFileByRecursiveSearch(DB_META_FILENAME, parentPathIncoming);
  }

}
