package com.teltavo.flatfilereader.dbmeta.model;

import org.joda.time.LocalDate;

/**
 * A currency with its range from fromDate to thruDate. TeltavoDbMetaData treats thruDate as
 * exclusive, treats null as open-ended, and needs fromDate to be non-null.
 */
public class CurrencyMetaData {

    private final String isoCode;

    private final String description;

    private final LocalDate fromDate;

    private final LocalDate thruDate;

    private final String symbol;

    /**
     * The symbol comes third in the parameters but last among the fields. Keep the argument order
     * at call sites.
     */
    public CurrencyMetaData(final String isoCode, final String description, final String symbol,
            final LocalDate fromDate, final LocalDate thruDate) {
        this.isoCode = isoCode;
        this.description = description;
        this.symbol = symbol;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
    }

    public String getIsoCode() {
        return isoCode;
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

    public String getSymbol() {
        return symbol;
    }
}
