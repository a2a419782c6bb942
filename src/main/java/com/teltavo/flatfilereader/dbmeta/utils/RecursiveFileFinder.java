package com.teltavo.flatfilereader.dbmeta.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

/**
 * Provides a mechanism to recursively find a file of a given name in a folder hierarchy starting
 * at a given hierarchy root.
 */
public final class RecursiveFileFinder {
  private static final Logger LOG = Logger.getLogger(RecursiveFileFinder.class);

  private RecursiveFileFinder() {
    // utility class
  }

  /**
   * Given a filename and a filename hierarchy base (a starting folder), find the file by searching
   * the parent directories of the base for the filename. Searching will stop once the file is
   * found.
   * 
   * @param fileName
   *          - The filename without path, e.g., "DbMeta.xml".
   * @param pathIncoming
   *          - The starting hierarchy root, or starting filename hierarchy base.
   * @return - The File object for the named file, or null if not found.
   */
  public static File getFileByRecursiveSearch(String fileName, String pathIncoming) {
    String path = pathIncoming;
    // An empty incoming path throws StringIndexOutOfBoundsException here, so callers must pass at
    // least one character.
    if (pathIncoming.charAt(pathIncoming.length() - 1) != '/') {
      // lets just permit a slash to separate the path from the filename.
      path = pathIncoming + '/';
    }

    // A "file:" URI or a relative name becomes a File directly; any other absolute scheme yields
    // null and falls back to the plain folder lookup below.
    File f = getURIFile(path + fileName);

    // Proceed with recursive search; look in this folder
    if (f == null) {
      f = new File(new File(path), fileName);
    }

    // If the file is not found in current folder, look in parent folder.
    if (!f.exists()) {
      try {
        // Each miss recurses one level up; the search ends when a parent is null, which is
        // reported as IOException and turned into a null return.
        f = getFileByRecursiveSearch(fileName, getParentDirectoryPath(f));
      } catch (IOException io) {
        LOG.warn(fileName + " not found.");
        return null;
      }
    }
    return f;
  }

  private static File getURIFile(String urlName) {
    File file = null;
    URI uri = getURI(urlName);

    if (uri != null) {
      try {
        if (uri.isAbsolute()) {
          // Only the file scheme can be turned into a File; other schemes leave the result null.
          if (uri.getScheme().equalsIgnoreCase("file")) {
            file = new File(uri);
          }
        } else {
          file = new File(urlName);
        }
      } catch (Exception ex) {
        LOG.warn(ex);
      }
    }
    return file;
  }

  private static URI getURI(String file) {
    URI uri = null;
    try {
      uri = new URI(file);
    } catch (URISyntaxException e) {
      if (!file.startsWith("file")) {
        // Strings that are not valid URIs, such as paths with spaces, are converted through
        // File.toURI unless they start with "file".
        uri = new File(file).toURI();
      }
    }
    return uri;
  }

  private static String getParentDirectoryPath(File currentFile) throws IOException {
    File parentDir = null;

    if (currentFile.isDirectory()) {
      parentDir = currentFile.getParentFile();
    } else {
      // The candidate file does not exist, so isDirectory is false and two levels are climbed: the
      // file name, then its folder. The absolute form lets a relative folder such as "a" climb too.
      parentDir = currentFile.getAbsoluteFile().getParentFile().getParentFile();
    }

    if (parentDir == null) {
      throw new FileNotFoundException("File does not exist");
    }

    return parentDir.getCanonicalPath();
  }

}
