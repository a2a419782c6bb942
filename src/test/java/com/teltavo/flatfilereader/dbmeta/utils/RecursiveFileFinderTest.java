package com.teltavo.flatfilereader.dbmeta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltavo.flatfilereader.dbmeta.model.ModelCalenderTradingDates;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecursiveFileFinderTest {

  /**
   * A fresh folder for each test, so files written by one test are not found by the other.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The file in the folder itself, or in the nearest folder above it; null when absent.
   */
  @Test
  public void findsFileInFolderOrAbove() throws Exception {
    File root = tmp.getRoot();
    File meta = tmp.newFile("DbMeta.xml");
    File sub = tmp.newFolder("a", "b");
    // a/DbMeta.xml sits between a/b and the root. Searching from a/b must stop at it rather than
    // reach the root file.
    File nearer = tmp.newFile("a/DbMeta.xml");

    // Canonical files are compared because the temp path and the trailing "/" can make equal paths
    // look different.
    assertEquals(meta.getCanonicalFile(), DbMetaXMLFileFinder.getDbMetaXMLFile(root.getPath()).getCanonicalFile());
    assertEquals(nearer.getCanonicalFile(), DbMetaXMLFileFinder.getDbMetaXMLFile(sub.getPath() + "/").getCanonicalFile());
    // The search continues above the temp root, so the name is made unique to ensure nothing
    // matches on the way up.
    assertNull(RecursiveFileFinder.getFileByRecursiveSearch("NoSuchFile-" + System.nanoTime() + ".xml", sub.getPath()));
  }

  /**
   * The calendar is found from a subfolder; comment and empty lines are skipped and only the
   * first field is read.
   */
  @Test
  public void readsCalendarFoundAbove() throws Exception {
    // Family US1 reads AXUS1-calendar.att. The lines are: a comment, a date with an extra field, a
    // commented-out date, a bare date, and an empty line.
    Files.write(tmp.newFile("AXUS1-calendar.att").toPath(),
        Arrays.asList("#dates of US1", "2026-12-10|N", "#2026-12-11|holiday", "2026-12-14", ""));
    String sub = tmp.newFolder("a", "b").getPath();

    assertEquals(Arrays.asList(new LocalDate(2026, 12, 10), new LocalDate(2026, 12, 14)),
        ModelCalenderTradingDates.parseCalenderFileAndGetTradingdates("US1", sub));
    // An unknown family gives an empty list, not null.
    assertTrue(ModelCalenderTradingDates.parseCalenderFileAndGetTradingdates("NOSUCHFAMILY" + System.nanoTime(), sub).isEmpty());
  }
}
