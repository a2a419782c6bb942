/*
 * Named family of IndexMetaData entries. It can start empty and be filled through addIndex, or
 * start from a copy of a given list and still grow afterwards.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexFamilyMetaData {

    private final String name;

    private final String description;

    private final List<IndexMetaData> indexes;

    public IndexFamilyMetaData(final String name, final String description) {
        this.name = name;
        this.description = description;
        // Starts empty for families whose indexes arrive later through addIndex.
        indexes = new ArrayList<>();
    }

    public IndexFamilyMetaData(final String name, final String description, final List<IndexMetaData> indexes) {
        this.name = name;
        this.description = description;
        // Copies the given list so the caller keeps no handle on the internal one; a null list
        // throws NullPointerException.
        this.indexes = new ArrayList<>(indexes);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<IndexMetaData> getIndexes() {
        // Live read-only view, so indexes added later show up in it.
        return Collections.unmodifiableList(indexes);
    }

    public void addIndex(final IndexMetaData metaData) {
        // Appends without null or duplicate checks.
        indexes.add(metaData);
    }
}
