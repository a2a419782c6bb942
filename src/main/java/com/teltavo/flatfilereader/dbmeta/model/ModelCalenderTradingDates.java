/*
 * Reads a model family's calendar file and returns the dates it lists, in file order. The file
 * name is built from a fixed prefix, the family name and a fixed suffix, then found by searching
 * under the given path.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import com.teltavo.flatfilereader.dbmeta.utils.RecursiveFileFinder;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public final class ModelCalenderTradingDates {

    private static final String CALENDER_PREFIX = "AX";
    
    // Gives the calendar file name..
    private static final String CALENDER_SUFFIX = "-calendar.att";

    /**
     * No instances; the class offers only the static parser.
     */
    private ModelCalenderTradingDates() {
    }

    public static List<LocalDate> parseCalenderFileAndGetTradingdates(final String modelFamilyName, final String path)
            throws IOException {

        List<LocalDate> tradingDates = Lists.newArrayList();
        // For example, family "EU2" gives "AXEU2-calendar.att".
        String calenderFileName = CALENDER_PREFIX + modelFamilyName + CALENDER_SUFFIX;
        File calenderFile = RecursiveFileFinder.getFileByRecursiveSearch(calenderFileName,path);
        // A missing file yields an empty list rather than an exception.
        if (calenderFile == null) {
            return tradingDates;
        }
        // Reads as UTF-8 whatever the platform default charset is.
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(calenderFile), "UTF-8"));
        String line;
        try {
            while ((line = br.readLine()) != null) {
                // If there is single # at column 0 it is comment. An empty line is skipped.
                if (!line.isEmpty() && line.charAt(0) != '#') {

                    // Takes the text before the first '|' and parses it as yyyy-MM-dd, so
                    // "2015-03-02|x" yields 2 March 2015; a malformed date throws and stops the
                    // whole read.
                    tradingDates.add(DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(line.split("\\|")[0]));
                }
            }
        } finally {
            // Closed even if parsing throws.
            br.close();
        }
        return tradingDates;
    }
}
