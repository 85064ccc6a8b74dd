package com.nd.android.forum.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The book review actions the user may not take ({"items":[...]}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookReviewForbidAuthList implements Serializable {
    @JsonProperty("items")
    private List<String> items;

    public List<String> getItems() {
        return items;
    }
}
