package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of search results (a tab): its name, the unit types it holds and how many results.
 */
public class Resource4GlobalGroupVo implements Serializable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("unit_type")
    private ArrayList<String> unitType;
    @JsonProperty("count")
    private int count;

    /**
     * The no-argument constructor is the one Jackson uses when reading groups.
     */
    public Resource4GlobalGroupVo() {
    }

    /** The group of the given name holding every unit type (e.g. "all"). */
    public Resource4GlobalGroupVo(String name) {
        // An empty unit-type list stands for every type; the count stays 0.
        this.name = name;
        this.unitType = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getUnitType() {
        return unitType;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return name;
    }
}
