/*
 * Immutable pairing of a model id string with an int sequence, both set once in the constructor
 * and only read afterwards.
 */
package com.teltavo.flatfilereader.dbmeta.model;

public class CashAssetIdMetaData {

    private final String modelId;
    private final int sequence;

    public CashAssetIdMetaData(final String modelId, final int sequence) {
        this.modelId = modelId;
        this.sequence = sequence;
    }

    public String getModelId() {
        return modelId;
    }

    public int getSequence() {
        return sequence;
    }
}
