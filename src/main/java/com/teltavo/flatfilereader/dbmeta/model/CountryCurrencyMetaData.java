package com.teltavo.flatfilereader.dbmeta.model;

import org.joda.time.LocalDate;

// Does a country have multiple legal tenders over time? If not, why is there a
// from and thru date tied to a many to many relationship
public class CountryCurrencyMetaData {

    private final String isoCode;

    private final LocalDate fromDate;

    private final LocalDate thruDate;

    /**
     * The isoCode is held for the date range from fromDate to thruDate. Dates are stored without
     * checks; interpretation is left to the callers.
     */
    public CountryCurrencyMetaData(final String isoCode, final LocalDate fromDate, final LocalDate thruDate) {
        this.isoCode = isoCode;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public LocalDate getThruDate() {
        return thruDate;
    }
}
