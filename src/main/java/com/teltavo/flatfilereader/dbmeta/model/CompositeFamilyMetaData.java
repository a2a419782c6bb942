/*
 * Immutable named family that groups model names under a description.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompositeFamilyMetaData {

    private final String name;

    private final String description;

    private final List<String> models;

    public CompositeFamilyMetaData(final String name, final String description, final List<String> models) {
        this.name = name;
        this.description = description;
        // Copies the caller's list, so later changes to that list do not reach this object; a null
        // list throws NullPointerException here.
        this.models = new ArrayList<>(models);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getModels() {
        // Read-only view over the internal copy; callers cannot add or remove models through it.
        return Collections.unmodifiableList(models);
    }
}
