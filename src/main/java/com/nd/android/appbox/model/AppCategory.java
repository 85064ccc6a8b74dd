/*
 * A category as Jackson reads it from the app list answer. category_name gives its name and items
 * gives its apps, each an AppCategoryItem. Unknown keys are ignored, so new fields from the
 * service do not break parsing.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A category of the app list: its name and its apps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppCategory extends AppBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("category_name")
    private String categoryName;

    /**
     * Stays null, not an empty list, when the JSON has no items key.
     */
    @JsonProperty("items")
    private List<AppCategoryItem> categoryItemList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<AppCategoryItem> getCategoryItemList() {
        return categoryItemList;
    }

    public void setCategoryItemList(List<AppCategoryItem> categoryItemList) {
        this.categoryItemList = categoryItemList;
    }
}
