/*
 * Immutable holder for a classification's name, description and from/thru date range, all set in
 * the constructor and exposed only through getters.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import org.joda.time.LocalDate;

public class ClassificationMetaData {

    private final String name;

    private final String description;

    private final LocalDate fromDate;

    /**
     * No check ties thruDate to fromDate; the constructor stores both dates exactly as given.
     */
    private final LocalDate thruDate;

    public ClassificationMetaData(final String name, final String description, final LocalDate fromDate,
            final LocalDate thruDate) {
        this.name = name;
        this.description = description;
        this.fromDate = fromDate;
        this.thruDate = thruDate;

    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public LocalDate getThruDate() {
        return thruDate;
    }
}
