/*
 * Serializable pair of folder name and sort type, stored in AppSettings.groups and written with
 * it. Calling setSortType here directly does not mark the settings dirty; AppSettings.setSortType
 * does.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.model.enums.SortType;

import java.io.Serializable;

public class SortedFolder implements Serializable {

    private String name;
    private SortType sortType;

    public SortedFolder(String name, SortType sortType) {
        this.name = name;
        this.sortType = sortType;
    }

    public String getName() {
        return name;
    }
    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setName(String name) {
        this.name = name;
    }
    public SortType getSortType() {
        return sortType;
    }

}
