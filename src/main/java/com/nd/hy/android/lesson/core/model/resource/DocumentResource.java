package com.nd.hy.android.lesson.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A course document: its title, the hosts that serve it, its renditions, and its kind ("html5",
 * "hvideo", "image", "exquisite"; any other kind is a plain document of image pages).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentResource implements Serializable {

    /**
     * Filled from JSON by these names; unknown names are ignored, so the same class reads the
     * service's reply and the kept document.json.
     */
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    /**
     * Download page addresses are built from the first host only.
     */
    @JsonProperty("hosts")
    private List<String> hosts;
    @JsonProperty("file_items")
    private List<DocumentFileItem> fileItems;

    public String getTitle() {
        return title;
    }

    /**
     * Matched to a FileType ignoring case; any other value reads as DEFAULT.
     */
    public String getType() {
        return type;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public List<DocumentFileItem> getFileItems() {
        return fileItems;
    }
}
