/*
 * A mutable Jackson bean for a document, with unknown keys ignored. A document's files come from
 * combining one of its hosts with a rendition's path and file names. VideoDocument nests this type
 * under its "document" key.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A document: its id, title, the hosts that serve it and its renditions. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentResource implements Serializable {

    @JsonProperty("document_id")
    private String documentId;
    @JsonProperty("title")
    private String title;
    /**
     * Null when the response has no hosts. Several entries may serve the same files.
     */
    @JsonProperty("hosts")
    private List<String> hosts;
    /**
     * Each entry is one rendition, whose file path lies under these hosts; null when absent.
     */
    @JsonProperty("file_items")
    private List<DocumentFileItem> fileItems;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<DocumentFileItem> getFileItems() {
        return fileItems;
    }

    public void setFileItems(List<DocumentFileItem> fileItems) {
        this.fileItems = fileItems;
    }
}
