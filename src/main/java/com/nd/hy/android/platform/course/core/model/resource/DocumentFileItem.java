/*
 * A mutable Jackson bean for one rendition of a document. Keys are bound by the annotated names
 * and unknown keys are ignored. The setters let code build an item by hand.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One rendition of a document ("image", "html"...): the path under the document's host and the
 * file of each page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentFileItem implements Serializable {

    /**
     * A plain string tag, so renditions of any type are kept; callers compare the text themselves.
     */
    @JsonProperty("type")
    private String type;
    @JsonProperty("file_path")
    private String filePath;
    /**
     * One file name per page. Null when the key is absent and empty when the array is empty.
     */
    @JsonProperty("file_names")
    private List<String> fileNames;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }
}
