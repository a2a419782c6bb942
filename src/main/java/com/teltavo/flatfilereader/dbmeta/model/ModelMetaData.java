/*
 * Describes a model by name, description, mnemonic, type, numeraire, region and a from/thru range,
 * all fixed at construction, plus a list of CountryRef entries that grows through addCountryRef.
 * TeltavoDbMetaData keeps these in separate factor and fx lists, but the class itself is the same
 * for both.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

public class ModelMetaData {

    private final String name;

    private final String description;

    private final String mnemonic;

    private final String modelType;

    private final String numeraire;

    private final String region;

    private final LocalDate fromDate;

    private final LocalDate thruDate;

    private final List<CountryRef> countryRefs;

    public ModelMetaData(final String name, final String description, final String mnemonic, final String modelType,
            final String numeraire, final String region, final LocalDate fromDate, final LocalDate thruDate) {
        this.name = name;
        this.description = description;
        this.mnemonic = mnemonic;
        this.modelType = modelType;
        this.numeraire = numeraire;
        this.region = region;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
        // Starts empty; country links are added one by one after construction.
        countryRefs = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public String getModelType() {
        return modelType;
    }

    public String getNumeraire() {
        return numeraire;
    }

    public String getRegion() {
        return region;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public LocalDate getThruDate() {
        return thruDate;
    }

    /**
     * Returns the CountryRef entries, not CountryMetaData objects; the view is live, so later
     * additions appear in it.
     */
    public List<CountryRef> getCountries() {
        return Collections.unmodifiableList(countryRefs);
    }

    /**
     * Appends without null or duplicate checks, and nothing here blocks adding after the model is
     * handed to TeltavoDbMetaData, since its read-only flag guards only its own lists.
     */
    public void addCountryRef(final CountryRef metaData) {
        countryRefs.add(metaData);
    }
}
