/*
 * Collects parsed reference data in one object: currencies, regions, factor and fx models,
 * composite, future and index families, classifications, currency convergences and cash assets.
 * Each list is filled through its add method while readOnly is false; after setReadOnly every add
 * method throws IllegalStateException. Only currencies can be queried by date; every other getter
 * returns its whole list in insertion order.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

public class TeltavoDbMetaData {

    /**
     * Each list keeps insertion order and accepts duplicates; none is keyed by name or code.
     */
    private final List<CurrencyMetaData> currencies = new ArrayList<>();

    private final List<RegionMetaData> regions = new ArrayList<>();

    private final List<ModelMetaData> factorModels = new ArrayList<>();

    /**
     * Factor and fx models share the ModelMetaData type but live in separate lists, so a model
     * added through addFactorModel never appears in getAllFxModelMetaData.
     */
    private final List<ModelMetaData> fxModels = new ArrayList<>();

    private final List<CompositeFamilyMetaData> compositeFamilies = new ArrayList<>();

    private final List<FutureFamilyMetaData> futureFamilies = new ArrayList<>();

    private final List<IndexFamilyMetaData> indexFamilies = new ArrayList<>();

    private final List<ClassificationMetaData> classifications = new ArrayList<>();

    private final List<CurrencyConvergenceMetaData> currencyConvergences = new ArrayList<>();

    private final List<CashAssetIdMetaData> cashAssets = new ArrayList<>();

    /**
     * Changes one way only; no method sets it back to false.
     */
    private boolean readOnly = false;

    public TeltavoDbMetaData() {
    }

    public void addCurrency(CurrencyMetaData metaData) {
        // Checks state before the null argument, unlike the other add methods, so a null added
        // after setReadOnly gives IllegalStateException rather than IllegalArgumentException.
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        Preconditions.checkArgument(metaData != null);
        currencies.add(metaData);
    }

    public void addRegion(RegionMetaData metaData) {
        // Here the argument check runs first, so a null gives IllegalArgumentException even after
        // setReadOnly.
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        regions.add(metaData);
    }

    public void addFactorModel(ModelMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        factorModels.add(metaData);
    }

    public void addFxModel(ModelMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        fxModels.add(metaData);
    }

    public void addCompositeFamily(CompositeFamilyMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        compositeFamilies.add(metaData);
    }

    public void addFutureFamily(FutureFamilyMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        futureFamilies.add(metaData);
    }

    public void addIndexFamily(IndexFamilyMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        indexFamilies.add(metaData);
    }

    public void addClassification(ClassificationMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        classifications.add(metaData);
    }

    public void addCurrencyConvergence(CurrencyConvergenceMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        currencyConvergences.add(metaData);
    }

    public void addCashAsset(CashAssetIdMetaData metaData) {
        Preconditions.checkArgument(metaData != null);
        Preconditions.checkState(!readOnly, "Teltavo DB Meta info can only be updated during file parsing.");
        cashAssets.add(metaData);
    }

    /**
     * Seals only this object's own lists; objects already added, such as a RegionMetaData, can
     * still take new entries through their own add methods.
     */
    public void setReadOnly() {
        this.readOnly = true;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public List<CurrencyMetaData> getAllCurrencyMetaData() {
        // The view is live, but after setReadOnly its contents can no longer change through this
        // class.
        return Collections.unmodifiableList(currencies);
    }

    /**
     * Keeps currencies whose range covers the date, with fromDate inclusive and thruDate
     * exclusive; a null thruDate means no end. For a range 2001-01-01 to 2002-01-01, the date
     * 2001-06-01 matches, while 2002-01-01 and 2000-12-31 do not.
     */
    public List<CurrencyMetaData> getCurrencyMetaDataOnDate(LocalDate date) {
        List<CurrencyMetaData> results = new ArrayList<>();
        for (CurrencyMetaData metaData : currencies) {
            // The negated isBefore keeps the start day itself inside the range; the date argument
            // must not be null.
            if (!date.isBefore(metaData.getFromDate())
                    && (metaData.getThruDate() == null || date.isBefore(metaData.getThruDate()))) {
                results.add(metaData);
            }
        }

        // Returns a new mutable list on each call, so changing it does not touch the stored
        // currencies; it is empty when no range covers the date.
        return results;
    }

    /**
     * Like the other getAll methods, returns a live read-only view in insertion order; mutating
     * calls on it throw UnsupportedOperationException.
     */
    public List<RegionMetaData> getAllRegionMetaData() {
        return Collections.unmodifiableList(regions);
    }

    public List<ModelMetaData> getAllFactorModelMetaData() {
        return Collections.unmodifiableList(factorModels);
    }

    public List<ModelMetaData> getAllFxModelMetaData() {
        return Collections.unmodifiableList(fxModels);
    }

    public List<CompositeFamilyMetaData> getAllCompositeFamilyMetaData() {
        return Collections.unmodifiableList(compositeFamilies);
    }

    public List<FutureFamilyMetaData> getAllFutureFamilyMetaData() {
        return Collections.unmodifiableList(futureFamilies);
    }

    public List<IndexFamilyMetaData> getAllIndexFamilyMetaData() {
        return Collections.unmodifiableList(indexFamilies);
    }

    public List<ClassificationMetaData> getAllClassificationMetaData() {
        return Collections.unmodifiableList(classifications);
    }

    public List<CurrencyConvergenceMetaData> getAllCurrencyConvergenceMetaData() {
        // Entries come back as added; equal convergences added twice both appear, since the list
        // does not use their equals to drop duplicates.
        return Collections.unmodifiableList(currencyConvergences);
    }

    public List<CashAssetIdMetaData> getAllCashAssetMetaData() {
        // Cash assets come back in the order added, not sorted by sequence.
        return Collections.unmodifiableList(cashAssets);
    }
}
