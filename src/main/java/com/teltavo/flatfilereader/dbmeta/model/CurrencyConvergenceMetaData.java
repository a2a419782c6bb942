/*
 * Value object recording that one ISO currency code is replaced by another from an effective date
 * at a given ratio. Equality and hashing cover all four fields, so instances can be compared and
 * used as keys in hash-based collections.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import org.joda.time.LocalDate;

public class CurrencyConvergenceMetaData {

    private final String oldIsoCode;

    private final String newIsoCode;

    private final LocalDate effectiveDate;

    private final double ratio;

    public CurrencyConvergenceMetaData(String oldIsoCode, String newIsoCode, LocalDate effectiveDate, double ratio) {
        this.oldIsoCode = oldIsoCode;
        this.newIsoCode = newIsoCode;
        this.effectiveDate = effectiveDate;
        this.ratio = ratio;
    }

    public String getOldIsoCode() {
        return oldIsoCode;
    }

    public String getNewIsoCode() {
        return newIsoCode;
    }

    public LocalDate getEffectiveDate() {
        return effectiveDate;
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CurrencyConvergenceMetaData) {
            // All four fields must match; the ratio is compared with exact double ==, so 0.5 and
            // 0.4999999 count as different. A null code or date on this object throws
            // NullPointerException.
            return getOldIsoCode().equals(((CurrencyConvergenceMetaData) o).getOldIsoCode()) && getNewIsoCode().equals(
                ((CurrencyConvergenceMetaData) o).getNewIsoCode()) && getEffectiveDate().equals(
                ((CurrencyConvergenceMetaData) o).getEffectiveDate()) && (getRatio() == ((CurrencyConvergenceMetaData) o)
                .getRatio());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination; field order matters, so swapping the old and
        // new codes gives a different hash.
        int hash = 1;
        hash = hash * 31 + getOldIsoCode().hashCode();
        hash = hash * 31 + getNewIsoCode().hashCode();
        hash = hash * 31 + getEffectiveDate().hashCode();
        // The ratio is truncated toward zero before mixing, e.g. 6.55957 and 6.1 both add 6, so
        // nearby ratios share a hash while equals still tells them apart.
        hash = hash * 31 + (int) getRatio();
        return hash;
    }
}
