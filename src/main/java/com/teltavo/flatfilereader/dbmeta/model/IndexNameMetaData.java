/*
 * Immutable official name of an index, valid over a from/thru range; IndexMetaData keeps a list of
 * these.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import org.joda.time.LocalDate;

public class IndexNameMetaData {

    /**
     * The constructor stores the name and dates as given, with no check between the two dates.
     */
    private final String officialName;

    private final LocalDate fromDate;

    private final LocalDate thruDate;

    public IndexNameMetaData(final String officialName, final LocalDate fromDate, final LocalDate thruDate) {
        this.officialName = officialName;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
    }

    public String getOfficialName() {
        return officialName;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public LocalDate getThruDate() {
        return thruDate;
    }
}
