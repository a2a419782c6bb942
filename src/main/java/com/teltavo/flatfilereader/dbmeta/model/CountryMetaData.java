/*
 * Country with an id, ISO code and name, plus a list of CountryCurrencyMetaData entries that
 * starts empty and grows only through addCurrency after construction.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryMetaData {

    private final String id;

    private final String isoCode;

    private final String name;

    private final List<CountryCurrencyMetaData> currencies;

    public CountryMetaData(final String id, final String isoCode, final String name) {
        this.id = id;
        this.isoCode = isoCode;
        this.name = name;
        currencies = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    public List<CountryCurrencyMetaData> getCurrencies() {
        // Returns a live read-only view, so currencies added later through addCurrency show up in
        // it.
        return Collections.unmodifiableList(currencies);
    }

    /**
     * Appends without checking for null or duplicates, so the same currency entry can be stored
     * twice.
     */
    public void addCurrency(final CountryCurrencyMetaData metaData) {
        currencies.add(metaData);
    }
}
