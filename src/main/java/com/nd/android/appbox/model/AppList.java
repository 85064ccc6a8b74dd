/*
 * The root of the app list answer. Jackson fills the category list from the top-level items array
 * and skips any other key.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The app list of the app box, by category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the answer has no items key; each element is an AppCategory.
     */
    @JsonProperty("items")
    private List<AppCategory> categoryList;

    public List<AppCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<AppCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
