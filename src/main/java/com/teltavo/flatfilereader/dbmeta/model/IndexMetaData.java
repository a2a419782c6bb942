/*
 * Describes one index with id, name, description, short name and from/thru range, plus a list of
 * official names over time as IndexNameMetaData entries. The scalar fields are fixed at
 * construction; the name list can be given up front, added to one by one through add, or both.
 */
package com.teltavo.flatfilereader.dbmeta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

public class IndexMetaData {

    private final String id;

    private final String name;

    private final String description;

    private final String shortName;

    private final LocalDate fromDate;

    private final LocalDate thruDate;

    /**
     * Always a private list owned by this object, whichever constructor ran.
     */
    private final List<IndexNameMetaData> names;

    public IndexMetaData(final String id, final String name, final String description, final String shortName,
            final LocalDate fromDate, final LocalDate thruDate) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.shortName = shortName;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
        // Starts empty; names come later through add.
        names = new ArrayList<>();
    }

    public IndexMetaData(final String id, final String name, final String description, final String shortName,
            final LocalDate fromDate, final LocalDate thruDate, final List<IndexNameMetaData> names) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.shortName = shortName;
        this.fromDate = fromDate;
        this.thruDate = thruDate;
        // Copies the caller's list, so later changes to it do not reach this object; a null list
        // throws NullPointerException.
        this.names = new ArrayList<>(names);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShortName() {
        return shortName;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public LocalDate getThruDate() {
        return thruDate;
    }

    public List<IndexNameMetaData> getNames() {
        // Live read-only view, so names added later through add show up in it.
        return Collections.unmodifiableList(names);
    }

    /**
     * Appends without null or duplicate checks and without ordering entries by their dates.
     */
    public void add(IndexNameMetaData indexNameMetaData) {
        names.add(indexNameMetaData);
    }
}
