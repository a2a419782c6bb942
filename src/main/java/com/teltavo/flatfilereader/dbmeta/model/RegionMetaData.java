/*
 * Named region holding CountryMetaData entries that are added one by one after construction.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegionMetaData {

    private final String name;

    private final String description;

    private final List<CountryMetaData> countries;

    public RegionMetaData(final String name, final String description) {
        this.name = name;
        this.description = description;
        // Starts empty; countries arrive only through addCountry.
        countries = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<CountryMetaData> getCountries() {
        return Collections.unmodifiableList(countries);
    }

    public void addCountry(final CountryMetaData metaData) {
        // Appends without null or duplicate checks; getCountries reflects each addition.
        countries.add(metaData);
    }
}
