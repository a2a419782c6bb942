/*
 * Immutable link from a model to a country id, with a fade date alongside a from/thru range;
 * ModelMetaData collects these through addCountryRef.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import org.joda.time.LocalDate;

public class CountryRef {

    private final String countryId;

    /**
     * Kept apart from the from/thru range; nothing here orders it against those dates.
     */
    private final LocalDate fadeDate;

    private final LocalDate fromDate;

    private final LocalDate thruDate;

    public CountryRef(final String countryId, final LocalDate fadeDate, final LocalDate fromDate,
            final LocalDate thruDate) {
        this.countryId = countryId;
        this.fadeDate = fadeDate;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
    }

    public String getCountryId() {
        return countryId;
    }

    public LocalDate getFadeDate() {
        return fadeDate;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public LocalDate getThruDate() {
        return thruDate;
    }
}
