/*
 * Immutable named family that groups model names under a description.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FutureFamilyMetaData {

    private final String name;

    private final String description;

    private final List<String> models;

    public FutureFamilyMetaData(final String name, final String description, final List<String> models) {
        this.name = name;
        this.description = description;
        // Copies the caller's list, so later changes to it do not reach this object; a null list
        // throws NullPointerException.
        this.models = new ArrayList<>(models);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getModels() {
        // Read-only view over the internal copy; callers cannot change the models through it.
        return Collections.unmodifiableList(models);
    }
}
